package com.xuexiang.xhttp2.request;

import com.google.gson.Gson;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xhttp2.callback.impl.IProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for XHttp2's PostRequest, which no registry serves: a multipart POST over OkHttp with
 * the params as form fields and a file part whose upload progress goes to the callback. A URL
 * given as a path goes to the base URL set with XHttpSDK.setBaseUrl. execute() parses the whole reply body as the
 * given class with Gson, on an io thread, and delivers it on the main thread; a non-2xx reply is
 * an error.
 */
public class PostRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String fileKey;
    private File file;
    private IProgressResponseCallBack progressCallBack;

    public PostRequest(String url) {
        this.url = url.startsWith("/") ? XHttpSDK.getBaseUrl() + url : url;
    }

    public PostRequest params(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public PostRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostRequest uploadFile(String key, File file, IProgressResponseCallBack callBack) {
        this.fileKey = key;
        this.file = file;
        this.progressCallBack = callBack;
        return this;
    }

    public <T> Observable<T> execute(final Class<T> clazz) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Request.Builder builder = new Request.Builder().url(url).post(body());
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                try (Response response = CLIENT.newCall(builder.build()).execute()) {
                    ResponseBody responseBody = response.body();
                    if (!response.isSuccessful() || responseBody == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // The whole reply body is parsed as the given class here, whereas XHttp2 by
                    // default reads a reply as its ApiResult wrapper and hands on only the data
                    // inside it.
                    return new Gson().fromJson(responseBody.string(), clazz);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private RequestBody body() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            multipart.addFormDataPart(fileKey, file.getName(),
                    progressCallBack == null ? fileBody : new ProgressBody(fileBody, progressCallBack));
        }
        return multipart.build();
    }

    /**
     * Counts the bytes the wrapped body writes and reports them after each write.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final IProgressResponseCallBack callBack;

        ProgressBody(RequestBody delegate, IProgressResponseCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
