/*
 * Response whose data holds a record id, an int status and a task id; only taskId can be set after
 * parsing, while id and status are read-only.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class TaskAuditEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int status;
        private String taskId;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
