/*
 * Holds the result of a withdraw request: data carries the message id and a deleted flag, and
 * stackTrace is an untyped Object; all members only store and return values.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class WithdrawEntity extends BaseEntity {

    private DataBean data;
    private Object stackTrace;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public static class DataBean {

        private boolean isDeleted;
        private String msgId;

        /**
         * Named isIsDeleted because the field is isDeleted; bean-style tools derive the property
         * name from this accessor, so renaming it changes that name.
         */
        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
