/*
 * Response listing messages, each with type and subtype codes, a timestamp, message and user ids,
 * a sender, an int status and a body. Unlike ChatEntity, entries carry no receiver but add status.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class MsgListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int msgType;
        private int dataType;
        private long time;
        private String msgId;
        private String uid;
        /**
         * Gson reads key msg into msgX; typed Object, it arrives as an untyped map, list, string,
         * number or boolean and needs converting before use.
         */
        @SerializedName("msg")
        private Object msgX;
        /**
         * Reuses ChatEntity.SenderBean, so sender fields parse the same way as in live frames.
         */
        private ChatEntity.SenderBean sender;
        private int msgSubCode;
        /**
         * An int that reads 0 when absent.
         */
        private int status;

        public int getMsgType() {
            return msgType;
        }

        public int getDataType() {
            return dataType;
        }

        public long getTime() {
            return time;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getUid() {
            return uid;
        }

        public Object getMsgX() {
            return msgX;
        }

        public ChatEntity.SenderBean getSender() {
            return sender;
        }

        public int getMsgSubCode() {
            return msgSubCode;
        }

        public int getStatus() {
            return status;
        }
    }
}
