package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings: keeps where the zoom controls go (the plain map view draws
 * none).
 */
public class UiSettings {
    private int zoomPosition;

    UiSettings() {
    }

    public void setZoomPosition(int position) {
        this.zoomPosition = position;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }
}
