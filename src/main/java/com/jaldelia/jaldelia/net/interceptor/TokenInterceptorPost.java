/*
 * OkHttp interceptor that sets the stored token as the Authorization header on every request
 * passing through it.
 */
package com.jaldelia.jaldelia.net.interceptor;

import com.jaldelia.jaldelia.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在每个请求上加上登录时保存的 token（请求头 Authorization）
 */
public class TokenInterceptorPost implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value already set. The token is read on each
        // request, so a newly saved token applies at once.
        Request request = chain.request().newBuilder()
                .header("Authorization", SpUtils.readData("token_key"))
                .build();
        return chain.proceed(request);
    }
}
