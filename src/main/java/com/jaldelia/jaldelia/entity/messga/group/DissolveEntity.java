/*
 * Adds nothing to BaseEntity, so an instance carries only BaseEntity's own members.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DissolveEntity extends BaseEntity {
}
