package com.xuexiang.xutil;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for XUtil's XUtil, which no registry serves: the application's resources (the
 * application comes from AndroidUtilCode's Utils, so no init call is needed) and running work on
 * the main thread.
 */
public final class XUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private XUtil() {
    }

    public static Resources getResources() {
        return Utils.getApp().getResources();
    }

    /**
     * Runs the task now when on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
