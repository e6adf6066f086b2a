package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.PostRequest;

/**
 * Stand-in for XHttp2's XHttp, which no registry serves: the entry point for the one request form
 * the app sends (a POST, see PostRequest).
 */
public final class XHttp {

    private XHttp() {
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
