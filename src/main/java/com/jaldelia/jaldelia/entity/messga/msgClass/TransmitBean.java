/*
 * Groups the data for one forward: a list of MessageDaoEntity records, a prompt title, the
 * ChatEntity receiver and sender, and a separate msgNum count. Everything is set and read through
 * plain accessors, and no field depends on another.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;

import java.util.List;

/**
 * 转发使用类
 */
public class TransmitBean {
    /**
     * 转发的聊天记录
     */
    private List<MessageDaoEntity> messageDaoEntities;
    /**
     * 消息提示语
     */
    private String title;
    /**
     * 转发到那里
     */
    private ChatEntity.ReceiverBean receiver;
    /**
     * 发送者
     */
    private ChatEntity.SenderBean sender;

    /**
     * Kept apart from messageDaoEntities: setting the list does not update this count, so a caller
     * that wants the two to agree must set both.
     */
    private int msgNum;

    public List<MessageDaoEntity> getMessageDaoEntities() {
        return messageDaoEntities;
    }

    public void setMessageDaoEntities(List<MessageDaoEntity> messageDaoEntities) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list are seen through getMessageDaoEntities.
        this.messageDaoEntities = messageDaoEntities;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ChatEntity.ReceiverBean getReceiver() {
        return receiver;
    }

    public void setReceiver(ChatEntity.ReceiverBean receiver) {
        this.receiver = receiver;
    }

    public ChatEntity.SenderBean getSender() {
        return sender;
    }

    public void setSender(ChatEntity.SenderBean sender) {
        this.sender = sender;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
