package com.jaldelia.jaldelia.net;

import retrofit2.Retrofit;

public interface HttpImpl {
    /**
     * The server address is a setting: the system property "jaldelia.server" (for example
     * "http://127.0.0.1:8080"); without it the original address is used.
     */
    String Server = System.getProperty("jaldelia.server");
    String BaseUrl = Server != null ? Server : "https://app.example";
    // WebSocket host: the setting without its scheme.
    String ws = Server != null ? Server.replaceFirst("^\\w+://", "") : "www.app.example";
    String WebUrl = BaseUrl + "/";
    String FileUrl = BaseUrl + "/api/custom/getFile/";

    public Retrofit getRetrofit();
}
