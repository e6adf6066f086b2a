package com.amap.api.navi;

import android.view.View;

/**
 * Stand-in for AMap's INaviInfoCallback, the callback of AMap's own navigation page, which the
 * stand-in does not have; nothing calls it.
 */
public interface INaviInfoCallback {
    void onExitPage(int type);

    void onStrategyChanged(int strategy);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onArriveDestination(boolean isEmulator);

    void onMapTypeChanged(int type);

    void onNaviDirectionChanged(int direction);

    void onDayAndNightModeChanged(int mode);

    void onBroadcastModeChanged(int mode);

    void onScaleAutoChanged(boolean auto);

    View getCustomNaviBottomView();

    View getCustomNaviView();

    View getCustomMiddleView();
}
