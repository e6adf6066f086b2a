/*
 * Runs a simulated turn-by-turn navigation on the shared AMapNavi engine, records the trip and
 * reports it to the server and to embedded web pages. AMapNavi callbacks drive the trip:
 * onStartNavi sends a start record, onLocationChange sends a point each time the route step
 * advances, and endRoute sends an end record once arrival, emulator end, cancel or a double back
 * press occurs. The fields code, lastLocation, distanceSum and recordBeans are shared by these
 * callbacks, so the start record seeds the distance baseline that later records add to. endRoute
 * then takes one live AMapLocationClient fix and uploads the end position. refreshView and
 * onActivityResult connect the route to a popup QuickWebView through WebClass, which loads client
 * pages, returns picked locations and files, and streams upload progress.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.RecordBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.NaviEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.ClientMapNaviEntity;
import com.jaldelia.jaldelia.entity.web.Base64Entity;
import com.jaldelia.jaldelia.msg.map.bean.MyLatLonPoint;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.CompressUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.videocompression.FFmpegCompressor;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.quick.core.util.io.FileUtil;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 导航过程中页面
 * 使用AMapNavi发起模拟导航
 */
public class RouteNaviActivity extends BaseActivity<MinePresenter> implements AMapNaviListener, AMapNaviViewListener, MineContract.IMineView {
    /**
     * Shared navigation engine, set only in initView; it stays null when no location provider
     * exists, which is why endRoute and onDestroy check it first.
     */
    AMapNavi mAMapNavi;
    /**
     * Bound in onCreate; its onCreate, onResume, onPause and onDestroy are forwarded from the
     * matching activity callbacks.
     */
    AMapNaviView mAMapNaviView;
    private static final String TAG = "RouteNaviActivity";

    /***
     * 轨迹
     */
    private int curLinkIndex = -1;
    /**
     * Navigation code from the "code" extra, sent as "navigationCode" with every trip upload and
     * as "code" in page callbacks.
     */
    private String code;
    List<ClientMapNaviEntity.MapNavi> naviLatLngs = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the warning toast, used by onKeyDown
     * for its 2000 ms double-press window.
     */
    private long firstTime = 0;
    /**
     * Step records not yet uploaded; onLocationChange flushes them once two are queued, and
     * endRoute adds any remainder to the end upload.
     */
    private List<RecordBean> recordBeans = new ArrayList<>();
    private Gson myGson = new Gson();
    /**
     * Coordinates of the previous record; the distance from here to the next recorded point is
     * added to distanceSum. Only lat and lng are read.
     */
    private RecordBean lastLocation = new RecordBean();
    //行驶总距离
    private double distanceSum = 0;
    /**
     * Client ids in route order, parsed from the "planClienId" JSON array; onArrivedWayPoint uses
     * the waypoint id as an index into this list.
     */
    private List<String> wayList = new ArrayList<>();
    /**
     * Raw JSON string of the "planClienId" extra that wayList is parsed from.
     */
    private String wayStr;
    private String doWayList;
    private PopupWindow pathPopupWindow;
    /**
     * Page path appended to HttpImpl.WebUrl; whether it is null decides, in refreshView, whether
     * the popup page opens or the activity returns data and finishes.
     */
    private String url;
    /**
     * Sent back to the caller under the key "wayStr" with result code 3030 when the popup page is
     * opened.
     */
    private String endClienId;
    /**
     * Root of the inflated popup layout, also used as the anchor view when the popup is shown.
     */
    private View pathInfolayout;
    /**
     * Web view inside the popup; most WebClass callbacks in this class write to it.
     */
    private QuickWebView clientPathWeb;
    List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Chosen in initView, GPS first and network second.
     */
    private String locationProvider;
    /**
     * 定位类
     */
    public AMapLocationClient mlocationClient;
    /**
     * Used by getLastKnownLocation to read the cached fixes for the start and end records.
     */
    private LocationManager locationManager;
    /**
     * Kept so initPathPop can pass it to the WebClass bridge.
     */
    Bundle savedInstanceState = null;
    /**
     * Built again on each getMyLocation call for the one-shot end-position lookup.
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * The navi view receives savedInstanceState before its listener and options are set, and
     * initPathPop runs last so the popup exists before refreshView can show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        mAMapNaviView = findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        // Night style is turned on only when uiMode equals exactly 0x21; any other value leaves
        // the day style.
        mAMapNaviView.getViewOptions().setNaviNight(getApplicationContext().getResources().getConfiguration().uiMode == 0x21);
        // A new options object carries auto car lock, a red leader line and the traffic bar, and
        // is then applied to the view as a whole.
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        //是否自动锁车
        options.setAutoLockCar(true);
        //是否是引导线模式
        options.setLeaderLineEnabled(getResources().getColor(R.color.red));
        //是否显示路况条
        options.setTrafficLine(true);
        //设置导航界面的配置
        mAMapNaviView.setViewOptions(options);
        initPathPop();
    }

    /**
     * Result callback for presenter requests; only NaviEntity and UpLoadFileEntity responses are
     * acted on.
     */
    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Any response whose msg is not exactly "Success" is dropped without feedback.
        if (baseEntity.msg.equals("Success")) {
            if (baseEntity instanceof NaviEntity) {
                NaviEntity entity = (NaviEntity) baseEntity;
                if (entity != null) {
                    // Only a NaviEntity whose data type is 3 triggers page handling; other types
                    // are ignored.
                    if (entity.getData().getType() == 3) {
                        // With no page path the route summary goes back to the calling page and
                        // this screen closes; with a path the popup page opens and navigation
                        // keeps running.
                        if (this.url == null) {
                            WebClass.GotoClient(code,2);
                            Bundle extras = getIntent().getExtras();
                            String returnPosition = extras.getString("returnPosition");
                            // The list sent holds two entries: first the position passed in
                            // through the "returnPosition" extra, then this route's total length,
                            // time and toll cost with the flag 1.
                            WebClass.ReturnPosition java = new Gson().fromJson(returnPosition, WebClass.ReturnPosition.class);
                            WebClass.ReturnPosition snd = new WebClass.ReturnPosition(mAMapNavi.getNaviPath().getAllLength(), mAMapNavi.getNaviPath().getAllTime(), mAMapNavi.getNaviPath().getTollCost(), 1);
                            List<WebClass.ReturnPosition> list = new ArrayList<>();
                            list.add(java);
                            list.add(snd);
                            WebClass.returnMapDate(new Gson().toJson(list));
                            // The only place in this class that finishes the activity.
                            finish();
                        } else {
                            // Sets result 3030 but does not finish, so the caller receives it only
                            // when this activity later closes.
                            Intent mIntent = new Intent();
                            mIntent.putExtra("wayStr", this.endClienId);
                            clientPathWeb.loadUrl(HttpImpl.WebUrl+this.url);
                            setResult(3030, mIntent);
                            WebClass.GotoClient(code,2,clientPathWeb);
                            // The popup is full screen and anchored at the bottom of its own
                            // layout view.
                            pathPopupWindow.showAtLocation(pathInfolayout, Gravity.BOTTOM, 0, 0);
                        }
                    }


                }
            }else if (baseEntity instanceof UpLoadFileEntity){
                // A confirmed upload is wrapped in a one-element list before it is handed to the
                // popup page.
                UpLoadFileEntity entity = (UpLoadFileEntity) baseEntity;
                if (entity.getData() != null) {
                    //状态
                    hideDialog();
                    List<UpLoadFileEntity> fEntityList = new ArrayList<>();
                    fEntityList.add(entity);
                    String json = new Gson().toJson(fEntityList);
                    WebClass.returnFid(json,clientPathWeb);
                }
            }
        }
    }

    /**
     * Builds the full-screen popup that hosts the client web page; it is created once and reused
     * by refreshView.
     */
    public void initPathPop(){
        pathInfolayout = LayoutInflater.from(this).inflate(R.layout.client_path_web, null);
        pathPopupWindow = new PopupWindow(pathInfolayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //点击空白处时，隐藏掉pop窗口
        pathPopupWindow.setFocusable(true);
        // Together with focusable and outside-touchable, the background drawable lets a tap
        // outside the content close the popup.
        pathPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        pathPopupWindow.setOutsideTouchable(true);
        pathPopupWindow.setTouchable(true);
        pathPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        clientPathWeb = pathInfolayout.findViewById(R.id.client_path_web);
        // The JavaScript bridge named "android" is attached only if url already holds a value when
        // this runs.
        if (url!=null){
            clientPathWeb.addJavascriptInterface(new WebClass(this,clientPathWeb,savedInstanceState), "android");
        }
    }

    @Override

    public void initView() {
        // The storage permission request is asynchronous; the code below continues without waiting
        // for the answer.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        // The same system service is fetched twice; the second assignment replaces the first with
        // the same manager.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network because it is tested first.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // With no provider the method returns before the engine is obtained, so mAMapNavi
            // stays null and code, wayList, endClienId and url are never read from the extras.
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // getInstance returns the shared engine, so startNavi runs on whatever route that
            // engine already holds; no route is calculated in this class.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            //基础配置信息
            mAMapNavi.setUseInnerVoice(true);
            //模拟导航，真实导航请使用startNavi(NaviType.GPS)
            mAMapNavi.setEmulatorNaviSpeed(600);
            // EMULATOR mode means the engine moves along the route by itself at the set emulator
            // speed and calls onEndEmulatorNavi when it reaches the end.
            mAMapNavi.startNavi(NaviType.EMULATOR);
            Bundle extras = getIntent().getExtras();
            code = extras.getString("code");
            try {
                wayStr = extras.getString("planClienId", null);
                // When "planClienId" is absent, wayStr is null and Gson returns null, so wayList
                // becomes null and onArrivedWayPoint skips its work.
                wayList = new Gson().fromJson(wayStr, new TypeToken<List<String>>() {
                }.getType());
                endClienId = extras.getString("endClienId");
                url = extras.getString("url");
            } catch (NullPointerException e) {

            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void inject() {
        // Builds the Dagger component with a MineModels bound to this view and injects this
        // activity's dependencies.
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void outLogin() {

    }

    @Override
    public int bindLayout() {
        // Layout that must contain the navi_view used in onCreate.
        return R.layout.activity_route_navi;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is evaluated again on resume, so a theme change made while paused takes
        // effect.
        mAMapNaviView.getViewOptions().setNaviNight(getApplicationContext().getResources().getConfiguration().uiMode == 0x21);
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Navigation is stopped and this listener removed so engine callbacks no longer reach the
        // activity; a live location client is stopped and released as well.
        mAMapNaviView.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        Log.i(TAG, "onInitNaviSuccess: ");
    }

    @Override
    public void onStartNavi(int type) {
        // Start record, type 2, with distance 0; it is uploaded on its own, not queued in
        // recordBeans.
        RecordBean recordBean = new RecordBean();
        recordBean.setType(2);
        // Takes the most accurate cached device fix, not the engine's position.
        Location location = getLastKnownLocation(locationManager);
        // With no cached fix nothing is uploaded and lastLocation is not seeded, so the first step
        // distance is measured from its default coordinates.
        if (location == null) {
            return;
        }
        recordBean.setLng(location.getLongitude());
        recordBean.setLat(location.getLatitude());
        recordBean.setTime(location.getTime());
        recordBean.setDistance(0);
        List<RecordBean> list = new ArrayList<>();
        list.add(recordBean);
        // Seeds the distance baseline that onLocationChange and endRoute measure from.
        lastLocation.setLat(location.getLatitude());
        lastLocation.setLng(location.getLongitude());
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.readIntData("userId"));
        map.put("navigationCode", code);
        map.put("record", list);
        map.put("type", 2);
        // Sends the one-record list with user id, navigation code and type 2.
        p.requestUpLoadNavi(map);
        list.clear();
    }
    /**
     * Ends the trip at most once: it stops the engine, builds the end record and starts a location
     * lookup that completes the end upload.
     */
    public void endRoute(){
        // Arrival, emulator end, cancel and the double back press all call this method; the
        // routeEnded flag lets only the first call through.
        if (mAMapNavi == null || routeEnded) {
            return;
        }
        // The flag is set before stopNavi, so any later call returns at the guard.
        routeEnded = true;
        mAMapNavi.stopNavi();

        RecordBean recordBean = new RecordBean();
        recordBean.setType(3);
        Location location = getLastKnownLocation(locationManager);
        if (location != null) {
            recordBean.setLng(location.getLongitude());
            recordBean.setLat(location.getLatitude());
            recordBean.setTime(location.getTime());
            // Adds the stretch from the last recorded point to the current cached fix. For
            // example, with distanceSum at 1200 and a stretch of 300, the end record carries 1500.
            double GetLongDistance = DistanceUtil.GetLongDistance(lastLocation.getLng(), lastLocation.getLat(), location.getLongitude(), location.getLatitude());
            distanceSum += GetLongDistance;
        }
        // With no cached fix the end record carries only its type and the distance summed so far.
        recordBean.setDistance(distanceSum);
        // Queued step records go first, followed by the end record, and the queue is emptied.
        List<RecordBean> list = new ArrayList<>(recordBeans);
        list.add(recordBean);
        recordBeans.clear();
        // Kept in a field because the location listener in getMyLocation adds "endPosition" and
        // performs the upload later.
        endMap = new HashMap<>();
        endMap.put("userId", SpUtils.readIntData("userId"));
        endMap.put("navigationCode", code);
        endMap.put("record", list);
        // Finish type sent with every end upload from this method.
        endMap.put("finishType","正常结束");
        // The end upload happens only once this lookup delivers a fix with an address.
        getMyLocation();
    }
    private Map<String, Object> endMap;
    private PoiBean endPoiBean;
    private boolean routeEnded = false;

    /**
     * Starts a continuous high-accuracy location client; its listener completes endMap with the
     * end position, uploads it and releases the client.
     */
    public void getMyLocation() {
        // 获取位置信息
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        // Privacy consent is set before the client is constructed.
        AMapLocationClient.updatePrivacyAgree(this,true);
        AMapLocationClient.updatePrivacyShow(this,true,true);
        try {
            // If construction throws, the exception is only printed and the calls below run on
            // whatever mlocationClient holds.
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位场景为签到模式
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //关闭单次定位
        mLocationOption.setOnceLocation(false);
        //关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔为1s
        mLocationOption.setInterval(1000);
        //把定位参数设置给客户端，推荐start之前进行
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes with a nonzero error code are only logged, and the client keeps trying
                // every second.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        Log.i(TAG, "onLocationChanged:accuracy " + aMapLocation.getAccuracy());
                        // Fixes with an empty address are skipped; the client keeps delivering
                        // fixes until one carries an address.
                        if (!aMapLocation.getAddress().equals("")) {
                            endPoiBean = new PoiBean();
                            endPoiBean.setTitleName(aMapLocation.getPoiName());
                            endPoiBean.setCityName(aMapLocation.getCity());
                            endPoiBean.setAd(aMapLocation.getAddress());
                            endPoiBean.setSnippet(aMapLocation.getStreet());
                            // Stored as latitude then longitude, the order MyLatLonPoint takes
                            // them here.
                            endPoiBean.setPoint(new MyLatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                            endPoiBean.setTime(aMapLocation.getTime());
                            endMap.put("endPosition",endPoiBean);
                            // Uploads the records, finish type and end position together in one
                            // request.
                            p.requestUpLoadNavi(endMap);
                            // Releasing the client after the first usable fix makes this listener
                            // upload only once.
                            mlocationClient.onDestroy();
                            mlocationClient.unRegisterLocationListener(this);
                        }
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        // Locating starts only after the option and listener are set.
        mlocationClient.startLocation();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {//2s内再次选择back键有效
                firstTime = secondTime;
                ToastUtils.showMsg("再次点击结束导航");
                // The warning press returns false without calling super, so the activity stays
                // open.
                return false;
            } else {
                // Ends the trip but does not close the screen; both back branches return false.
                endRoute();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the cached fix with the smallest accuracy radius among enabled providers, or null
     * when none has a fix.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // When neither fine nor coarse location is granted, the method returns null at the
            // first provider; with no enabled providers the loop never runs and null is returned
            // too.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return null;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // A lower accuracy value means a tighter radius, so the smaller one wins;
                // providers with no cached fix are skipped.
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.i(TAG, "onCalculateRouteFailure: " + errorInfo);

    }

    @Override
    public void onReCalculateRouteForYaw() {
        Log.i(TAG, "onReCalculateRouteForYaw: ");
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        Log.i(TAG, "onReCalculateRouteForTrafficJam: ");
    }

    /**
     * The waypoint id is an index into wayList; the matching client id is sent to the popup page
     * as a one-element "clienId" list together with the navigation code.
     */
    @Override
    public void onArrivedWayPoint(int wayID) {
        try {
            LogUtils.json(wayList);
            // A null wayList (no "planClienId" extra) sends nothing.
            if (wayList != null) {
                // An id beyond the list's end throws IndexOutOfBoundsException, which the catch
                // below swallows, so nothing is sent.
                String s = wayList.get(wayID);
                List<String> strings = new ArrayList<>();
                strings.add(s);
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("clienId", strings);
                stringObjectMap.put("code", code);
                WebClass.returnPath(new Gson().toJson(stringObjectMap), clientPathWeb);
            }
        } catch (IndexOutOfBoundsException e) {

        }

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        Log.i(TAG, "onGpsOpenStatus: " + enabled);

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Records one point per new route step and uploads them in batches of two.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        // Only a higher step index than the last recorded one creates a record. Starting from -1:
        // step 0 is recorded, further fixes on step 0 are ignored, and step 1 adds its distance
        // and, with two records queued, triggers an upload.
        if (curLinkIndex < location.getCurStepIndex()) {
            curLinkIndex = location.getCurStepIndex();
            RecordBean recordBean = new RecordBean();
            recordBean.setLat(location.getCoord().getLatitude());
            recordBean.setLng(location.getCoord().getLongitude());
            recordBean.setStep(location.getCurStepIndex());
            recordBean.setTime(location.getTime());
            recordBean.setType(0);
            // Step 0 adds no distance, so the gap between the device fix from onStartNavi and the
            // route's first point is never counted.
            if (location.getCurStepIndex() != 0) {
                double getlongDistance = DistanceUtil.GetLongDistance(lastLocation.getLng(), lastLocation.getLat(), location.getCoord().getLongitude(), location.getCoord().getLatitude());
                distanceSum += getlongDistance;
            }
            recordBean.setDistance(distanceSum);
            // The baseline moves to every recorded point, so distanceSum grows one step segment at
            // a time.
            lastLocation.setLat(location.getCoord().getLatitude());
            lastLocation.setLng(location.getCoord().getLongitude());
            recordBeans.add(recordBean);
            // Two queued records trigger an upload and a reset; a single leftover record waits for
            // the next step or for endRoute.
            if (recordBeans.size() >= 2) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", SpUtils.readIntData("userId"));
                map.put("navigationCode", code);
                map.put("record", recordBeans);
                // Step uploads carry "code" 56 and no "type", unlike the start upload.
                map.put("code", 56);
                p.requestUpLoadNavi(map);
                recordBeans.clear();
            }
        }

    }

    @Override
    public void onGetNavigationText(int type, String s) {
        Log.i(TAG, "onGetNavigationText: " + type + s);

    }

    @Override
    public void onGetNavigationText(String s) {
        Log.i(TAG, "onGetNavigationText: " + s);

    }

    /**
     * Because navigation runs in EMULATOR mode, the end of the simulation is treated as arrival;
     * endRoute's flag keeps this from uploading twice if onArriveDestination also fires.
     */
    @Override
    public void onEndEmulatorNavi() {
        Log.i(TAG, "onEndEmulatorNavi: ");
        Log.i(TAG, "onArriveDestination: ");
        ToastUtils.showMsg("您已到达目的地");
        endRoute();

    }

    @Override
    public void onArriveDestination() {
        ToastUtils.showMsg("您已到达目的地");
        // Arrival shows the same toast and ends the trip once.
        endRoute();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling from the navi view ends the trip like an arrival, and the end record is sent
        // with the same "正常结束" finish type.
        endRoute();
    }

    @Override
    public boolean onNaviBackClick() {
        Log.i(TAG, "onNaviBackClick:onNaviBackClick");
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {
        Log.i(TAG, "onNaviMapMode:onNaviMapMode " + i);
    }

    @Override
    public void onNaviTurnClick() {
        Log.i(TAG, "onNaviTurnClick:onNaviTurnClick ");
    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    /**
     * Sends the results of screens and pickers opened by the web page back to it; branches are
     * tested in order, and the first matching request and result code pair wins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A location pick returns coordinates, address and a local path to the page as one JSON
        // LocationBean; missing coordinates default to 0.
        if (requestCode == 1002 && resultCode == 1003) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String localPath = data.getStringExtra("path");
            LocationBean locationBean = new LocationBean(address, latitude, longitude, localPath);
            WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
        }else if (resultCode == 301) {
            try {
                String address = data.getStringExtra("addressCheck");
                WebClass.callJs(address, clientPathWeb);
            } catch (NullPointerException e) {

            }
        } else if (requestCode == 108 && resultCode == 1545) {
            // Only a non-null "s" extra is passed on to the page.
            String s = data.getStringExtra("s");
            if (s != null) {
                WebClass.returnFlow(s, clientPathWeb,this);
            }
        } else if (requestCode == 1551 && resultCode == 1056) {
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 5489 && resultCode == 5458) {
            // Saves the returned draft under "web_drafts" before the page is asked to reload its
            // drafts.
            SpUtils.saveData("web_drafts", data.getExtras().getString("navingData"));
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 1054 && resultCode == 8785) {
            // Sends the "resule" extra to the page unchanged.
            String resule = data.getExtras().getString("resule");
            WebClass.returnRQString(resule);
        } else if (requestCode == 1002 && resultCode == 1003) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String localPath = data.getStringExtra("path");
            LocationBean locationBean = new LocationBean(address, latitude, longitude, localPath);
            WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
        } else if (requestCode == 2455) {
            // Accepts any result code and takes only the first file from the picker's shared list;
            // an empty list does nothing.
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            if (files.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                File file = new File(files.get(0).getPath());
                String file1 = file.getPath();
                map.put("uploadType", 1);
                map.put("file", file1);
                // The fileId stays empty; the random uuid is the id the page uses to match this
                // upload's entry.
                map.put("fileId", "");
                String uuid = UUID.randomUUID().toString();
                map.put("uuid", uuid);
                map.put("code", 15);
                UpLoadFileEntity entity = new UpLoadFileEntity();
                UpLoadFileEntity.DataBean bean1 = new UpLoadFileEntity.DataBean();
                bean1.setName(file.getName());
                bean1.setUuid(uuid);
                entity.setData(bean1);
                String json = GsonUtils.toJson(entity);
                // The page gets the file name and uuid before the upload begins, so it can show
                // the entry before any progress arrives.
                WebClass.returnFileInfo(json);

                class ThreadTest extends Thread{
                    @Override
                    public void run() {
                        p.requestUpLoadFile(map, progressListener);
                    }
                }
                // The upload request runs on a new thread and reports progress through
                // progressListener.
                new ThreadTest().start();

            }
        } else if (requestCode == 103) {
            try {
                // A missing Intent or path throws NullPointerException, which the catch swallows,
                // so nothing is uploaded.
                String path = data.getStringExtra("path");
                Map<String, Object> map = new HashMap<>();
                File file = new File(path);
                //压缩
                CompressHelper.Builder compressHelper = new CompressHelper.Builder(this);
                // The image is compressed at quality 50 and the compressed copy is uploaded, but
                // the page is shown the original file's name.
                File saveFile = compressHelper.setQuality(50).build().compressToFile(file);
                //压缩结束
                String file1 = saveFile.getPath();
                map.put("uploadType", 2);
                map.put("file", file1);
                map.put("fileId", "");
                map.put("code", 15);
                String uuid = UUID.randomUUID().toString();
                map.put("uuid", uuid);
                UpLoadFileEntity entity = new UpLoadFileEntity();
                UpLoadFileEntity.DataBean bean = new UpLoadFileEntity.DataBean();
                bean.setName(file.getName());
                bean.setUuid(uuid);
                entity.setData(bean);
                String json = GsonUtils.toJson(entity);
                WebClass.returnFileInfo(json);
                class ThreadTest extends Thread{
                    @Override
                    public void run() {
                        p.requestUpLoadFile(map, progressListener);
                    }
                }
                // As with the file picker, this upload runs on its own thread.
                new ThreadTest().start();

            } catch (NullPointerException e) {

            }
        } else if (requestCode == 188) {
            // Each selected image is uploaded in turn on the calling thread; num keeps the
            // selection count.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();

            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i) != null){
                    File file;
                    Map<String, Object> map1 = new HashMap<>();
                    try {
                        // new File throws NullPointerException for a null real path, so the plain
                        // path is used instead.
                        file = new File(selectList.get(i).getRealPath());
                    } catch (NullPointerException e) {
                        file = new File(selectList.get(i).getPath());
                    }
                    String path = file.getPath();
                    map1.put("uploadType", 2);
                    map1.put("file", path);
                    map1.put("fileId", "");
                    map1.put("code", 15);
                    String uuid = UUID.randomUUID().toString();
                    map1.put("uuid", uuid);
                    UpLoadFileEntity entity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean bean1 = new UpLoadFileEntity.DataBean();
                    bean1.setName(file.getName());
                    bean1.setUuid(uuid);
                    entity.setData(bean1);
                    String json = GsonUtils.toJson(entity);
                    WebClass.returnFileInfo(json);
                    // Uploads with type 2 under this item's uuid and reports progress through
                    // progressListener.
                    p.requestUpLoadFile(map1, progressListener);
                }
            }
        } else if (requestCode == 109) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();

            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i) != null){
                    File file;
                    Map<String, Object> map1 = new HashMap<>();
                    // A non-original pick uses the compressed copy and falls back to the real
                    // path; an original pick uses the real path and falls back to the plain path.
                    if (!selectList.get(i).isOriginal()) {
                        try {
                            file = new File(selectList.get(i).getCompressPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getRealPath());
                        }
                    }else {
                        try {
                            file = new File(selectList.get(i).getRealPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getPath());
                        }
                    }
                    String path = file.getPath();
                    map1.put("uploadType", 2);
                    map1.put("file", path);
                    map1.put("fileId", "");
                    map1.put("code", 15);
                    String uuid = UUID.randomUUID().toString();
                    map1.put("uuid", uuid);
                    UpLoadFileEntity entity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean bean1 = new UpLoadFileEntity.DataBean();
                    bean1.setName(file.getName());
                    bean1.setUuid(uuid);
                    entity.setData(bean1);
                    String json = GsonUtils.toJson(entity);
                    WebClass.returnFileInfo(json);
                    p.requestUpLoadFile(map1, progressListener);
                }
            }
        } else if (requestCode == 110) {
            // Videos picked as original are uploaded unchanged, and the others are compressed
            // first; a null selection list does nothing.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

            if (selectList != null) {
                for (int i = 0; i < selectList.size(); i++) {

                        // Here the file entry is sent to the page from inside the worker thread,
                        // just before the upload starts.
                        if (selectList.get(i).isOriginal()) {
                            VideoBean videoBean = new VideoBean(selectList.get(i).getRealPath(),
                                    selectList.get(i).getSize(), "", selectList.get(i).getWidth(), selectList.get(i).getHeight(),
                                    selectList.get(i).getFileName(), "", "", 0,
                                    0, "");
                            class ThreadTest extends Thread{
                                @Override
                                public void run() {
                                    File file = new File(videoBean.getVideoUrl());

                                    Map<String, Object> map1 = new HashMap<>();
                                    UpLoadFileEntity entity;
                                    String path = file.getPath();
                                    map1.put("uploadType", 3);
                                    map1.put("file", path);
                                    map1.put("code", 15);
                                    String uuid = UUID.randomUUID().toString();
                                    map1.put("uuid", uuid);
                                    entity = new UpLoadFileEntity();
                                    UpLoadFileEntity.DataBean bean1 = new UpLoadFileEntity.DataBean();
                                    bean1.setName(file.getName());
                                    bean1.setUuid(uuid);
                                    entity.setData(bean1);
                                    String json = GsonUtils.toJson(entity);
                                    WebClass.returnFileInfo(json);
                                    p.requestUpLoadFile(map1, progressListener);

                                }
                            }
                            new ThreadTest().start();

                        } else {
                            // The uuid is created before the thread starts, so the page
                            // announcement, the compression progress and the upload map all share
                            // the same id.
                            String uuid = UUID.randomUUID().toString();

                            // The size passed here is read from the file on disk through
                            // CompressUtils, not taken from the picker.
                            VideoBean videoBean = new VideoBean(selectList.get(i).getRealPath(),
                                    CompressUtils.getFileSize(selectList.get(i).getPath()), "", selectList.get(i).getWidth(), selectList.get(i).getHeight(),
                                    selectList.get(i).getFileName(), "", "", 0,
                                    0, "");
                            UpLoadFileEntity entity = new UpLoadFileEntity();
                            UpLoadFileEntity.DataBean bean1 = new UpLoadFileEntity.DataBean();
                            bean1.setName(selectList.get(i).getFileName());
                            bean1.setUuid(uuid);
                            entity.setData(bean1);
                            String json = GsonUtils.toJson(entity);
                            WebClass.returnFileInfo(json);
                            // 先压缩视频，压缩完成后再上传
                            class ThreadTest extends Thread {
                                @Override
                                public void run() {
                                    // The upload starts only in onSuccess, using the compressed
                                    // file's path with the same uuid.
                                    FFmpegCompressor.compressVideo(videoBean.getVideoUrl(), new FFmpegCompressor.CompressListener() {
                                        @Override
                                        public void onSuccess(String videoPath) {
                                            File file = new File(videoPath);

                                            Map<String, Object> map1 = new HashMap<>();
                                            String path = file.getPath();
                                            map1.put("uploadType", 3);
                                            map1.put("file", path);
                                            map1.put("code", 15);
                                            map1.put("uuid", uuid);
                                            p.requestUpLoadFile(map1, new ProgressListener() {
                                                @Override
                                                public void onProgress(long currentBytes, long contentLength, String fileId) {
                                                    // Upload progress fills the second half of the
                                                    // scale. With 400 of 1000 bytes sent, progress is 50
                                                    // * 400 / 1000 = 20, and the page receives 50 + 20 =
                                                    // 70. It is reported under the id the presenter
                                                    // passes to this listener, while compression
                                                    // progress goes out under uuid.
                                                    int progress = (int) (50*currentBytes / (float) contentLength);
                                                    WebClass.returnFileProgress(50+progress,fileId);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            // Compression fills the first half of the scale: a
                                            // compression progress of 60 reports 30. Progress of 0
                                            // is not reported.
                                            if (progress > 0) {
                                                videoPro = progress / 2;
                                                WebClass.returnFileProgress(videoPro,uuid);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        // On error or cancel nothing is uploaded and the page
                                        // receives no further progress for this uuid.
                                        @Override
                                        public void onError(String error) {
                                        }
                                    });
                                }
                            }
                            new ThreadTest().start();

                        }

                }
            }

        } else if (requestCode == 2548) {
            // Sends the first picked file to the page as Base64 together with its name.
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            if (files.size() > 0) {
                File file = new File(files.get(0).getPath());
                String s = FileUtil.file2Base64(file);
                WebClass.returnInvoice(s, file.getName(), clientPathWeb);
            }
        } else if (requestCode == 2549) {
            // Every selected image is read as Base64 and sent to the page in its own call, using
            // the same path fallbacks as request 109.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();

            for (int i = 0; i < selectList.size(); i++) {

                if (selectList.get(i) != null){
                    File file;
                    if (!selectList.get(i).isOriginal()) {
                        try {
                            file = new File(selectList.get(i).getCompressPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getRealPath());
                        }
                    }else {
                        try {
                            file = new File(selectList.get(i).getRealPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getPath());
                        }
                    }
                    String s = FileUtil.file2Base64(file);
                    String s1 = new Gson().toJson(new Base64Entity(file.getName(), s));
                    WebClass.returnInvoice(s, file.getName(), clientPathWeb);

                }


            }

        } else if (requestCode == 101) {
            // Turns the checked organisation list into Contacts and requests the last positions
            // for those organisations.
            if (resultCode == 301) {
                String address = data.getStringExtra("addressCheck");
                CheckBean beanJava = new Gson().fromJson(address, CheckBean.class);
                NavigationRecordsActivity.Contacts contacts = new NavigationRecordsActivity.Contacts();
                // Orgs is created when the first id is added; an empty check list leaves it null.
                for (int j = 0; j < beanJava.getCheckOrgList().size(); j++) {
                    if (contacts.getOrgs() == null) {
                        contacts.setOrgs(new ArrayList<>());
                    }
                    contacts.getOrgs().add(beanJava.getCheckOrgList().get(j).getId());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("contacts", contacts);
                // Asks for last positions only.
                map.put("lastPosition",true);
                p.requestGetPosition(map);
            }
        }
    }
    private VideoBean videoBean;
    /**
     * Last compression progress on the 0 to 50 scale.
     */
    int videoPro = 0;
    /**
     * Default upload progress as a whole percent: 250 of 1000 bytes gives 100 * 0.25 = 25. With
     * contentLength 0 the float division gives NaN or infinity, which the int cast turns into 0 or
     * Integer.MAX_VALUE.
     */
    ProgressListener progressListener = (currentBytes, contentLength, id) -> {
        int progress = (int) (100 * (currentBytes / (float) contentLength));
        WebClass.returnFileProgress(progress,id);
    };
    private List<UpLoadFileEntity> fIdList = new ArrayList<>();
    /**
     * Count of items in the most recent picture selection for requests 188, 109 and 2549.
     */
    private int num = 0;
    String videoUuid = UUID.randomUUID().toString();
}
