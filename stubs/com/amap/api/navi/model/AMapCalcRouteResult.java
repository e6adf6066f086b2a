package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapCalcRouteResult: the ids of the routes a calculation made.
 */
public class AMapCalcRouteResult {
    private final int[] routeid;

    public AMapCalcRouteResult(int[] routeid) {
        this.routeid = routeid;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
