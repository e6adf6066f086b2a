/*
 * Small helpers for converting dp to pixels and resolving a voice file's local path.
 */
package com.jaldelia.jaldelia.msg.tools;

import android.content.Context;

import java.io.File;

public class ValueUtil {

    public static int dip2px(Context context, int dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5, which becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 语音文件按文件名保存在应用 files 目录（与聊天页下载语音的位置相同）
     */
    public static String findVoiceLocalPathWithFileName(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
