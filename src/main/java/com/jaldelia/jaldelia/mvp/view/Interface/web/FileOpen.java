/*
 * Opens a local file in another app: openFile builds a view intent whose URI suits the Android
 * version and whose MIME type comes from getMimeTypeFromFile, then starts an app chooser as a new
 * task.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 文件打开
 * FileOpen
 *
 */

public class FileOpen {
    /**
     * Opens a file with an ACTION_VIEW intent, through the app chooser, in a new task, using a MIME
     * type chosen from the file extension.
     */
    public static void openFile(Context mContext, File
            targetFile) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri;
        // Above API 23 the file is shared as a FileProvider content URI with read permission
        // granted to the receiving app; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(mContext, "com.jaldelia.jaldelia.fileprovider", targetFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(targetFile);
        }
        Log.i("qwer", "openFile: " +Uri.fromFile(new File(targetFile.getPath())));
        Log.i("qwer", "openFile: "+getMimeTypeFromFile(targetFile));
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, getMimeTypeFromFile(targetFile));
        Intent chooser = Intent.createChooser(intent, "请选择您要使用的软件打开");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    private static String getMimeTypeFromFile(File file) {
        String name = file.getName();
        String endName = "";
        int lastDotIndex = name.lastIndexOf(".");
        if (lastDotIndex > 0) {
            endName = name.substring(lastDotIndex, name.length()).toLowerCase(Locale.getDefault());
            HashMap<String, String> mimeMap = MyMimeMap.getMimeMap();
            if (!TextUtils.isEmpty(endName) && mimeMap.keySet().contains(endName)) {
                return mimeMap.get(endName);
            }
        }
        return "*/*";
    }
}
