package com.quick.jsbridge.bean;

import java.io.Serializable;

/**
 * H5 页面的启动参数
 */
public class QuickBean implements Serializable {
}
