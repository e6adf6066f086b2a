/*
 * Returns whatever SpUtils holds under "token_key", reading it on each call with no caching here.
 */
package com.jaldelia.jaldelia.jointmodel;

import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jointmodel.PublicTokenInterface;

/**
 * 供 jsbridge 模块取当前登录的 token
 */
public class PublicTokenService implements PublicTokenInterface {
    @Override
    public String getPublicToekn() {
        return SpUtils.readData("token_key");
    }
}
