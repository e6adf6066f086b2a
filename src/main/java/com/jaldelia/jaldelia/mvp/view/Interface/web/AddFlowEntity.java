/*
 * Filter settings for an approval flow list. AddFlowActivity fills them in and serialises them
 * with Gson for FlowActivity, so the field names are the JSON keys, apart from globalIdl, which is
 * written as "globalId". Time fields hold milliseconds, with 0 meaning no bound, and Gson leaves
 * out null fields by default.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import com.google.gson.annotations.SerializedName;

/**
 * 审批列表的筛选条件
 */
public class AddFlowEntity {
    private String id;
    /**
     * The list type, matching OaFragment's entry types; AddFlowActivity always sets 5.
     */
    private int type;
    private String status;
    /**
     * Declared as Integer so that it can be null and is then left out of the JSON.
     */
    private Integer groupId;
    private int page;
    private String keyword;
    private String nodeId;
    private String flowGroup;
    /**
     * Maps this field to the "globalId" key in both directions; it holds the globalId of the
     * chosen process.
     */
    @SerializedName("globalId")
    private String globalIdl;
    /**
     * A string rather than a boolean: "true", "false" or "" as set by the node-state spinner.
     */
    private String before;
    /**
     * The submit and complete bounds are start-of-day milliseconds; 0 means no bound.
     */
    private long submitStartTime;
    private long submitEndTime;
    private long completeStartTime;
    private long completeEndTime;
    /**
     * The chosen initiator's user id; 0 means none chosen.
     */
    private int initiator;
    private String assignee;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getFlowGroup() {
        return flowGroup;
    }

    public void setFlowGroup(String flowGroup) {
        this.flowGroup = flowGroup;
    }

    public String getGlobalIdl() {
        return globalIdl;
    }

    public void setGlobalIdl(String globalIdl) {
        this.globalIdl = globalIdl;
    }

    /**
     * Returns the string stored in before, not a boolean.
     */
    public String isBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public long getSubmitStartTime() {
        return submitStartTime;
    }

    public void setSubmitStartTime(long submitStartTime) {
        this.submitStartTime = submitStartTime;
    }

    public long getSubmitEndTime() {
        return submitEndTime;
    }

    public void setSubmitEndTime(long submitEndTime) {
        this.submitEndTime = submitEndTime;
    }

    public long getCompleteStartTime() {
        return completeStartTime;
    }

    public void setCompleteStartTime(long completeStartTime) {
        this.completeStartTime = completeStartTime;
    }

    public long getCompleteEndTime() {
        return completeEndTime;
    }

    public void setCompleteEndTime(long completeEndTime) {
        this.completeEndTime = completeEndTime;
    }

    public int getInitiator() {
        return initiator;
    }

    public void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    public String getAssignee() {
        return assignee;
    }
}
