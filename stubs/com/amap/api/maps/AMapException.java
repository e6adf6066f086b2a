package com.amap.api.maps;

/**
 * Stand-in for AMap's map-side AMapException, declared by AMapNavi.getInstance.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
