/*
 * Single-method listener that is handed the OkHttp ResponseBody when a download starts.
 */
package com.jaldelia.jaldelia.net.download.call;

import okhttp3.ResponseBody;

public interface DownloadListener {
    void onStart(ResponseBody body);
}
