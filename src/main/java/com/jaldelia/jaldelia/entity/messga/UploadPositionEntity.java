/*
 * Response type adding no fields, relying wholly on the base entity.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class UploadPositionEntity extends BaseEntity {
}
