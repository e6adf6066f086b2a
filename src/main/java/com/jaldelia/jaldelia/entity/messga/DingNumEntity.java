/*
 * Carries a nested pair of int counts plus untyped client-data and stack-trace values on top of
 * BaseEntity, all through plain accessors.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DingNumEntity extends BaseEntity{

    /**
     * Null until set, so reading the counts needs a null check first.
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
         * Both counts are stored exactly as given and read 0 when unset; nothing here ties usedNum
         * to maxNum or rejects negatives.
         */
        private int maxNum;
        private int usedNum;

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public int getUsedNum() {
            return usedNum;
        }

        public void setUsedNum(int usedNum) {
            this.usedNum = usedNum;
        }
    }
}
