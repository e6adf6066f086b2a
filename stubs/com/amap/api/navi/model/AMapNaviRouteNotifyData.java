package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapNaviRouteNotifyData, a navigation listener argument. The stand-in's straight-leg navigation
 * has no such data, so it never makes one.
 */
public class AMapNaviRouteNotifyData {
}
