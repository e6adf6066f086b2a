/*
 * Download callback: gets the Disposable at start, byte progress with a percent, then the finished
 * File or an error message.
 */
package com.jaldelia.jaldelia.net.download.call;

import io.reactivex.disposables.Disposable;

import java.io.File;

public interface DownloadCallback {
    void onStart(Disposable disposable);

    void onProgress(long progress, long total, int percent);

    void onFinish(File file);

    void onError(String error);
}
