/*
 * Opens a map and asks for location permission through EasyPermissions when it is missing. It then
 * takes a single location with address lookup. The callback either shows the error text, or shows
 * the address and moves the camera to the position. The MapView's lifecycle methods are forwarded
 * from the activity, and the location client is destroyed with it.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.jaldelia.jaldelia.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * “我的”页打开的地图：定位一次，地图移到当前位置并显示地址
 */
public class MapActivity extends AppCompatActivity {
    private static final int LOCATION_CODE = 1;

    private MapView mapView;
    private AMap aMap;
    private TextView mapAddress;
    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        mapAddress = findViewById(R.id.map_address);
        mapView = findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before getMap is called and
        // before the other forwarded lifecycle calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "地图需要定位权限", LOCATION_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝时定位失败，显示失败原因
        if (requestCode == LOCATION_CODE) {
            startLocation();
        }
    }

    private void startLocation() {
        // The privacy calls must come before the location client is constructed, as the AMap SDK
        // requires. Construction can still throw, and then no location is attempted.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode delivers a single result, so the listener runs once and the camera is
        // never moved again afterwards.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(aMapLocation -> {
            // A non-zero error code leaves the camera where it was and puts the SDK's error text
            // where the address would go.
            if (aMapLocation.getErrorCode() != 0) {
                mapAddress.setText(aMapLocation.getErrorInfo());
                return;
            }
            mapAddress.setText(aMapLocation.getAddress());
            // The camera jumps to the position at zoom 16 without animation.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));
        });
        mlocationClient.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            // Null when startLocation never ran or its construction failed.
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
    }
}
