/*
 * Holds a response listing groups: data is a list of DataBean entries, each with a group id, name,
 * photo, two int type codes and several Object-typed fields. All members are plain getters and
 * setters, so the list is stored and returned by reference and is null until set. Callers should
 * handle both null and empty lists before iterating.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class SysGroupListEntity extends BaseEntity {

    /**
     * Typed Object, so any value can be stored; check its runtime type before use.
     */
    private Object stackTrace;
    private List<DataBean> data;

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group entry; groupType and groupSubType read 0 when never set.
     */
    public static class DataBean {

        /**
         * The entry's identifier; like name and photo it is a plain String that may be null.
         */
        private String groupId;
        private String name;
        private String photo;
        private int groupType;
        private int groupSubType;
        /**
         * This field and the ones after it, through msgs, are typed Object, so last-message ids,
         * update time, users and messages have no fixed shape and need a type check before
         * casting.
         */
        private Object msgSubType;
        private Object lastMsgId;
        private Object lastAckMsgId;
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

        public int getGroupSubType() {
            return groupSubType;
        }

        public void setGroupSubType(int groupSubType) {
            this.groupSubType = groupSubType;
        }

        public Object getMsgSubType() {
            return msgSubType;
        }

        public void setMsgSubType(Object msgSubType) {
            this.msgSubType = msgSubType;
        }

        public Object getLastMsgId() {
            return lastMsgId;
        }

        public void setLastMsgId(Object lastMsgId) {
            this.lastMsgId = lastMsgId;
        }

        public Object getLastAckMsgId() {
            return lastAckMsgId;
        }

        public void setLastAckMsgId(Object lastAckMsgId) {
            this.lastAckMsgId = lastAckMsgId;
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
