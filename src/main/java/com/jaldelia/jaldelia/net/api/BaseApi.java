/*
 * Declares a streaming GET to an absolute URL with a Range header, emitted as an RxJava Observable
 * body.
 */
package com.jaldelia.jaldelia.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {
    @Streaming
    @GET
    public Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
