package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviViewListener. The stand-in's plain AMapNaviView has no buttons; it
 * calls onNaviViewLoaded once it is created.
 */
public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    void onNaviViewLoaded();

    void onMapTypeChanged(int type);

    void onNaviViewShowMode(int mode);
}
