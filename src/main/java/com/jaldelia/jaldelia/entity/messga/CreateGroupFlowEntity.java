/*
 * Carries an int result, an untyped client-data value and a stack-trace value on top of BaseEntity
 * through plain accessors.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class CreateGroupFlowEntity extends BaseEntity{

    /**
     * A primitive int, so it reads 0 when unset, the same as a genuine zero.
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
