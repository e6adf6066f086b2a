/*
 * Keeps one flag per page telling whether it registered through auth.config before calling other
 * bridge methods.
 */
package com.quick.jsbridge.control;

/**
 * H5 页面加载状态
 */
public class WebloaderControl {

    /**
     * 页面是否已调用 auth.config 注册接口
     */
    private boolean hasConfig;

    public boolean isHasConfig() {
        return hasConfig;
    }

    public void setHasConfig(boolean hasConfig) {
        this.hasConfig = hasConfig;
    }
}
