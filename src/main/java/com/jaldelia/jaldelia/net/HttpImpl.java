package com.jaldelia.jaldelia.net;

import java.net.URI;

import retrofit2.Retrofit;

public interface HttpImpl {
    /**
     * The server address is a setting: the system property "jaldelia.server" (for example
     * "http://127.0.0.1:8080"); without it the original address is used.
     */
    String Server = System.getProperty("jaldelia.server");
    String BaseUrl = Server != null ? Server : "https://app.example";
    // WebSocket host: the setting's host with the port after its own (the stand-in server's chat socket).
    String ws = Server != null ? URI.create(Server).getHost() + ":" + (URI.create(Server).getPort() + 1) : "www.app.example";
    String WebUrl = BaseUrl + "/";
    String FileUrl = BaseUrl + "/api/custom/getFile/";

    public Retrofit getRetrofit();
}
