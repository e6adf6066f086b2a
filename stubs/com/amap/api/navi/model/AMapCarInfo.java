package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapCarInfo: keeps whether driving restrictions apply (straight legs have
 * none to respect).
 */
public class AMapCarInfo {
    private boolean restriction;

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }
}
