/*
 * Models a response that carries a list of group records plus a stackTrace value, on top of
 * whatever BaseEntity holds. DataBean describes one group: its id, name, photo, integer type
 * codes, last message id and several loosely typed fields. Every field has a plain getter and
 * setter with no logic, so values come back exactly as they were set.
 */
package com.jaldelia.jaldelia.adapter.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class GroupListEntity extends BaseEntity {

    /**
     * data : [{"groupId":"...","name":"123123123","photo":"123123123","groupType":2,"groupSubType":null,"msgSubType":0,"lastMsgId":"51ikxj-1574952349573","lastActMsgId":null,"updatedTime":null,"groupUsers":null,"msgs":null}]
     * stackTrace : null
     */

    private Object stackTrace;
    /**
     * Stays null until set, and getData returns it unchanged, so callers must handle a missing
     * list.
     */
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
     * A static nested class, so instances can be created without an enclosing GroupListEntity.
     */
    public static class DataBean {
        /**
         * groupId : ...
         * name : 123123123
         * photo : 123123123
         * groupType : 2
         * groupSubType : null
         * msgSubType : 0
         * lastMsgId : 51ikxj-1574952349573
         * lastActMsgId : null
         * updatedTime : null
         * groupUsers : null
         * msgs : null
         */

        private String groupId;
        private String name;
        private String photo;
        /**
         * Primitive ints read 0 when never set, so a zero groupType or msgSubType can't be told
         * apart from an absent one.
         */
        private int groupType;
        /**
         * Fields typed Object accept any value. The sample shows them as null, so code reading
         * them must check the runtime type before casting.
         */
        private Object groupSubType;
        private int msgSubType;
        /**
         * Kept as an opaque string id; nothing here parses its parts.
         */
        private String lastMsgId;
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

        public String getLastMsgId() {
            return lastMsgId;
        }

        public void setLastMsgId(String lastMsgId) {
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
