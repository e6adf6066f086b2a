/*
 * Carries a nested group record plus an untyped stack-trace value on top of BaseEntity. The record
 * keeps string identifiers, int type codes, a long timestamp and a list of GroupUserDaoEntity
 * members, with the remaining fields typed Object. Every accessor stores or returns the exact
 * reference, so lists passed in stay shared with the caller.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class CreateGroupEntity extends BaseEntity {

    /**
     * Null until set, so chained reads like getData().getGroupUsers() need a check.
     */
    private DataBean data;
    private Object stackTrace;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public static class DataBean {

        private String groupId;
        private String name;
        private String photo;
        /**
         * groupType and msgSubType are ints that read 0 when unset; nothing here restricts their
         * values.
         */
        private int groupType;
        /**
         * groupSubType, msgs, lastMsgId and lastActMsgId are Object, so any runtime type assigned
         * comes back unchanged and must be cast by readers.
         */
        private Object groupSubType;
        private int msgSubType;
        private Object msgs;
        private Object lastMsgId;
        private Object lastActMsgId;
        /**
         * A long, so values past the int limit of 2147483647 still fit; reads 0 when unset.
         */
        private long updatedTime;
        /**
         * Held by reference and null until set; getGroupUsers returns the same list, so edits
         * through it change this bean.
         */
        private List<GroupUserDaoEntity> groupUsers;

        public List<GroupUserDaoEntity> getGroupUsers() {
            return groupUsers;
        }

        public void setGroupUsers(List<GroupUserDaoEntity> groupUsers) {
            this.groupUsers = groupUsers;
        }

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

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public Object getMsgs() {
            return msgs;
        }

        public void setMsgs(Object msgs) {
            this.msgs = msgs;
        }
    }
}
