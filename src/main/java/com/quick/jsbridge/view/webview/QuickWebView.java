package com.quick.jsbridge.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 业务 H5 页面使用的 WebView，可在布局中声明，创建时开启 JavaScript
 */
public class QuickWebView extends WebView {

    public QuickWebView(Context context) {
        this(context, null);
    }

    public QuickWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public QuickWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
    }
}
