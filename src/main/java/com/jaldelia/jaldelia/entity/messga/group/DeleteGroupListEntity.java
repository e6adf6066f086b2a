/*
 * Extends BaseEntity with a boolean data flag plus two Object fields, clientData and stackTrace,
 * each exposed through a plain getter and setter.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DeleteGroupListEntity extends BaseEntity {

    /**
     * Defaults to false, so an instance whose flag was never set reads the same as one set to
     * false.
     */
    private boolean data;
    private Object clientData;
    private Object stackTrace;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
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
}
