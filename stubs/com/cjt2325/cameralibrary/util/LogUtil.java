package com.cjt2325.cameralibrary.util;

import android.util.Log;

/**
 * Stand-in for CameraView's LogUtil, which no registry serves: the one call the app makes.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e("CJT", msg);
    }
}
