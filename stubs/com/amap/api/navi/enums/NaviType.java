package com.amap.api.navi.enums;

/**
 * Stand-in for AMap's NaviType: navigation that follows the device (GPS) or drives the route by
 * itself (EMULATOR).
 */
public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
