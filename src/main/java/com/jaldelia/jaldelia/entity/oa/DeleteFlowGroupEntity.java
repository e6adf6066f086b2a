/*
 * Declares no members of its own, so it carries only what BaseEntity provides.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class DeleteFlowGroupEntity extends BaseEntity {
}
