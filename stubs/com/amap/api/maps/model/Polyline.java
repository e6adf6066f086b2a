package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for AMap's Polyline: a line on the plain map view with an id, a transparency and a
 * drawing order.
 */
public final class Polyline {
    private static int nextId;
    private final AMap map;
    private final PolylineOptions options;
    private final String id;
    private float transparency = 1f;
    private float zIndex;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
        synchronized (Polyline.class) {
            id = "Polyline" + nextId++;
        }
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }

    /** 1 is opaque, 0 invisible. */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        map.redraw();
    }

    public float getTransparency() {
        return transparency;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.redraw();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
