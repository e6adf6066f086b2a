/*
 * Extends BaseEntity with an int data value plus untyped clientData and stackTrace slots; each
 * getter returns what its setter last stored.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class AddFlowGroupEntity extends BaseEntity {

    /**
     * Reads 0 when never set, so a missing value and a real 0 look the same.
     */
    private int data;
    private Object clientData;
    private Object stackTrace;

    public int getData() {
        return data;
    }

    public void setData(int data) {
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
