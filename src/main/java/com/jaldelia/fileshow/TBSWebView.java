/*
 * WebView subclass from the com.tencent.smtt SDK whose constructors both end in the two-argument
 * one, so every instance gets JavaScript and file access enabled.
 */
package com.jaldelia.fileshow;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 预览文件的 X5 WebView，开启 JavaScript 与文件访问
 */
public class TBSWebView extends WebView {

    public TBSWebView(Context context) {
        this(context, null);
    }

    public TBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }
}
