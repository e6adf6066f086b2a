/*
 * Extends BaseEntity with a boolean data flag, which is false until set, and an Object stackTrace
 * field, each with a plain getter and setter.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class UpdateAfficheEntity extends BaseEntity {

    private boolean data;
    private Object stackTrace;

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
