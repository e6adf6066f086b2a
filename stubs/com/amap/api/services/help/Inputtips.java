package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Inputtips over the stand-in's place list (see Places): tips for the places
 * whose name, address, district or city contain the typed text, those in the query's city first,
 * handed to the listener on the main thread with code 1000.
 */
public class Inputtips {
    private final InputtipsQuery query;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> inCity = new ArrayList<>();
        List<Tip> elsewhere = new ArrayList<>();
        for (Places.Place place : Places.places()) {
            if (Places.matches(query.keyword, place.name, place.address, place.district, place.city)) {
                Tip tip = new Tip();
                tip.poiID = place.id;
                tip.name = place.name;
                tip.address = place.address;
                tip.point = new LatLonPoint(place.lat, place.lng);
                boolean sameCity = query.city == null || query.city.isEmpty() || place.city.startsWith(query.city)
                        || query.city.equals(place.citycode) || query.city.equals(place.adcode);
                (sameCity ? inCity : elsewhere).add(tip);
            }
        }
        inCity.addAll(elsewhere);
        main.post(() -> {
            if (listener != null) {
                listener.onGetInputtips(inCity, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
