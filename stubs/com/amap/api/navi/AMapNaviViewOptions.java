package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviViewOptions: whether the navigation view follows the car and uses
 * night colours; the leader line colour and traffic bar are kept only.
 */
public class AMapNaviViewOptions {
    private boolean autoLockCar = true;
    private boolean naviNight;
    private int leaderLineColor = -1;
    private boolean trafficLine;

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }

    public void setNaviNight(boolean naviNight) {
        this.naviNight = naviNight;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setLeaderLineEnabled(int color) {
        this.leaderLineColor = color;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }
}
