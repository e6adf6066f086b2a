package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's MapView: a plain view with no map tiles. It draws its AMap's areas, lines,
 * markers and the device's location dot on a plain background, keeps the camera across
 * onSaveInstanceState/onCreate, and hands a tap on a marker to the marker click listeners (the
 * title's info window shows when none of them takes it), a tap on a line to the polyline click
 * listeners, a long press to the long click listeners, and a drag to the camera.
 */
public class MapView extends FrameLayout {
    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        map = new AMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LatLng latLng = map.fromScreen(e.getX(), e.getY());
                for (AMap.OnMapLongClickListener listener : map.longClickListeners) {
                    listener.onMapLongClick(latLng);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.target = map.fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy);
                invalidate();
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (camera != null) {
            map.target = new LatLng(camera[0], camera[1]);
            map.zoom = (float) camera[2];
            map.tilt = (float) camera[3];
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(STATE_KEY, new double[]{map.target.latitude, map.target.longitude, map.zoom, map.tilt});
    }

    /**
     * Empty here; AMap's MapView resumes its map rendering in onResume and pauses it in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the overlays and the info window are removed; AMap's MapView releases the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags move the camera; pinch zoom, fling, rotation and tilt gestures,
        // which AMap's map takes, do nothing here.
        return gestures.onTouchEvent(event);
    }

    private void tap(float x, float y) {
        List<Object> overlays = new ArrayList<>(map.overlays);
        Collections.reverse(overlays);
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                Marker marker = (Marker) overlay;
                PointF p = map.toScreen(marker.getPosition());
                float halfWidth = iconWidth(marker) / 2f;
                if (x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - iconHeight(marker) && y <= p.y) {
                    boolean taken = false;
                    for (AMap.OnMarkerClickListener listener : map.markerClickListeners) {
                        taken |= listener.onMarkerClick(marker);
                    }
                    if (!taken) {
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
        }
        for (Polyline polyline : polylinesInOrder()) {
            float reach = Math.max(polyline.getWidth() / 2, 12 * density);
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                if (distanceToSegment(x, y, map.toScreen(points.get(i - 1)), map.toScreen(points.get(i))) <= reach) {
                    for (AMap.OnPolylineClickListener listener : map.polylineClickListeners) {
                        listener.onPolylineClick(polyline);
                    }
                    return;
                }
            }
        }
    }

    private static double distanceToSegment(float x, float y, PointF a, PointF b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
        return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }

    /** Lines in drawing order: by z-index, then as added; the topmost comes first. */
    private List<Polyline> polylinesInOrder() {
        List<Polyline> polylines = new ArrayList<>();
        for (Object overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                polylines.add((Polyline) overlay);
            }
        }
        Collections.sort(polylines, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        Collections.reverse(polylines);
        return polylines;
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor icon = marker.getOptions().getIcon();
        return icon == null ? null : icon.getBitmap();
    }

    private float iconWidth(Marker marker) {
        Bitmap icon = icon(marker);
        return icon == null ? 24 * density : icon.getWidth();
    }

    private float iconHeight(Marker marker) {
        Bitmap icon = icon(marker);
        return icon == null ? 24 * density : icon.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the background colour follows the map type, and tilt is never applied, so the map
        // stays flat, where AMap changes its tiles and tilts the view.
        canvas.drawColor(map.mapType == AMap.MAP_TYPE_NIGHT ? 0xff1f2633 : 0xfff2efe9);
        for (Object overlay : map.overlays) {
            if (overlay instanceof Polygon) {
                Polygon polygon = (Polygon) overlay;
                Path path = path(polygon.getPoints());
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.getFillColor());
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(polygon.getStrokeWidth());
                paint.setColor(polygon.getFillColor() | 0xff000000);
                canvas.drawPath(path, paint);
            }
        }
        List<Polyline> polylines = polylinesInOrder();
        Collections.reverse(polylines);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            paint.setAlpha((int) (Color.alpha(polyline.getColor()) * polyline.getTransparency()));
            canvas.drawPath(path(polyline.getPoints()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // Markers are drawn in the order added, without the z-index order that AMap's markers
        // take.
        for (Object overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                Marker marker = (Marker) overlay;
                PointF p = map.toScreen(marker.getPosition());
                Bitmap icon = icon(marker);
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                } else {
                    // A red dot stands in for AMap's default marker icon when the marker has no
                    // icon.
                    paint.setColor(0xffe53935);
                    canvas.drawCircle(p.x, p.y - 12 * density, 10 * density, paint);
                }
            }
        }
        if (map.myLocationEnabled) {
            Location location = null;
            try {
                // The dot is read from the newest cached fix at each redraw only, and
                // myLocationStyle is not applied, where AMap's map follows location updates and
                // draws that style.
                location = DeviceLocation.lastKnown(getContext());
            } catch (SecurityException e) {
                // 没有定位权限时不画定位点
            }
            if (location != null) {
                PointF p = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 9 * density, paint);
                paint.setColor(0xff1e88e5);
                canvas.drawCircle(p.x, p.y, 7 * density, paint);
            }
        }
        placeInfoWindow();
    }

    private Path path(List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    /** Keeps the shown info window centred above its marker. */
    void placeInfoWindow() {
        Marker marker = map.infoWindowMarker;
        if (marker == null || marker.getPosition() == null || map.infoWindowView == null) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        map.infoWindowView.measure(unspecified, unspecified);
        PointF p = map.toScreen(marker.getPosition());
        map.infoWindowView.setTranslationX(p.x - map.infoWindowView.getMeasuredWidth() / 2f);
        map.infoWindowView.setTranslationY(p.y - iconHeight(marker) - map.infoWindowView.getMeasuredHeight());
    }
}
