package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapNaviLocation: where navigation is now, on which step (leg) and when
 * (epoch milliseconds).
 */
public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final int curStepIndex;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, int curStepIndex, long time) {
        this.coord = coord;
        this.curStepIndex = curStepIndex;
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public int getCurStepIndex() {
        return curStepIndex;
    }

    public long getTime() {
        return time;
    }
}
