/*
 * Adds nothing to BaseEntity, so it carries only what BaseEntity defines.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class QrExamineDetailsEntity extends BaseEntity {//审批

}
