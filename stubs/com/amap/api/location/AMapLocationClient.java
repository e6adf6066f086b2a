package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

/**
 * Stand-in for AMap's AMapLocationClient: reports the device position (see DeviceLocation) to its
 * listener on the main thread, at once on startLocation and then every option interval until
 * stopLocation, or only once when the option says so. Like AMap's it can only be built after
 * updatePrivacyShow and updatePrivacyAgree. The address comes from the stand-in's place list (see
 * AMapLocation).
 */
public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable report = this::report;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("please call updatePrivacyShow and updatePrivacyAgree first");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The client has one listener; a new one (or null) replaces it. */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            main.postDelayed(report, option.getInterval());
        }
        AMapLocation result = current();
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private AMapLocation current() {
        Location location;
        try {
            // Only the newest cached fix is read and no fresh fix is ever requested; AMap's client
            // locates the device itself and returns GCJ-02 coordinates.
            location = DeviceLocation.lastKnown(context);
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (location == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有可用的位置");
        }
        AMapLocation result = new AMapLocation(location);
        Places.Place place = option.isNeedAddress()
                ? Places.nearest(location.getLatitude(), location.getLongitude(), AMapLocation.ADDRESS_RADIUS) : null;
        if (place != null) {
            // The country is fixed, and poiName and aoiName both get the place name, where AMap
            // fills each from its own reverse geocoding.
            result.country = "中国";
            result.province = place.province;
            result.city = place.city;
            result.cityCode = place.citycode;
            result.district = place.district;
            result.adCode = place.adcode;
            result.street = place.street;
            result.address = place.province.equals(place.city)
                    ? place.city + place.district + place.address : place.province + place.city + place.district + place.address;
            result.poiName = place.name;
            result.aoiName = place.name;
        }
        return result;
    }
}
