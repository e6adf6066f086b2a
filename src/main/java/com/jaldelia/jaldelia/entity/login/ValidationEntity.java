/*
 * Pairs an empty nested data class with untyped client-data and stack-trace values on top of
 * BaseEntity, all held and returned as-is.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class ValidationEntity extends BaseEntity {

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

    /**
     * Has no fields, so the only thing a reader can observe through it is whether data is null.
     */
    public static class DataBean {
    }
}
