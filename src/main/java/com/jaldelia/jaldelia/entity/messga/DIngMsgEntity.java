/*
 * Declares no members; all its state comes from BaseEntity.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DIngMsgEntity extends BaseEntity {
}
