package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * Stand-in for AMap's DistrictSearch over the areas of the stand-in's place list (see Places):
 * the areas whose name is or begins with the keywords ("海淀" finds 海淀区), with their outlines
 * when asked, handed to the listener on the main thread with code 1000, or with NO_DATA and no
 * area when the list has none of that name.
 */
public class DistrictSearch {
    static final int NO_DATA = 1901;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query = new DistrictSearchQuery();
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        ArrayList<DistrictItem> items = new ArrayList<>();
        String keywords = query.keywords;
        for (Places.District district : Places.districts()) {
            if (keywords != null && !keywords.isEmpty() && district.name.startsWith(keywords)) {
                DistrictItem item = new DistrictItem();
                item.citycode = district.citycode;
                item.center = new LatLonPoint(district.lat, district.lng);
                if (query.showBoundary) {
                    item.boundary = district.boundary.toArray(new String[0]);
                }
                items.add(item);
            }
        }
        AMapException outcome = items.isEmpty() ? new AMapException("没有找到该区域", NO_DATA)
                : new AMapException("success", AMapException.CODE_AMAP_SUCCESS);
        DistrictResult result = new DistrictResult(items, outcome);
        main.post(() -> {
            if (listener != null) {
                listener.onDistrictSearched(result);
            }
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
