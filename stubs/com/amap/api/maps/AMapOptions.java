package com.amap.api.maps;

/**
 * Stand-in for AMap's AMapOptions: the zoom control position constant the app names.
 */
public class AMapOptions {
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
}
