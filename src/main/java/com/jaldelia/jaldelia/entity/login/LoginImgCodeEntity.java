/*
 * Declares no members, so it carries only what BaseEntity provides.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class LoginImgCodeEntity extends BaseEntity{
}
