package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo push's PushClient, which no registry serves: a push service is not rebuilt
 * here. Turning push on registers with no network: it succeeds at once (state 0) with a
 * registration id made on this device.
 */
public final class PushClient {

    private static PushClient instance;

    private String regId;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return regId;
    }
}
