/*
 * Downloads a URL into a folder on OkHttp's background thread and reports progress, success or
 * failure through one listener. Every report is posted to a handler on the main looper, so the
 * listener runs on the main thread in the order the reports were made. The single instance holds
 * the shared client and handler.
 */
package com.jaldelia.jaldelia.utils.sandboxdownload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载服务端文件到指定目录
 * 状态：0 下载中，1 下载完成（o 为 File），-1 失败（errorCode 为 HTTP 状态码，网络/读写错误为 -1）
 * 下载中第三个参数为进度百分比；回调都在主线程
 */
public class HttpDownFileUtils {

    public static final int STATUS_DOWNLOADING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = -1;

    private static final HttpDownFileUtils instance = new HttpDownFileUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpDownFileUtils getInstance() {
        return instance;
    }

    /**
     * fileName must not be null; an empty name means the server's file name is used. listener must
     * not be null either, since post calls it without a check.
     */
    public void downFileFromServiceToPublicDir(String url, String fileName, Context context, String dir,
                                               OnFileDownListener listener) {
        Request request = new Request.Builder()
                .url(url)
                // 登录令牌，与 SpUtils 同一个 "netcatch" 存储
                .addHeader("Authorization", context.getSharedPreferences("netcatch", Context.MODE_PRIVATE).getString("token_key", ""))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, STATUS_FAIL, null, -1, 0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // A non-2xx status is reported with its HTTP code, and nothing is written.
                    post(listener, STATUS_FAIL, null, response.code(), 0, 0);
                    response.close();
                    return;
                }
                File folder = new File(dir);
                folder.mkdirs();
                // 未给文件名时存为服务端给的文件名（Content-Disposition 的 filename* 或 filename，缺省取 URL 末段，只保留文件名部分）
                String name = fileName.isEmpty()
                        ? serverFileName(response.header("Content-Disposition", ""), url) : fileName;
                // If no source yields a usable name, including one that reduces to . or .., the
                // download ends as a failure with code -1.
                if (name.isEmpty()) {
                    post(listener, STATUS_FAIL, null, -1, 0, 0);
                    response.close();
                    return;
                }
                File file = new File(folder, name);
                // contentLength is -1 when the server sends no length. In that case percent stays
                // 0 and only one progress report is posted.
                long total = response.body().contentLength();
                long current = 0;
                int lastPercent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        // A report is posted only when the whole percent changes: for a 20000-byte
                        // file, an 8192-byte read gives 40, the next gives 81, then 100. Because
                        // percent only rises from 0 to 100, at most 101 reports are posted.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(listener, STATUS_DOWNLOADING, null, percent, current, total);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file is deleted before the failure is reported.
                    file.delete();
                    post(listener, STATUS_FAIL, null, -1, current, total);
                    return;
                } finally {
                    response.close();
                }
                // With an unknown length, the final report uses the number of bytes read as the
                // total.
                post(listener, STATUS_SUCCESS, file, 100, current, total > 0 ? total : current);
            }
        });
    }

    private void post(OnFileDownListener listener, int status, Object o, int code, long current, long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileDownStatus(status, o, code, current, total);
            }
        });
    }

    private static String serverFileName(String disposition, String url) {
        String name = "";
        // The RFC 5987 filename* form takes precedence and is percent-decoded. Otherwise a plain
        // or quoted filename is taken, and failing that the URL's last path segment.
        Matcher m = Pattern.compile("filename\\*=UTF-8''([^;]+)", Pattern.CASE_INSENSITIVE).matcher(disposition);
        if (m.find()) {
            name = Uri.decode(m.group(1).trim());
        } else {
            m = Pattern.compile("filename=\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE).matcher(disposition);
            if (m.find()) {
                name = m.group(1).trim();
            }
        }
        if (name.isEmpty()) {
            String seg = Uri.parse(url).getLastPathSegment();
            name = seg == null ? "" : seg;
        }
        // Keeps only the text after the last slash or backslash, so filename "a/b.pdf" gives
        // b.pdf. With neither character present, -1 + 1 = 0 keeps the whole name.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return name.equals(".") || name.equals("..") ? "" : name;
    }
}
