/*
 * Extends BaseEntity with a boolean data result plus untyped clientData and stackTrace slots, each
 * held and returned as stored.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DeleteFlowEntity extends BaseEntity {

    /**
     * Reads false until set, so an unset result cannot be told apart from a false one.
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
