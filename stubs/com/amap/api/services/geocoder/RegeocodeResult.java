package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeResult, an argument of GeocodeSearch's listener; the app starts no geocoding,
 * so none is made.
 */
public class RegeocodeResult {
}
