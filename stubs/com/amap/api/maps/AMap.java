package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's map controller: keeps the camera (centre, zoom, tilt), the markers, lines
 * and areas, the listeners and the info window of one plain MapView, which draws them in a Web
 * Mercator projection and hands taps, long presses and info window views over to them. Overlays
 * may be added from any thread.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;

    final MapView view;
    final Handler main = new Handler(Looper.getMainLooper());
    /** Markers, polylines and polygons in the order they were added (later ones on top). */
    final List<Object> overlays = new CopyOnWriteArrayList<>();
    final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    final List<OnMapLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    final List<OnPolylineClickListener> polylineClickListeners = new CopyOnWriteArrayList<>();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    float tilt;
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationStyle myLocationStyle;
    InfoWindowAdapter infoWindowAdapter;
    Marker infoWindowMarker;
    View infoWindowView;
    private final UiSettings uiSettings = new UiSettings();

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        if (update.tilt != null) {
            tilt = Math.max(0, Math.min(60, update.tilt));
        }
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        redraw();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        redraw();
        return polygon;
    }

    /** Removes every marker, line and area. */
    public void clear() {
        overlays.clear();
        hideInfoWindow(infoWindowMarker);
        redraw();
    }

    /** The location dot is no overlay here, so it stays either way. */
    public void clear(boolean isKeepMyLocationOverlay) {
        clear();
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Shows a dot at the device's last known position (see DeviceLocation). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListeners.add(listener);
    }

    /** The markers whose position lies inside the view as it is laid out now. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                PointF p = toScreen(((Marker) overlay).getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    /** Draws the view into a bitmap and hands it to the listener on the main thread. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // The members below serve the stand-in's overlays and view.

    public void redraw() {
        view.postInvalidate();
    }

    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
        if (overlay == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        redraw();
    }

    /**
     * Puts the adapter's window view (else its contents view, else the title) above the marker,
     * as a child of the map view, so its buttons take taps. One window shows at a time.
     */
    public void showInfoWindow(Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> showInfoWindow(marker));
            return;
        }
        hideInfoWindow(infoWindowMarker);
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        } else if (marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xffffffff);
            window = title;
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindowMarker = marker;
        infoWindowView = window;
        view.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.placeInfoWindow();
    }

    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> hideInfoWindow(marker));
            return;
        }
        view.removeView(infoWindowView);
        infoWindowMarker = null;
        infoWindowView = null;
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    /** Size of the whole world in pixels at the current zoom. */
    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng point) {
        double size = worldSize();
        return new PointF((float) ((mercatorX(point.longitude) - mercatorX(target.longitude)) * size + view.getWidth() / 2.0),
                (float) ((mercatorY(point.latitude) - mercatorY(target.latitude)) * size + view.getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double mx = mercatorX(target.longitude) + (x - view.getWidth() / 2.0) / size;
        double my = mercatorY(target.latitude) + (y - view.getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, mx * 360 - 180);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
