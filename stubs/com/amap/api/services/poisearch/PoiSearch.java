package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's PoiSearch over the stand-in's place list (see Places): places whose name,
 * address, district or city contain the keyword and whose type contains the category, inside the
 * bound's circle when one is set, those in the query's city first, nearest first when the bound
 * sorts by distance, one page at a time. Results reach the listener on the main thread with code
 * 1000; an id not in the list gives a null item with NO_SUCH_POI.
 */
public class PoiSearch {
    static final int NO_SUCH_POI = 1901;
    private final Query query;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.places()) {
            if (Places.matches(query.query, place.name, place.address, place.district, place.city)
                    && Places.matches(query.ctgr, place.type)
                    && (bound == null || distance(place) <= bound.radius)) {
                found.add(place);
            }
        }
        Comparator<Places.Place> order = Comparator.comparing(place -> !inCity(place));
        if (bound != null && bound.distanceSort) {
            order = order.thenComparingDouble(this::distance);
        }
        found.sort(order);
        int from = (Math.max(1, query.pageNum) - 1) * query.pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(item(found.get(i)));
        }
        PoiResult result = new PoiResult(query, page);
        main.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem found = null;
        for (Places.Place place : Places.places()) {
            if (place.id.equals(poiId)) {
                found = item(place);
            }
        }
        PoiItem item = found;
        main.post(() -> {
            if (listener != null) {
                listener.onPoiItemSearched(item, item != null ? AMapException.CODE_AMAP_SUCCESS : NO_SUCH_POI);
            }
        });
    }

    private boolean inCity(Places.Place place) {
        String city = query.city;
        return city == null || city.isEmpty() || city.equals(place.city) || city.equals(place.citycode)
                || city.equals(place.adcode) || place.city.startsWith(city);
    }

    private double distance(Places.Place place) {
        return Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lng);
    }

    private static PoiItem item(Places.Place place) {
        PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.name, place.address);
        item.setCityName(place.city);
        item.setAdName(place.district);
        return item;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort = true;
        private boolean subPois;

        public Query(String query, String ctgr) {
            this(query, ctgr, "");
        }

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Kept only: the order is set by the bound. */
        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        /** Kept only: listed places have no sub-places. */
        public void requireSubPois(boolean subPois) {
            this.subPois = subPois;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        /** A circle of radius metres; distanceSort puts the nearest first. */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
