/*
 * Wraps one group task under data: its id, group id, creator, task name, receiver ids, status and
 * creation time. Some fields have setters, so a DataBean can also be filled in by code as well as
 * read.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class GroupFlowEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int groupId;
        private int createdBy;
        private String taskName;
        /**
         * receiverIds is one String here, whereas GroupFlowListEntity items hold a List<Integer>,
         * so moving ids between the two needs a conversion.
         */
        private String receiverIds;
        private int status;
        private long createdTime;

        public int getId() {
            return id;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setCreatedBy(int createdBy) {
            this.createdBy = createdBy;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getReceiverIds() {
            return receiverIds;
        }

        public void setReceiverIds(String receiverIds) {
            this.receiverIds = receiverIds;
        }

        public int getStatus() {
            return status;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }
}
