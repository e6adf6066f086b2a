package com.xuexiang.xhttp2.callback.impl;

/**
 * Stand-in for XHttp2's IProgressResponseCallBack, which no registry serves: told how much of an
 * upload has been written.
 */
public interface IProgressResponseCallBack {

    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
