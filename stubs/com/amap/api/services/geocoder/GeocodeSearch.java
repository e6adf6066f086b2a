package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeSearch: only its listener type, which the app implements; the app
 * starts no geocoding.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
