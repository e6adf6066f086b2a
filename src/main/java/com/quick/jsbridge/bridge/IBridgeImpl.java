package com.quick.jsbridge.bridge;

/**
 * JS 接口模块的标记，模块内每个 public static 方法对应一个 JS 接口：
 * (IQuickFragment webLoader, WebView wv, JSONObject param, Callback callback)
 */
public interface IBridgeImpl {
}
