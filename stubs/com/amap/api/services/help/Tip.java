package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's Tip: a suggested place for typed text.
 */
public class Tip {
    String poiID;
    String name;
    String address;
    LatLonPoint point;

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
