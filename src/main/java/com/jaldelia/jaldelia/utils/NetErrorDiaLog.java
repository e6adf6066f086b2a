/*
 * Tells the user that a network request failed, as a dialog when possible and as a toast
 * otherwise.
 */
package com.jaldelia.jaldelia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 网络异常提示框
 */
public class NetErrorDiaLog {

    /**
     * 只有未关闭的页面能弹框，其它 Context 只提示文字
     */
    public static void Dialog(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle("网络异常")
                    .setMessage("网络连接失败，请检查网络后重试")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            // The application context keeps the toast from depending on a context that may be
            // finishing or may not be an activity.
            Toast.makeText(context.getApplicationContext(), "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
