/*
 * Nests user locations three levels deep: a list of users, each with an id, a name and a list of
 * timed positions, and each position holds two doubles, a and b, directly.
 */
package com.jaldelia.jaldelia.entity.mine;

import java.util.List;

/**
 * 网页传来的轨迹点(locationRadio 2)
 */
public class WebTrackEntity {
    private List<LocationBean> location;

    public List<LocationBean> getLocation() {
        return location;
    }

    public static class LocationBean {
        private int userId;
        private String userName;
        private List<PositionListBean> positionList;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public List<PositionListBean> getPositionList() {
            return positionList;
        }

        public static class PositionListBean {
            /**
             * dateTime is a raw String and is not parsed here.
             */
            private String dateTime;
            private PositionBean position;

            public String getDateTime() {
                return dateTime;
            }

            public PositionBean getPosition() {
                return position;
            }

            /**
             * Unlike PositionEntity, the two doubles sit here with no point wrapper, so code that
             * handles both shapes reads them one level higher.
             */
            public static class PositionBean {
                private double a;
                private double b;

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
