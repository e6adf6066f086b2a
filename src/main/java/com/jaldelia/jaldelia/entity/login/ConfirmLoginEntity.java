/*
 * Carries a boolean result plus an untyped stack-trace value on top of BaseEntity, read and
 * written only through plain accessors.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class ConfirmLoginEntity extends BaseEntity{

    /**
     * Stays false unless set.
     */
    private boolean data;
    private Object stackTrace;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }
}
