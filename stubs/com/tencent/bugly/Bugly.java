package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly, which no registry serves: a crash and upgrade service is not
 * rebuilt here, so init only notes that it was called.
 */
public final class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "init " + appId + " (no crash reporting in this stand-in)");
    }
}
