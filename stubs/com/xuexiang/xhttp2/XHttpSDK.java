package com.xuexiang.xhttp2;

/**
 * Stand-in for XHttp2's XHttpSDK, which no registry serves: keeps the base URL that requests
 * given as a path (such as "/api/custom/uploadFile") are sent to.
 */
public final class XHttpSDK {

    private static String baseUrl = "";

    private XHttpSDK() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
