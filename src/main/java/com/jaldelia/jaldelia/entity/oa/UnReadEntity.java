/*
 * Extends BaseEntity with a DataBean of four unread and pending counters plus untyped clientData
 * and stackTrace slots; each accessor stores or returns one field unchanged.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class UnReadEntity extends BaseEntity {

    /**
     * Null until set, so reading any counter through getData() needs a null check first.
     */
    private DataBean data;
    private Object clientData;
    private Object stackTrace;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getClientData() {
        return clientData;
    }

    public void setClientData(Object clientData) {
        this.clientData = clientData;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public static class DataBean {
        /**
         * All four counters are ints that default to 0, so an unset counter and a real zero read
         * the same; nothing here keeps them non-negative.
         */
        private int unreadMsgNum;
        private int unreadCopyNum;
        private int unDisFlowNum;
        private int draftNum;

        public int getUnreadMsgNum() {
            return unreadMsgNum;
        }

        public void setUnreadMsgNum(int unreadMsgNum) {
            this.unreadMsgNum = unreadMsgNum;
        }

        public int getUnreadCopyNum() {
            return unreadCopyNum;
        }

        public void setUnreadCopyNum(int unreadCopyNum) {
            this.unreadCopyNum = unreadCopyNum;
        }

        public int getUnDisFlowNum() {
            return unDisFlowNum;
        }

        public void setUnDisFlowNum(int unDisFlowNum) {
            this.unDisFlowNum = unDisFlowNum;
        }

        public int getDraftNum() {
            return draftNum;
        }

        public void setDraftNum(int draftNum) {
            this.draftNum = draftNum;
        }
    }


}
