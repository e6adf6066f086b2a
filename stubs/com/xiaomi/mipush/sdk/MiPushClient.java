package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi push's MiPushClient, which no registry serves: a push service is not
 * rebuilt here, so registering reaches no server and only writes to the push log if one is set.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (Logger.logger != null) {
            Logger.logger.log("registerPush " + appId + " (no push service in this stand-in)");
        }
    }
}
