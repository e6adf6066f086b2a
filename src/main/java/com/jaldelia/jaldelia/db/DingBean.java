/*
 * Plain data holder for a DingBean record: a nullable Long id, two strings (chatEntity and msgId)
 * and three int fields, with getters and setters and no logic of its own.
 */
package com.jaldelia.jaldelia.db;

public class DingBean {
    private Long id;
    private String chatEntity ;
    private String msgId;
    private int accountId;
    private int comId;
    private  int TaskId;



    /**
     * Sets all six fields in the order given; id may be null.
     */
    public DingBean(Long id, String chatEntity, String msgId, int accountId,
            int comId, int TaskId) {
        this.id = id;
        this.chatEntity = chatEntity;
        this.msgId = msgId;
        this.accountId = accountId;
        this.comId = comId;
        this.TaskId = TaskId;
    }

    /**
     * Leaves id and both strings null and the three ints at 0.
     */
    public DingBean() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChatEntity() {
        return chatEntity;
    }

    public void setChatEntity(String chatEntity) {
        this.chatEntity = chatEntity;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int TaskId) {
        this.TaskId = TaskId;
    }
}
