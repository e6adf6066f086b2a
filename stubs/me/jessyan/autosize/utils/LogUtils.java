package me.jessyan.autosize.utils;

import android.util.Log;

/**
 * Stand-in for AndroidAutoSize's LogUtils, which no registry serves: the one call the app makes.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String message) {
        Log.e("AndroidAutoSize", message);
    }
}
