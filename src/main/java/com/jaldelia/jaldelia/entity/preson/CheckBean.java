/*
 * Holds the three lists of a selection result: users, organizations and roles. The outer lists are
 * replaceable through setters, while each entry is fixed at construction with an id and a label,
 * and organization entries also carry userNum. Any list left unset stays null, so readers must
 * check each one before iterating.
 */
package com.jaldelia.jaldelia.entity.preson;

import java.util.List;

/**
 * 选人结果(与网页互传的 JSON)
 */
public class CheckBean {
    private List<CheckUserList> checkUserList;
    private List<CheckOrgList> checkOrgList;
    private List<CheckRoleList> checkRoleList;

    public List<CheckUserList> getCheckUserList() {
        return checkUserList;
    }

    public void setCheckUserList(List<CheckUserList> checkUserList) {
        this.checkUserList = checkUserList;
    }

    public List<CheckOrgList> getCheckOrgList() {
        return checkOrgList;
    }

    public void setCheckOrgList(List<CheckOrgList> checkOrgList) {
        this.checkOrgList = checkOrgList;
    }

    public List<CheckRoleList> getCheckRoleList() {
        return checkRoleList;
    }

    public void setCheckRoleList(List<CheckRoleList> checkRoleList) {
        this.checkRoleList = checkRoleList;
    }

    /**
     * Entries have no setters; to change one, replace it with a new instance.
     */
    public static class CheckUserList {
        private int id;
        private String label;

        public CheckUserList(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class CheckOrgList {
        private int id;
        private String label;
        private int userNum;

        /**
         * userNum is stored as given; nothing here checks it against any count of users.
         */
        public CheckOrgList(int id, String label, int userNum) {
            this.id = id;
            this.label = label;
            this.userNum = userNum;
        }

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

    /**
     * Same shape as CheckUserList, but a separate type, so the compiler keeps role entries out of
     * the user list.
     */
    public static class CheckRoleList {
        private int id;
        private String label;

        public CheckRoleList(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
