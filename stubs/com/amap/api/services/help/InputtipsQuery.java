package com.amap.api.services.help;

/**
 * Stand-in for AMap's InputtipsQuery: the typed text and the city to prefer.
 */
public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
