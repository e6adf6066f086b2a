/*
 * Receives vivo push callbacks for pass-through messages, registration ids and notification
 * clicks. Each override first passes the event to the SDK base class and then logs it under tag
 * "PushMessageReceiver". No override stores or forwards anything.
 */
package com.jaldelia.jaldelia.app;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * 继承OpenClientPushMessageReceiver，实现相应方法来获得推送事件的参数
 */
public class VivoMessageReceiver extends OpenClientPushMessageReceiver {
    private String mRegId;

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        // The pass-through message's contents are not read; only the arrival is logged.
        super.onTransmissionMessage(context, msg);
        // 获取透传消息
        Log.i("PushMessageReceiver", "onTransmissionMessage: ");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The id is only logged here. The stored "reg_id" comes from the turnOnPush callback in
        // JaldeLiaApp.
        super.onReceiveRegId(context, regId);
        Log.i("PushMessageReceiver", "onReceiveRegId: " + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        super.onNotificationMessageClicked(context, msg);
        // The message is logged through its string form; no screen is opened from here.
        Log.i("PushMessageReceiver", "onNotificationMessageClicked: " + msg);

    }
}
