package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle: how the map shows the device's position. The plain map
 * view draws a dot there and never moves the camera by itself.
 */
public class MyLocationStyle {
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;
    private long interval = 1000;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
