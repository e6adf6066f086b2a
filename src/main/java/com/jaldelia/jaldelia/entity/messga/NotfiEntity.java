/*
 * Holds the subcode, receiver and sender of a pushed message, reusing ChatEntity's endpoint beans
 * so these fields share one shape with chat frames.
 */
package com.jaldelia.jaldelia.entity.messga;

/**
 * 推送通知里携带的消息
 */
public class NotfiEntity {
    private int msgSubCode;
    private ChatEntity.ReceiverBean receiver;
    private ChatEntity.SenderBean sender;

    public int getMsgSubCode() {
        return msgSubCode;
    }

    public ChatEntity.ReceiverBean getReceiver() {
        return receiver;
    }

    public ChatEntity.SenderBean getSender() {
        return sender;
    }
}
