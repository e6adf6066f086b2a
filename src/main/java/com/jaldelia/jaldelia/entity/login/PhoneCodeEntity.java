/*
 * Adds a nested data object, a client-data value and a stack-trace value to BaseEntity, each held
 * as-is and exposed by a getter and setter.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class PhoneCodeEntity extends BaseEntity{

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
     * Declares no fields, so an instance carries no values of its own.
     */
    public static class DataBean {
    }
}
