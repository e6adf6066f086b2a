/*
 * Builds a JSON reply of code, message and result for one bridge call. It delivers the reply by
 * loading a javascript: URL that calls the page function named by port. Every reply is posted to
 * the WebView's thread.
 */
package com.quick.jsbridge.bridge;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 JS 接口的结果回传给 H5：调用页面的 port 函数，参数为 {"code":1|0,"msg":"","result":{}}
 */
public class Callback {

    private final WebView webView;
    private final String port;

    public Callback(WebView webView, String port) {
        this.webView = webView;
        this.port = port;
    }

    public void applySuccess() {
        applySuccess(null);
    }

    /**
     * result 可为 Map、JSONObject 或其它可转 JSON 的值
     */
    public void applySuccess(Object result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }

    private void apply(int code, String msg, Object result) {
        final JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // A null result becomes an empty object; any other value goes through JSONObject.wrap,
            // so a Map becomes a JSON object.
            json.put("result", result == null ? new JSONObject() : JSONObject.wrap(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 接口可能在子线程回调，WebView 只能在主线程调用
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The JSON text is the call's argument: with port cb, a success gives
                // javascript:cb({"code":1,"msg":"","result":{}}).
                webView.loadUrl("javascript:" + port + "(" + json + ")");
            }
        });
    }
}
