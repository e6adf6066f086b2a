/*
 * Models a response whose data holds a group list and a list of strings named exitList. No field
 * has a setter, so values can only arrive reflectively, and any field missing from the source
 * stays null, 0 or 0L.
 */
package com.jaldelia.jaldelia.adapter.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class AllGroupEntity extends BaseEntity {
    /**
     * data may be null, so check getData() before reading either list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list is null rather than empty when the source left it out.
         */
        private List<GroupListBean> groupList;
        private List<String> exitList;

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public List<String> getExitList() {
            return exitList;
        }

        public static class GroupListBean {
            private String groupId;
            private String name;
            private String photo;
            private int groupType;
            private int owner;
            private int userNum;
            private long updatedTime;

            public String getGroupId() {
                return groupId;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public int getGroupType() {
                return groupType;
            }

            public int getOwner() {
                return owner;
            }

            public int getUserNum() {
                return userNum;
            }

            public long getUpdatedTime() {
                return updatedTime;
            }
        }
    }
}
