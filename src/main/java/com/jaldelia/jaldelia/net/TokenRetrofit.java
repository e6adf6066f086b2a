/*
 * Builds a Retrofit client with the same chain as TokenPostRetrofit: TokenInterceptorPost, then a
 * body-level logger, with Gson and RxJava 2 adapters. The client lives in this class's own static
 * field, which is set when a Build is constructed. getRetrofit returns null before that, and each
 * later Build swaps the client for all TokenRetrofit instances.
 */
package com.jaldelia.jaldelia.net;

import com.jaldelia.jaldelia.net.interceptor.TokenInterceptorPost;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 普通接口：带 token，参数不签名
 */
public class TokenRetrofit implements HttpImpl {
    private static Retrofit retrofit;

    @Override
    public Retrofit getRetrofit() {
        return retrofit;
    }

    private TokenRetrofit() {

    }

    public static class Build {
        public Build() {
            // The client is built here, so callers must use new Build().build(); build() on its
            // own only wraps whatever client is current.
            createRetrofit();
        }

        private void createRetrofit() {
            //日志显示级别
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(level);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Runs ahead of the logger, because OkHttp applies interceptors in the order they are
            // added.
            builder.addInterceptor(new TokenInterceptorPost());
            //OkHttp进行添加拦截器loggingInterceptor
            builder.addInterceptor(loggingInterceptor);
            //设置超时
            builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
            // Reads and writes get 30 s each; connecting gets 3 s.
            builder.readTimeout(30000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            retrofitBuilder.baseUrl(HttpImpl.BaseUrl);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = retrofitBuilder.build();
        }

        public TokenRetrofit build() {
            return new TokenRetrofit();
        }
    }
}
