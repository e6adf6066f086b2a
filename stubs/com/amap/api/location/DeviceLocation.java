package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Part of the AMap stand-in (no AMap class): reads the device position that the location client,
 * the map's location dot and GPS navigation report, i.e. the newest last known location of any
 * of Android's LocationManager providers, as given (no datum shift).
 */
public final class DeviceLocation {

    private DeviceLocation() {
    }

    /**
     * Null when no provider has a fix. Throws SecurityException when the app holds no location
     * permission.
     */
    public static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(false)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
