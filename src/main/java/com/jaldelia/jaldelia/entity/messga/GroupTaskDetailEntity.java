/*
 * Detail response for a task: other config, content, name, status, creator id, receiver ids and an
 * embedded message list. Each MsgsBean reuses ChatEntity.SenderBean for its sender and parses its
 * body as msgClass.TextBean, where ChatEntity leaves the body untyped. Values are read-only and
 * come from Gson.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.google.gson.annotations.SerializedName;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class GroupTaskDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OtherConfigBean otherConfig;
        private String taskContent;
        private String taskName;
        private int status;
        private int creator;
        /**
         * Boxed Integers; compare entries with equals rather than ==.
         */
        private List<Integer> receiverIds;
        private List<MsgsBean> msgs;

        public OtherConfigBean getOtherConfig() {
            return otherConfig;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getStatus() {
            return status;
        }

        public int getCreator() {
            return creator;
        }

        public List<Integer> getReceiverIds() {
            return receiverIds;
        }

        public List<MsgsBean> getMsgs() {
            return msgs;
        }

        public static class MsgsBean {
            private String msgId;
            private ChatEntity.SenderBean sender;
            private int msgType;
            private int dataType;
            /**
             * A long timestamp, so large values fit without int overflow.
             */
            private long time;
            private String uid;
            /**
             * Gson reads the JSON key msg into msgX as a TextBean; body fields that TextBean does
             * not declare are skipped.
             */
            @SerializedName("msg")
            private com.jaldelia.jaldelia.entity.messga.msgClass.TextBean msgX;
            private int msgSubCode;

            public String getMsgId() {
                return msgId;
            }

            public ChatEntity.SenderBean getSender() {
                return sender;
            }

            public int getMsgType() {
                return msgType;
            }

            public int getDataType() {
                return dataType;
            }

            public long getTime() {
                return time;
            }

            public String getUid() {
                return uid;
            }

            public com.jaldelia.jaldelia.entity.messga.msgClass.TextBean getMsgX() {
                return msgX;
            }

            public int getMsgSubCode() {
                return msgSubCode;
            }
        }
    }
}
