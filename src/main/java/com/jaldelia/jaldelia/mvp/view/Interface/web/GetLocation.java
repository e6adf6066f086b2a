/*
 * Checks whether GPS is on. If it is, reads the last known location and logs it; if not, asks the
 * user to turn location on. All state is static: showGPSContacts stores the activity and a
 * LocationManager, and getLocation reads that activity, so showGPSContacts must run first. Nothing
 * is returned.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.cjt2325.cameralibrary.util.LogUtil;

public class GetLocation {

    private static LocationManager lm;

    /**
     * Activity from the latest showGPSContacts call, used for the location service and the
     * permission checks.
     */
    private static Activity activity;
    /* 打开gps服务请求码. */
    private static final int PRIVATE_CODE = 1315;

    private static final int BAIDU_READ_PHONE_STATE = 100;

    public static void showGPSContacts(Activity activity) {
        GetLocation.activity = activity;
        //创建Location管理器
        lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //通过管理器检测GPS是否可用
        boolean gpsIsOPen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS on, a fix is read now. With GPS off, a toast shows and the location settings
        // screen opens with request code PRIVATE_CODE.
        if (gpsIsOPen) {// 开启了
            getLocation();
        } else {
            //系统检测到未开启GPS,请开启
            Toast.makeText(GetLocation.activity, "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            GetLocation.activity.startActivityForResult(intent, PRIVATE_CODE);
        }
    }

    private static void getLocation(){
        //获取位置管理服务
        LocationManager locationManager;
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager)activity.getSystemService(serviceName);
        //查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);  //低功耗
        // Passing true limits the choice to enabled providers that best fit fine accuracy at low
        // power.
        String provider = locationManager.getBestProvider(criteria, true);
        // Returns quietly when neither fine nor coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        // Gives a cached fix, or null, without starting new updates.
        Location location = locationManager.getLastKnownLocation(provider);
        updateLocation(location);
    }

    private static void updateLocation(Location location){
        if (location != null){
            LogUtil.e("维度："+location.getLatitude()+"\n经度"+location.getLongitude());
        }else{
            LogUtil.e("无法获取到位置信息");
        }
    }
}
