/*
 * Holds two filter lists, organisations and users; each entry is an id with a label, and
 * organisation entries also carry a user count.
 */
package com.jaldelia.jaldelia.entity.mine;

import java.util.List;

/**
 * 网页传来的轨迹筛选条件(locationRadio 1)
 */
public class TrackEntity {
    private List<OrgListBean> orgList;
    private List<UserListBean> userList;

    public List<OrgListBean> getOrgList() {
        return orgList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class OrgListBean {
        private int id;
        private String label;
        /**
         * userNum is an int read as given; nothing here checks it against the size of userList.
         */
        private int userNum;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public int getUserNum() {
            return userNum;
        }
    }

    public static class UserListBean {
        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
