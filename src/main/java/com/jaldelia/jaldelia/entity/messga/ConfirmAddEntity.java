/*
 * Response whose data pairs a message id with an int status; status reads 0 when the payload omits
 * it.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class ConfirmAddEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msgId;
        private int status;

        public String getMsgId() {
            return msgId;
        }

        public int getStatus() {
            return status;
        }
    }
}
