package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's CameraUpdate: a change of centre, zoom or tilt that AMap.moveCamera applies.
 */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final Float tilt;

    CameraUpdate(LatLng target, Float zoom, Float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
