package com.amap.api.services.core;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the AMap stand-in (no AMap class): the small place list that the search services and
 * the location client's addresses use instead of AMap's servers. Read once from the class path
 * resource /amap-places.json, else from the file named by the system property amap.places
 * (default stubs/amap-places.json).
 */
public final class Places {
    private static Data data;

    private Places() {
    }

    public static synchronized List<Place> places() {
        return load().places;
    }

    public static synchronized List<District> districts() {
        return load().districts;
    }

    /** The listed place nearest to the point, if it lies within maxMetres; else null. */
    public static Place nearest(double latitude, double longitude, double maxMetres) {
        Place nearest = null;
        double best = maxMetres;
        for (Place place : places()) {
            double distance = distance(latitude, longitude, place.lat, place.lng);
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /** True when the text is empty or any of the fields contains it. */
    public static boolean matches(String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (field != null && field.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Data load() {
        if (data == null) {
            InputStream in = Places.class.getResourceAsStream("/amap-places.json");
            try {
                if (in == null) {
                    in = new FileInputStream(new File(System.getProperty("amap.places", "stubs/amap-places.json")));
                }
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    data = new Gson().fromJson(reader, Data.class);
                }
            } catch (IOException e) {
                Log.w("Places", "no place list: " + e);
                data = new Data();
            }
        }
        return data;
    }

    private static final class Data {
        List<Place> places = new ArrayList<>();
        List<District> districts = new ArrayList<>();
    }

    /** A point of interest. */
    public static final class Place {
        public String id;
        public String name;
        public String type;
        public String address;
        public String street;
        public String province;
        public String city;
        public String citycode;
        public String district;
        public String adcode;
        public double lat;
        public double lng;
    }

    /** A province, city or district with its centre and outline rings ("lng,lat;lng,lat;…"). */
    public static final class District {
        public String name;
        public String level;
        public String citycode;
        public String adcode;
        public double lat;
        public double lng;
        public List<String> boundary = new ArrayList<>();
    }
}
