/*
 * Response type adding one boolean data field to the base entity.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class RegUserEntity extends BaseEntity {
    private boolean data;
}
