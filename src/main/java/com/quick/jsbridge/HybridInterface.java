/*
 * Exposes getUserKey to page JavaScript via @JavascriptInterface; it only writes the received
 * string to the Android log.
 */
package com.quick.jsbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class HybridInterface {

    Context context;

    public HybridInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void getUserKey(String msg) {
        Log.i("getUserKey","getUserKey: "+msg);
    }

}
