package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's DistrictItem: an area's city code, centre and outline rings
 * ("lng,lat;lng,lat;…").
 */
public class DistrictItem {
    String citycode;
    LatLonPoint center;
    String[] boundary = new String[0];

    public String getCitycode() {
        return citycode;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public String[] districtBoundary() {
        return boundary;
    }
}
