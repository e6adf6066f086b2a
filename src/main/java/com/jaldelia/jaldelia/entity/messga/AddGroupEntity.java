/*
 * Mutable request body for creating a group: a name, a photo, an int group type and two member
 * lists, groupUsers and invitee, both of GroupUsersBean. Callers fill it through the setters
 * before sending it. invitee has only a getter, so it stays null unless set reflectively.
 */
package com.jaldelia.jaldelia.entity.messga;

import java.util.List;

public class AddGroupEntity {
    private String name;
    private String photo;
    /**
     * groupType defaults to 0 when never set.
     */
    private int groupType;
    private List<GroupUsersBean> groupUsers;
    private List<GroupUsersBean> invitee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<GroupUsersBean> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<GroupUsersBean> groupUsers) {
        this.groupUsers = groupUsers;
    }

    public List<GroupUsersBean> getInvitee() {
        return invitee;
    }

    /**
     * One member entry; the same type serves both groupUsers and invitee, so both lists share one
     * shape.
     */
    public static class GroupUsersBean {
        private int id;
        private String nickName;
        private String userHead;
        private String uuid;
        private String fid;

        /**
         * No-arg constructor lets a deserializer create the bean, with all fields left at their
         * defaults.
         */
        public GroupUsersBean() {
        }

        /**
         * Shortcut for the id-plus-nickname case; userHead, uuid and fid remain null until their
         * setters run.
         */
        public GroupUsersBean(int id, String nickName) {
            this.id = id;
            this.nickName = nickName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}
