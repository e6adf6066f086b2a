/*
 * Hands out one HttpImpl per HttpType from a single shared factory, building each client on its
 * first request and returning the same object afterwards. Nothing is built until factory is
 * called.
 */
package com.jaldelia.jaldelia.net;

public class HttpFactory {
    private HttpImpl upload;//上传文件封装接口
    private HttpImpl sign;
    private HttpImpl tokenSign;
    private HttpImpl token;//普通封装接口
    private HttpImpl tokenpost;//不加密的post接口
    private static HttpFactory instance;

    private HttpFactory() {

    }

    /**
     * Creates the instance on the first call. Every later call returns it, so all callers share
     * the cached clients.
     */
    public static HttpFactory getInstance() {
        if (instance == null) {
            instance = new HttpFactory();
        }
        return instance;
    }

    public HttpImpl factory(HttpType httpType) {
        switch (httpType) {
            case UPLOADTYPE:
                if (upload == null) {
                    upload = new UploadRetrofit.Build().build();
                }
                return upload;
            case SIGNTYPE:
                if (sign == null) {
                    sign = new SignRetrofit.Build().build();
                }
                return sign;
            case TOKENSIGNTYPE:
                if (tokenSign == null) {
                    tokenSign = new TokenSignRetrofit.Build().build();
                }
                return tokenSign;
            case TOKEN:
                if (token == null) {
                    token = new TokenRetrofit.Build().build();
                }
                return token;
            case TOKENPOST:
                if (tokenpost == null) {
                    tokenpost = new TokenPostRetrofit.Build().build();
                }
                return tokenpost;
        }
        // Reached only for an HttpType without a case above. All five constants have one, and a
        // null httpType throws NullPointerException at the switch instead.
        return null;
    }
}
