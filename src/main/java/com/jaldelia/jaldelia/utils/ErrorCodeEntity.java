/*
 * Read-only holder for one error code and its Chinese and English messages; it has no setters.
 */
package com.jaldelia.jaldelia.utils;

/**
 * errorCode.json 中的一条: 错误码及中英文提示
 */
public class ErrorCodeEntity {
    private int code;
    private String zh;
    private String en;

    public int getCode() {
        return code;
    }

    public String getZh() {
        return zh;
    }

    public String getEn() {
        return en;
    }
}
