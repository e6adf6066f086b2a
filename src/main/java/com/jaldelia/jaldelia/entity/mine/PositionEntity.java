/*
 * Nests position history four levels deep: data lists users, each user holds a list of timed
 * entries, each entry wraps a position, and each position wraps a point of two doubles. Unlike
 * WebTrackEntity, the two values sit one level further down, inside point.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class PositionEntity extends BaseEntity {
    /**
     * Every level is a plain reference, so a missing list or object reads as null, and walking
     * down to a point needs a null check at each step.
     */
    private List<DataBean> data;

    public PositionEntity() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int userId;
        private String userName;
        /**
         * photo has a getter but no setter, unlike userId and userName, so code that builds a
         * DataBean cannot fill it.
         */
        private String photo;
        private List<PositionListBean> positionList;

        public DataBean() {
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public List<PositionListBean> getPositionList() {
            return positionList;
        }

        public void setPositionList(List<PositionListBean> positionList) {
            this.positionList = positionList;
        }

        public static class PositionListBean {
            /**
             * dateTime stays a String, and no parsing or ordering is done here.
             */
            private String dateTime;
            private PositionBean position;

            public PositionListBean() {
            }

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public PositionBean getPosition() {
                return position;
            }

            public void setPosition(PositionBean position) {
                this.position = position;
            }

            public static class PositionBean {
                private PointBean point;

                public PositionBean() {
                }

                public PointBean getPoint() {
                    return point;
                }

                public void setPoint(PointBean point) {
                    this.point = point;
                }

                public static class PointBean {
                    private double a;
                    private double b;

                    /**
                     * PointBean has only this constructor and getters, so a point is fixed once
                     * built; for example, new PointBean(1.5, 2.5) returns 1.5 from getA and 2.5
                     * from getB.
                     */
                    public PointBean(double a, double b) {
                        this.a = a;
                        this.b = b;
                    }

                    public double getA() {
                        return a;
                    }

                    public double getB() {
                        return b;
                    }
                }
            }
        }
    }
}
