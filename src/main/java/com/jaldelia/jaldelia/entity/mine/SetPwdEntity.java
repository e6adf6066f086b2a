/*
 * Extends BaseEntity with a boolean data flag and an untyped stackTrace; data reads false until
 * set, because that is the primitive default.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class SetPwdEntity extends BaseEntity {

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
