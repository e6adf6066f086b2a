package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's RouteOverLay: draws a route as one line on the map (one colour: there is no
 * traffic data) and keeps its transparency and drawing order.
 */
public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private final float width;
    private Polyline polyline;
    private float transparency = 1f;
    private int zIndex;
    private boolean trafficLine;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
        this.width = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only stored in this stub: the line is drawn in one colour either way, while AMap's overlay
     * colours the route by traffic.
     */
    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // This stub draws a single line, without the start and end markers that AMap's overlay
        // adds.
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(width).color(0xff1e88e5));
        polyline.setTransparency(transparency);
        polyline.setZIndex(zIndex);
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) {
            polyline.setTransparency(transparency);
        }
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    public List<String> getPolylineIdList() {
        List<String> ids = new ArrayList<>();
        if (polyline != null) {
            ids.add(polyline.getId());
        }
        return ids;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }
}
