/*
 * Shows one received location on an AMap map and lets the user hand it to an external map app. The
 * coordinates are read once from the lat and lng intent extras in onCreate and are kept in fields
 * for the navigation button. The activity forwards onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy to the MapView, which needs these calls to render and to free
 * its resources.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jaldelia.jaldelia.R;

/**
 * 查看聊天里收到的位置（extras lat、lng）：地图上标出该点，“导航”交给手机上的地图应用
 */
public class ChatNavigationActivity extends AppCompatActivity {

    private MapView navigationMap;
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_navigation);
        // Missing extras default to 0, so an intent without coordinates shows the point 0,0
        // instead of failing.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.navigation_btn).setOnClickListener(v -> navigation());
        navigationMap = findViewById(R.id.navigation_map);
        // The saved state is passed so the map view can restore itself. This must happen before
        // getMap is used below.
        navigationMap.onCreate(savedInstanceState);
        AMap aMap = navigationMap.getMap();
        // Also shows the user's own position alongside the marker.
        aMap.setMyLocationEnabled(true);
        LatLng latLng = new LatLng(lat, lng);
        aMap.addMarker(new MarkerOptions().position(latLng));
        // Centres on the marker at zoom level 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * 以 geo 链接打开地图应用，目的地为该点
     */
    private void navigation() {
        // The point is given both as the geo coordinates and as the q query. For example, lat 31.2
        // and lng 121.5 give geo:31.2,121.5?q=31.2,121.5.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no installed app handles geo links, the user gets a toast instead of a crash.
            Toast.makeText(this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigationMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        navigationMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigationMap.onDestroy();
    }
}
