package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's AMapNavi, one shared instance: a calculation makes one route of straight
 * legs from the start through the way points to the end (AMapNaviPath: great-circle lengths, time
 * at DRIVE_SPEED), whatever the strategy. startNavi(EMULATOR) drives the selected route at the
 * emulator speed, startNavi(GPS) follows the device position (see DeviceLocation) and counts a
 * point as reached within ARRIVE_RADIUS metres. Each second it reports the position and the leg
 * (step) it is on, then each way point reached and the arrival. All listener calls come on the
 * main thread, after the call that caused them has returned.
 */
public class AMapNavi {
    /** Route time is reckoned at 50 km/h. */
    private static final double DRIVE_SPEED = 50 / 3.6;
    private static final double ARRIVE_RADIUS = 30;
    private static final long TICK = 1000;
    private static AMapNavi instance;
    private static int nextRouteId = 1;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    final List<AMapNaviView> views = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selectedRouteId = -1;
    private boolean multipleRouteNaviMode;
    private boolean useInnerVoice;
    private AMapCarInfo carInfo;
    /** km/h */
    private int emulatorSpeed = 60;

    private AMapNaviPath drivePath;
    private int naviType;
    /** Bumped by every start and stop, so that a drive stopped from a listener says no more. */
    private int run;
    /** Metres driven by the emulator. */
    private double travelled;
    /** Index in the route's points of the next point to reach. */
    private int nextPoint;
    private final Runnable tick = this::tick;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Stops navigation and drops the shared instance and its listeners. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setMultipleRouteNaviMode(boolean multiple) {
        multipleRouteNaviMode = multiple;
    }

    public void setUseInnerVoice(boolean use) {
        useInnerVoice = use;
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /** km/h */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /** Packs the five choices into one strategy number; straight legs are the same for all. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Uses the first start and the first end. Without either the calculation fails (error 2);
     * else the new route replaces the earlier ones and is selected.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            main.post(() -> {
                for (AMapNaviListener listener : listeners) {
                    listener.onCalculateRouteFailure(2);
                    listener.onCalculateRouteFailure(new AMapCalcRouteResult(new int[0]));
                }
            });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        AMapNaviPath path = new AMapNaviPath(points, DRIVE_SPEED);
        int routeId;
        synchronized (AMapNavi.class) {
            routeId = nextRouteId++;
        }
        main.post(() -> {
            paths.clear();
            paths.put(routeId, path);
            selectedRouteId = routeId;
            int[] ids = {routeId};
            for (AMapNaviListener listener : listeners) {
                listener.onCalculateRouteSuccess(ids);
                listener.onCalculateRouteSuccess(new AMapCalcRouteResult(ids));
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public AMapNaviPath getNaviPath() {
        return paths.get(selectedRouteId);
    }

    public boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) {
            return false;
        }
        selectedRouteId = id;
        return true;
    }

    /** False when no route is calculated. A new start ends the drive before it. */
    public boolean startNavi(int type) {
        AMapNaviPath path = getNaviPath();
        if (path == null) {
            return false;
        }
        stopNavi();
        int thisRun = run;
        naviType = type;
        drivePath = path;
        travelled = 0;
        nextPoint = 1;
        main.post(() -> {
            if (run != thisRun) {
                return;
            }
            for (AMapNaviView view : views) {
                view.showPath(path);
            }
            for (AMapNaviListener listener : listeners) {
                listener.onStartNavi(type);
            }
            tick();
        });
        return true;
    }

    public void stopNavi() {
        run++;
        main.removeCallbacks(tick);
    }

    private void tick() {
        int thisRun = run;
        List<NaviLatLng> points = drivePath.getCoordList();
        int last = points.size() - 1;
        NaviLatLng position;
        if (naviType == NaviType.EMULATOR) {
            position = pointAt(points, travelled);
        } else {
            Location location = null;
            try {
                location = DeviceLocation.lastKnown(context);
            } catch (SecurityException e) {
                // 没有定位权限，等下一次
            }
            if (location == null) {
                main.postDelayed(tick, TICK);
                return;
            }
            position = new NaviLatLng(location.getLatitude(), location.getLongitude());
        }
        List<Integer> wayPointsReached = new ArrayList<>();
        while (nextPoint <= last && reached(points, nextPoint, position)) {
            if (nextPoint < last) {
                wayPointsReached.add(nextPoint - 1);
            }
            nextPoint++;
        }
        for (AMapNaviView view : views) {
            view.showCar(position);
        }
        AMapNaviLocation naviLocation = new AMapNaviLocation(position, Math.min(nextPoint - 1, last - 1), System.currentTimeMillis());
        for (AMapNaviListener listener : listeners) {
            listener.onLocationChange(naviLocation);
        }
        for (int wayPoint : wayPointsReached) {
            for (AMapNaviListener listener : listeners) {
                if (run == thisRun) {
                    listener.onArrivedWayPoint(wayPoint);
                }
            }
        }
        if (run != thisRun) {
            return;
        }
        if (nextPoint > last) {
            run++;
            int arrivedRun = run;
            for (AMapNaviListener listener : listeners) {
                listener.onArriveDestination();
            }
            if (naviType == NaviType.EMULATOR && run == arrivedRun) {
                for (AMapNaviListener listener : listeners) {
                    listener.onEndEmulatorNavi();
                }
            }
            return;
        }
        travelled += emulatorSpeed / 3.6 * TICK / 1000;
        main.postDelayed(tick, TICK);
    }

    /** The emulator has passed a point once it has driven the route up to it. */
    private boolean reached(List<NaviLatLng> points, int index, NaviLatLng position) {
        if (naviType != NaviType.EMULATOR) {
            return AMapNaviPath.distance(position, points.get(index)) <= ARRIVE_RADIUS;
        }
        double upTo = 0;
        for (int i = 1; i <= index; i++) {
            upTo += AMapNaviPath.distance(points.get(i - 1), points.get(i));
        }
        return travelled >= upTo;
    }

    /** The point the given distance along the legs (the end once past it). */
    private static NaviLatLng pointAt(List<NaviLatLng> points, double metres) {
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1);
            NaviLatLng b = points.get(i);
            double leg = AMapNaviPath.distance(a, b);
            if (metres < leg) {
                double f = metres / leg;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            metres -= leg;
        }
        return points.get(points.size() - 1);
    }
}
