/*
 * Holds one conversation row for greenDAO, mapped to the MESSAGE_BEAN table by MessageBeanDao. The
 * DAO builds instances with the twelve-argument constructor when reading and reads the getters
 * when binding.
 */
package com.jaldelia.jaldelia.db;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 一个会话一行: msg 按时间顺序存放该会话的每条消息(MessageDaoEntity 的 JSON)
 */
@Entity
public class MessageBean {
    /**
     * Null until inserted; MessageBeanDao.updateKeyAfterInsert then sets it from the AUTOINCREMENT
     * row id.
     */
    @Id
    private Long id;
    /**
     * Stored in a NOT NULL column, like every int field here.
     */
    private int oppositeId;
    private int fromType;
    private int msgCode;
    private String oppositeHead;
    private String oppositeName;
    private String msgId;
    private String lastMsgKey;
    /**
     * The whole message list is stored in one TEXT column via StringConverter, so adding a message
     * means rewriting this row; a null list is stored as NULL.
     */
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> msg;
    private int appCode;
    private int accountId;
    private int comId;

    /**
     * Parameter order matches columns 0 to 11 as MessageBeanDao.readEntity passes them; keep both
     * in step when adding a field.
     */
    public MessageBean(Long id, int oppositeId, int fromType, int msgCode, String oppositeHead, String oppositeName, String msgId, String lastMsgKey, List<String> msg, int appCode, int accountId, int comId) {
        this.id = id;
        this.oppositeId = oppositeId;
        this.fromType = fromType;
        this.msgCode = msgCode;
        this.oppositeHead = oppositeHead;
        this.oppositeName = oppositeName;
        this.msgId = msgId;
        this.lastMsgKey = lastMsgKey;
        this.msg = msg;
        this.appCode = appCode;
        this.accountId = accountId;
        this.comId = comId;
    }

    public MessageBean() {
    }

    /**
     * Sets only four fields. id stays null, so inserting this object creates a new row; msg stays
     * null and is stored as NULL; and the other int fields stay 0.
     */
    public MessageBean(int msgCode, int oppositeId, String oppositeHead, String msgId) {
        this.msgCode = msgCode;
        this.oppositeId = oppositeId;
        this.oppositeHead = oppositeHead;
        this.msgId = msgId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOppositeId() {
        return this.oppositeId;
    }

    public void setOppositeId(int oppositeId) {
        this.oppositeId = oppositeId;
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getMsgCode() {
        return this.msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public String getOppositeHead() {
        return this.oppositeHead;
    }

    public void setOppositeHead(String oppositeHead) {
        this.oppositeHead = oppositeHead;
    }

    public String getOppositeName() {
        return this.oppositeName;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLastMsgKey() {
        return this.lastMsgKey;
    }

    public void setLastMsgKey(String lastMsgKey) {
        this.lastMsgKey = lastMsgKey;
    }

    /**
     * Returns the stored list itself, so changes to it affect this entity and are written on its
     * next insert or update.
     */
    public List<String> getMsg() {
        return this.msg;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public int getAppCode() {
        return this.appCode;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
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
