/*
 * Carries a boolean result and an untyped stack-trace value on top of BaseEntity through plain
 * accessors.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class EditGroupFlowEntity extends BaseEntity{

    /**
     * Reads false until set.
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
