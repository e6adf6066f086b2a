/*
 * Declares no members, so it holds only what BaseEntity defines.
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class OutGroupEntity extends BaseEntity {
}
