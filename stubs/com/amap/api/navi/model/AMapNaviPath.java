package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapNaviPath: a route of straight legs through its points (start, way
 * points, end), one guidance step per leg, with its great-circle length, its time at the given
 * speed and no toll.
 */
public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> points, double metresPerSecond) {
        coordList = new ArrayList<>(points);
        double length = 0;
        for (int i = 1; i < coordList.size(); i++) {
            length += distance(coordList.get(i - 1), coordList.get(i));
        }
        allLength = (int) Math.round(length);
        allTime = (int) Math.round(length / metresPerSecond);
    }

    public static double distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** The route's points: start, way points, end. */
    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }

    /** Yuan; straight legs have no toll roads. */
    public int getTollCost() {
        return 0;
    }
}
