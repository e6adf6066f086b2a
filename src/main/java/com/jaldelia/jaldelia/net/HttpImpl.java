package com.jaldelia.jaldelia.net;

import retrofit2.Retrofit;

public interface HttpImpl {
    String BaseUrl = "https://app.example";
    String ws = "www.app.example";
    String WebUrl = "https://app.example/";
    String FileUrl = BaseUrl + "/api/custom/getFile/";

    public Retrofit getRetrofit();
}
