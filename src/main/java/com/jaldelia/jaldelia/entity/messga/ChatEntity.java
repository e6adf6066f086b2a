/*
 * Models one chat frame with int codes for message, type, subtype and data type, a timestamp,
 * message and user ids, a receiver, a sender and a free-form msg body. ReceiverBean and SenderBean
 * describe each endpoint by id, tenant id and type and are reused by the notification, task and
 * message-list entities. A frame is built either with the ten-argument constructor or with the
 * no-arg constructor and setters.
 */
package com.jaldelia.jaldelia.entity.messga;

/**
 * 聊天消息帧(WebSocket 收发的 JSON)
 */
public class ChatEntity {
    private int msgCode;
    private int msgType;
    private int msgSubCode;
    /**
     * A long, so large timestamp values such as epoch milliseconds fit without the overflow an int
     * would give.
     */
    private long time;
    private int dataType;
    private String msgId;
    private String uid;
    private ReceiverBean receiver;
    private SenderBean sender;
    /**
     * Typed Object because the body's shape differs between messages; a generic deserializer
     * yields an untyped structure here that callers must convert to the concrete bean.
     */
    private Object msg;
    private String notmessage;

    /**
     * No-arg form for deserialization and for building a frame step by step with setters.
     */
    public ChatEntity() {
    }

    /**
     * Sets every field except notmessage, which stays null until setNotmessage is called.
     */
    public ChatEntity(int msgCode, int msgType, int msgSubCode, long time, int dataType, String msgId, String uid, ReceiverBean receiver, SenderBean sender, Object msg) {
        this.msgCode = msgCode;
        this.msgType = msgType;
        this.msgSubCode = msgSubCode;
        this.time = time;
        this.dataType = dataType;
        this.msgId = msgId;
        this.uid = uid;
        this.receiver = receiver;
        this.sender = sender;
        this.msg = msg;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgSubCode() {
        return msgSubCode;
    }

    public void setMsgSubCode(int msgSubCode) {
        this.msgSubCode = msgSubCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverBean receiver) {
        this.receiver = receiver;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setNotmessage(String notmessage) {
        this.notmessage = notmessage;
    }

    /**
     * Receiver endpoint given by id, tenant id and type; all three are primitives and read 0 when
     * absent.
     */
    public static class ReceiverBean {
        private int id;
        private int tenantId;
        private int type;

        public ReceiverBean() {
        }

        public ReceiverBean(int id, int tenantId, int type) {
            this.id = id;
            this.tenantId = tenantId;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Sender endpoint; beyond the receiver's three ints it may carry notName and groupName
     * strings, filled only by the five-argument constructor or by deserialization.
     */
    public static class SenderBean {
        private int id;
        private int tenantId;
        private int type;
        private String notName;
        private String groupName;

        public SenderBean() {
        }

        /**
         * Three-argument form leaves notName and groupName null.
         */
        public SenderBean(int id, int tenantId, int type) {
            this.id = id;
            this.tenantId = tenantId;
            this.type = type;
        }

        public SenderBean(int id, int tenantId, int type, String notName, String groupName) {
            this.id = id;
            this.tenantId = tenantId;
            this.type = type;
            this.notName = notName;
            this.groupName = groupName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
