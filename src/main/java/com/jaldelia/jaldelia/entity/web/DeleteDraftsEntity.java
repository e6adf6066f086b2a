/*
 * Reports one boolean in data, which reads false both for a false reply and when the key is
 * missing.
 */
package com.jaldelia.jaldelia.entity.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DeleteDraftsEntity extends BaseEntity {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
