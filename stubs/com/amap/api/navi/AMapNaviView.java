package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;

/**
 * Stand-in for AMap's AMapNaviView: a plain MapView that shows the route being driven and the car
 * on it (the camera follows the car while the options lock it), in night colours when the options
 * say so. It has no buttons; its listener hears onNaviViewLoaded once the view is created.
 */
public class AMapNaviView extends FrameLayout {
    private final MapView mapView;
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private AMapNavi navi;
    private Marker car;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        try {
            navi = AMapNavi.getInstance(getContext());
            navi.views.add(this);
            showPath(navi.getNaviPath());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNaviViewLoaded();
            }
        });
    }

    public void onResume() {
        applyOptions();
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        if (navi != null) {
            navi.views.remove(this);
        }
        mapView.onDestroy();
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        viewOptions = options;
        applyOptions();
    }

    private void applyOptions() {
        mapView.getMap().setMapType(viewOptions.isNaviNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
    }

    void showPath(AMapNaviPath path) {
        AMap map = mapView.getMap();
        map.clear();
        car = null;
        if (path != null && !path.getCoordList().isEmpty()) {
            new RouteOverLay(map, path, getContext()).addToMap();
            NaviLatLng start = path.getCoordList().get(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(start.getLatitude(), start.getLongitude()), 16));
        }
    }

    void showCar(NaviLatLng position) {
        LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
        if (car == null) {
            car = mapView.getMap().addMarker(new MarkerOptions().position(latLng));
        } else {
            car.setPosition(latLng);
        }
        if (viewOptions.isAutoLockCar()) {
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }
}
