/*
 * Builds the Retrofit used for uploads: OkHttp with TokenInterceptorPost, header logging and
 * timeouts, base URL HttpImpl.BaseUrl, an RxJava2 call adapter and a Gson converter. Build's
 * constructor creates it and stores it in a static field that every instance returns.
 */
package com.jaldelia.jaldelia.net;

import com.jaldelia.jaldelia.net.interceptor.TokenInterceptorPost;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadRetrofit implements HttpImpl {
    /**
     * Static and shared by all instances. Each new Build overwrites it, which HttpFactory avoids
     * by caching its first UploadRetrofit.
     */
    private static Retrofit retrofit;

    @Override
    public Retrofit getRetrofit() {
        return retrofit;
    }

    private UploadRetrofit() {

    }

    public static class Build {
        public Build() {
            createRetrofit();
        }

        private void createRetrofit() {
            //日志显示级别
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(level);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Added first, so the logging interceptor sees the request as TokenInterceptorPost
            // passes it on.
            builder.addInterceptor(new TokenInterceptorPost());
            //OkHttp进行添加拦截器loggingInterceptor
            builder.addInterceptor(loggingInterceptor);
            //设置超时
            builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
            builder.readTimeout(30000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            retrofitBuilder.baseUrl(HttpImpl.BaseUrl);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = retrofitBuilder.build();
        }

        public UploadRetrofit build() {
            return new UploadRetrofit();
        }
    }
}
