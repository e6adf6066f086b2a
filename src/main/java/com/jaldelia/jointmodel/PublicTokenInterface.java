/*
 * Contract through which callers obtain a token as a string.
 */
package com.jaldelia.jointmodel;

/**
 * 描述：供外部接口调用的token服务
 */

public interface PublicTokenInterface {
    String getPublicToekn();
}
