/*
 * Callback for upload progress, fed by CountingRequestBody after each chunk it writes.
 */
package com.jaldelia.jaldelia.mvp;

public interface ProgressListener {
    //已传输的字节数，上传文件的总大小  上传唯一标识 可以用来唤醒进度条的更新
    void onProgress(long hasWrittenLen, long totalLen, String uuid);
}
