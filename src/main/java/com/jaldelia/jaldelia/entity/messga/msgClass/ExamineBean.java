/*
 * A greenDAO entity that stores one record per row: ids, title, code, task and node ids, status,
 * start and update times, two string lists, accountId and comId. Each field has a getter and a
 * setter, and each of the two list fields goes through StringConverter into a single String
 * column.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

import com.jaldelia.jaldelia.db.StringConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 审批缓存(审批消息卡片显示用)
 */
@Entity
public class ExamineBean {
    /**
     * id is a boxed Long, so it can be null for a record not yet inserted, and greenDAO then lets
     * SQLite assign the key on insert.
     */
    @Id
    private Long id;
    /**
     * examineId is a separate String id from the row key, so finding a record by it needs a query
     * on this column rather than a load by key.
     */
    private String examineId;
    private String title;
    private String code;
    private String taskId;
    private String nodeId;
    private String formHisId;
    /**
     * status, startTime and updatedTime are primitives, so a missing value is stored as 0 rather
     * than null.
     */
    private int status;
    private long startTime;
    private long updatedTime;
    private String quickApproval;
    /**
     * The list is kept in a single String column through StringConverter; its encoding lives in
     * that converter, so changing it affects rows that are already stored.
     */
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> digest;
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> currAssigneeList;
    private int accountId;
    private int comId;

    /**
     * greenDAO's generated DAO builds loaded rows through this all-fields constructor in field
     * order, so adding, removing or reordering fields means regenerating it and the DAO together.
     */
    public ExamineBean(Long id, String examineId, String title, String code, String taskId, String nodeId, String formHisId, int status, long startTime, long updatedTime, String quickApproval, List<String> digest, List<String> currAssigneeList, int accountId, int comId) {
        this.id = id;
        this.examineId = examineId;
        this.title = title;
        this.code = code;
        this.taskId = taskId;
        this.nodeId = nodeId;
        this.formHisId = formHisId;
        this.status = status;
        this.startTime = startTime;
        this.updatedTime = updatedTime;
        this.quickApproval = quickApproval;
        this.digest = digest;
        this.currAssigneeList = currAssigneeList;
        this.accountId = accountId;
        this.comId = comId;
    }

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, so any field that is
     * not set afterwards is saved as null or 0.
     */
    public ExamineBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExamineId() {
        return this.examineId;
    }

    public void setExamineId(String examineId) {
        this.examineId = examineId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getFormHisId() {
        return this.formHisId;
    }

    public void setFormHisId(String formHisId) {
        this.formHisId = formHisId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getQuickApproval() {
        return this.quickApproval;
    }

    public void setQuickApproval(String quickApproval) {
        this.quickApproval = quickApproval;
    }

    public List<String> getDigest() {
        return this.digest;
    }

    public void setDigest(List<String> digest) {
        this.digest = digest;
    }

    public List<String> getCurrAssigneeList() {
        return this.currAssigneeList;
    }

    public void setCurrAssigneeList(List<String> currAssigneeList) {
        this.currAssigneeList = currAssigneeList;
    }

    public int getAccountId() {
        return this.accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getComId() {
        return this.comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }
}
