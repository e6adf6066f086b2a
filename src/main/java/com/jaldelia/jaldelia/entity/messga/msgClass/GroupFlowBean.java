/*
 * Mutable holder for one group task: flow id, task name, creator id, receiver ids and status. Each
 * field has a getter and a setter, so code can both build and read it.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 群任务消息(dataType 13)
 */
public class GroupFlowBean {
    private int flowId;
    private String taskName;
    private int createdBy;
    /**
     * receiverIds is a String here, the same type as in GroupFlowEntity.DataBean, so values pass
     * between the two unchanged.
     */
    private String receiverIds;
    private int status;

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
