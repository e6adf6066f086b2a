/*
 * Carries a string result and an untyped stack-trace value on top of BaseEntity through plain
 * accessors.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class RefreshTokenEntity extends BaseEntity{

    /**
     * Null until set; no format is checked.
     */
    private String data;
    private Object stackTrace;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }
}
