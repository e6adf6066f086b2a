/*
 * Declares nothing itself; its whole content is inherited from BaseEntity.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class FileUrlEntity extends BaseEntity {
}
