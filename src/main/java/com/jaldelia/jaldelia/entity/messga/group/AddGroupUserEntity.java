/*
 * Wraps one nested DataBean payload in a BaseEntity subclass. The payload is a plain mutable
 * record of a group's id, name and photo, two int codes, and six fields typed only as Object.
 * Callers reach it through getData and then the payload's getters, and nothing here validates or
 * derives any value.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class AddGroupUserEntity extends BaseEntity {

    /**
     * Null until setData is called, so getData can return null and callers must check it before
     * reading the payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Every field starts at
     * its Java default (null for references, 0 for the two ints) until a setter runs.
     */
    public static class DataBean {

        private String groupId;
        private String name;
        private String photo;
        /**
         * An int, so an unset value reads as 0 rather than null and cannot be told apart from a
         * real 0; the same holds for msgSubType.
         */
        private int groupType;
        /**
         * Typed as Object, like lastMsgId, lastActMsgId, updatedTime, groupUsers and msgs, so any
         * value can be stored here and a reader has to test the runtime type before casting.
         */
        private Object groupSubType;
        private int msgSubType;
        private Object lastMsgId;
        private Object lastActMsgId;
        private Object updatedTime;
        private Object groupUsers;
        private Object msgs;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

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

        public Object getGroupSubType() {
            return groupSubType;
        }

        public void setGroupSubType(Object groupSubType) {
            this.groupSubType = groupSubType;
        }

        public int getMsgSubType() {
            return msgSubType;
        }

        public void setMsgSubType(int msgSubType) {
            this.msgSubType = msgSubType;
        }

        public Object getLastMsgId() {
            return lastMsgId;
        }

        public void setLastMsgId(Object lastMsgId) {
            this.lastMsgId = lastMsgId;
        }

        public Object getLastActMsgId() {
            return lastActMsgId;
        }

        public void setLastActMsgId(Object lastActMsgId) {
            this.lastActMsgId = lastActMsgId;
        }

        public Object getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(Object updatedTime) {
            this.updatedTime = updatedTime;
        }

        public Object getGroupUsers() {
            return groupUsers;
        }

        public void setGroupUsers(Object groupUsers) {
            this.groupUsers = groupUsers;
        }

        public Object getMsgs() {
            return msgs;
        }

        public void setMsgs(Object msgs) {
            this.msgs = msgs;
        }
    }
}
