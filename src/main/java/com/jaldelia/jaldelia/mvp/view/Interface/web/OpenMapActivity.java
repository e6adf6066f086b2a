/*
 * Shows client records on an AMap map and lets the user pick one as a driving destination, add
 * others as waypoints, compare the planned routes and upload a navigation record before handing
 * over to a navigation screen. initData turns stored column data into MapEntity rows, and each
 * row's list index becomes its marker's title; initMap draws these markers once a first device
 * position arrives, converted from WGS-84 to GCJ-02. Picking a client, a searched POI or a
 * long-pressed point fills startList and endList and asks AMapNavi for routes;
 * onCalculateRouteSuccess draws them and sets chicoWaying, which turns later marker clicks into
 * waypoint choices and makes the long-press route button upload instead. gotoPath needs
 * locationPoiBean from the AMap location client, selPath from the drawn routes and endPoiBean from
 * a POI lookup, and the presenter's answers come back in refreshView. onActivityResult relays
 * picker, file and page results to WebClass and starts uploads through the presenter.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.oa.PoiAdapter;
import com.jaldelia.jaldelia.adapter.web.DestListAdapter;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.NaviEntity;
import com.jaldelia.jaldelia.entity.mine.PositionEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.web.CityEntity;
import com.jaldelia.jaldelia.entity.web.DestListEntity;
import com.jaldelia.jaldelia.entity.web.FormDataEntity;
import com.jaldelia.jaldelia.entity.web.UserSelectEntity;
import com.jaldelia.jaldelia.entity.work.ClientEntity;
import com.jaldelia.jaldelia.entity.work.MapEntity;
import com.jaldelia.jaldelia.msg.map.bean.MyLatLonPoint;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MyLocation;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecordsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.RouteNaviActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.mvp.view.ui.GrideClientAdapter;
import com.jaldelia.jaldelia.mvp.view.ui.page.MyRecyclerView;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GetJsonDataUtil;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ThreadUtil;
import com.jaldelia.jaldelia.utils.TimeUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.CompressUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.videocompression.FFmpegCompressor;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers as listener for AMap location, navigation, geocode, marker, navigation-page and
 * district callbacks; most navigation callbacks are empty, and the ones that change state are
 * route success, exit page, init failure and the district result.
 */
public class OpenMapActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView,
        AMapLocationListener, AMapNaviListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, INaviInfoCallback, DistrictSearch.OnDistrictSearchListener {
    private MapView clientMap;
    private LinearLayout naviLl;
    private Button naviCancel;
    private Button naviStart;
    private Button choiceBt;
    private View contentView;
    private ImageView clientHead;
    private TextView clientName;
    private RelativeLayout rlBottom;
    private GrideClientAdapter grideAdapter;
    private MyRecyclerView clientOperation;
    private PopupWindow popupWindow;
    private QuickWebView clientPathWeb;
    private EditText clientEd;
    private Button clientSearch;
    private LinearLayout editLl;
    private LinearLayout choiceLl;
    private EditText poiEd;
    private Button poiBt;
    private RecyclerView poiRv;
    /**
     * Input tips that carry a point, from the latest successful query; poiAdapter is built before
     * any answer, so it starts with null here and is refilled through setNewData.
     */
    private List<Tip> mCurrentTipList;
    private PoiAdapter poiAdapter;
    private SlidingDrawer slidingdrawer;
    private LinearLayout handleSearch;
    private LinearLayout readSearch;
    private EditText showEd;
    private TextView tvMsg;
    private ImageView myLocationIv;
    private LinearLayout moreSel;
    private Button choiceUser;
    private Button resetBtn;
    private LinearLayout twoDate;
    private LinearLayout addWay;
    private ImageView handleIv;
    private TextView handleTv;
    private TextView forTv;
    private TextView forTvTitle;
    //数据
    private MyLocation myLocation;
    /**
     * Set once by initMap from clientMap and null until the first device position arrives; the
     * my-location button reads it from the map view again on each press.
     */
    private AMap aMap;
    private ImageView clientIv;
    private ImageView locationIv;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    List<VideoBean> videoBeans = new ArrayList<>();

    /**
     * Client rows built by initData. A client's index in this list is the title of its marker,
     * which the click and info-window handlers parse back, so the list order must stay fixed while
     * those markers exist.
     */
    private List<MapEntity> mapEntities;
    private List<MapEntity> searchMapEntities;
    /**
     * Start, end and waypoint lists handed to calculateDriveRoute. Start and end hold one point
     * each once a destination is chosen; waypoints accumulate from the info window until a cancel,
     * a long press or onExitPage clears them.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private Marker mStartMarker;
    private Marker mEndMarker;
    private VideoBean videoBean;
    private AMapNavi mAMapNavi;
    /**
     * Drawn routes keyed by AMapNavi route id. A SparseArray keeps its keys sorted, so index 0
     * always holds the smallest id, which drawRoutes highlights.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * The same overlays in drawing order. The polyline click handlers search this list for the
     * clicked line and reuse the found index in routeOverlays, so both must hold the same routes
     * in the same order.
     */
    private ArrayList<RouteOverLay> mCustomRouteOverlays = new ArrayList<>();
    private Button wayYes;
    private Button wayNo;
    /**
     * Inflated once by the info window adapter and reused for every marker; render rebinds its two
     * buttons to the marker it is shown for.
     */
    View infoWindow = null;
    /**
     * Set by drawRoutes once a route is on the map and cleared by every reset path. While true,
     * client marker clicks toggle the waypoint info window instead of opening the action popup,
     * newly built marker views get the waypoint hint, and the long-press route button uploads the
     * record.
     */
    private boolean chicoWaying = false;
    /**
     * Hint texts for the search field and picker button, parsed from the client_data preference in
     * initData or given defaults there.
     */
    private UserSelectEntity userSelectEntity;
    /**
     * Read from the client_head preference and passed to the form page opened from the action
     * grid.
     */
    private String tableHead;
    private boolean showTwoBtn;
    private boolean showSearch;
    /**
     * List parsed from the urls extra: entry 0 is the path page loaded by initPathPop, entry 1 is
     * handed to the navigation screen.
     */
    private List<String> urls;
    /**
     * Form action definitions as JSON, parsed into formDataEntitys when initView runs.
     */
    private String formData;
    private String json;
    private List<DestListEntity.DataBean> dataBeanList;
    private DestListAdapter destListAdapter;
    private DestListEntity.DataBean checkDestItem;
    private int allLength;
    private int allPage;
    private int allTime;
    private int tollCost;

    private String TAG = "OpenMapActivity";
    private List<CityEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String city = "南京市";
    /**
     * Chooses which POI access point a searched route ends at: 1 uses the entrance, 0 prefers the
     * exit and falls back to the entrance; with neither, the tip's own point is used.
     */
    private int pointType = 1;
    private Poi selectedPoi;
    /**
     * Static path of the highlighted route. gotoPath and the navigation intent read its length,
     * time and toll, and it keeps an earlier route's value until another route is drawn or
     * clicked.
     */
    private static AMapNaviPath selPath;
    private ImageView showMenu;
    private RelativeLayout longRl;
    /**
     * The single long-press pin, moved on later long presses and dropped by the cancel button.
     */
    private Marker longMarKer;
    private TextView longTitle;
    private TextView longInfo;
    private Button longCancel;
    private Button longPath;
    private LatLng longLatlng;
    /**
     * The single red search pin, moved to each tip that is opened or routed to.
     */
    private Marker searMarKer;
    /**
     * Tag sent with the navigation record: one value for client destinations, another for a
     * searched POI; a long-press route leaves whatever value was set before.
     */
    private static String destPositionType;
    /**
     * Destination sent with the navigation record, filled by doSearchQuery or by the POI id
     * search.
     */
    private static PoiBean endPoiBean;
    /**
     * Start sent with the navigation record, rebuilt on every successful AMap location result.
     */
    private static PoiBean locationPoiBean;
    private PopupWindow pathPopupWindow;
    private View pathInfolayout;
    private ImageView poiClear;
    /**
     * Action definitions for the client popup grid; grid position i runs entry i, so the grid and
     * this list share their order.
     */
    private List<FormDataEntity> formDataEntitys = new ArrayList<>();
    /**
     * Navigation code made by webCode, sent with the record and passed on to the navigation
     * screen.
     */
    public static String pathCode;
    float x_temp01 = 0.0F;
    float y_temp01 = 0.0F;
    float x_temp02 = 0.0F;
    float y_temp02 = 0.0F;
    /**
     * Kept for the WebClass built in initPathPop.
     */
    Bundle savedInstanceState = null;

    /**
     * Constants for gps84_To_Gcj02: a is the ellipsoid's semi-major axis in metres and ee its
     * first eccentricity squared, as their use in the radius-of-curvature terms there shows; pi is
     * used where the formula needs π.
     */
    public static double pi = 3.14159265358979324;
    public static double a = 6378245.0;
    public static double ee = 0.00669342162296594323;

    /**
     * Starts the map view, the navigation engine and platform location. AMap's privacy flags are
     * set before AMapNavi and the location client are created, and clientMap is dereferenced at
     * once, so it must already be bound when this runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // Forwards the saved state to the map view; onResume, onPause, onSaveInstanceState and
        // onDestroy forward the matching lifecycle calls the same way.
        clientMap.onCreate(savedInstanceState);
        try {
            // AMapNavi is a shared instance; this activity listens to it until onDestroy removes
            // the listener and destroys it. Multiple-route mode lets one plan yield several route
            // ids, which onCalculateRouteSuccess draws one by one.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            mAMapNavi.setMultipleRouteNaviMode(true);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        //处理定位
        EasyPermissions.requestPermissions(this, "请求位置权限", 101, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission request is asynchronous, so on a first run the permission check below can
        // still see no grant.
        locationManager = (LocationManager) this.getSystemService(this.LOCATION_SERVICE);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred over network. With neither enabled a toast is shown and the method
        // returns, so initView and the AMap location client at the end are not started on this
        // path.
        List<String> providers = locationManager.getProviders(true); // 如果启用了
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without either location permission the method also returns before initView and
        // getLocation.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // A cached fix sets up the map at once; otherwise the map waits for the first update from
        // locationListener.
        Location location = getLastKnownLocation(locationManager);
        if (location != null) {
            showLocation(location);
        }
        // Asks for platform updates every 3000 ms or every 1 m of movement. Each update refreshes
        // myLocation and sets up the map if no cached position was available above.
        locationManager.requestLocationUpdates(locationProvider, 3000, 1,
                locationListener);

        // initView binds the views and reads the extras; getLocation then starts the AMap client
        // whose results fill locationPoiBean.
        initView();
        getLocation();
    }

    /**
     * Starts continuous high-accuracy AMap positioning with this activity as listener; every
     * result replaces locationPoiBean, the start point of the uploaded record.
     */
    public void getLocation() {
        //初始化定位
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


        // Interval in milliseconds between results in continuous mode, the same as the blue-dot
        // interval set in initMap.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //定位启动
        mlocationClient.startLocation();
    }

    /**
     * refreshView unregisters this activity from the client before navigation, the 3003 result
     * registers it again, and onDestroy stops and destroys it.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private int recursionIndex = 0;

    /**
     * Only error code 0 counts as success; on any error the code and message are logged and
     * locationPoiBean keeps its last value. On success a new PoiBean takes the AOI name as title,
     * the province, city, address, coordinates and the fix time in milliseconds.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                locationPoiBean = new PoiBean();
                locationPoiBean.setTitleName(amapLocation.getAoiName());
                locationPoiBean.setProvince(amapLocation.getProvince());
                locationPoiBean.setCityName(amapLocation.getCity());
                locationPoiBean.setLocAddress(amapLocation.getAddress());
                locationPoiBean.setPoint(new MyLatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                locationPoiBean.setTime(date.getTime());

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    private PoiSearch.Query query;

    /**
     * Looks up the single nearest POI within 500 m of the point and stores it in endPoiBean, the
     * destination reported by gotoPath, or the point itself when none is near. recursionIndex caps
     * the lookups. The fourth and later calls return immediately until a result arrives, which
     * resets the count.
     */
    public void doSearchQuery(double lat, double lng) {
        recursionIndex++;
        if (recursionIndex > 3) return;
        // An empty keyword and type with a 500 m bound asks for anything near the point; one item
        // on page one is enough for a single destination.
        query = new PoiSearch.Query("", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiItemSearched(PoiItem item, int rCode) {

                }

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    recursionIndex = 0;
                    try {
                        // getPois() on a null result throws a NullPointerException, which is
                        // caught below, as is an empty result.
                        PoiItem item = result.getPois().get(0);
                        endPoiBean = new PoiBean();
                        endPoiBean.setTitleName(item.getTitle());
                        endPoiBean.setCityName(item.getCityName());
                        endPoiBean.setAd(item.getAdName());
                        endPoiBean.setSnippet(item.getSnippet());
                        endPoiBean.setPoint(new MyLatLonPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));

                        // Only the long-press panel displays the found name.
                        if (longRl.getVisibility() == View.VISIBLE) {
                            longTitle.setText(item.getTitle());
                            longInfo.setText(item.getSnippet());
                            recursionIndex = 0;
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        // No POI near the point: the point itself is the destination.
                        endPoiBean = new PoiBean();
                        endPoiBean.setPoint(new MyLatLonPoint(lat, lng));
                    }

                }
            });
            //设置搜索区域为以lp点为圆心，其周围500米范围
            LatLonPoint lp = new LatLonPoint(lat, lng);
            poiSearch.setBound(new PoiSearch.SearchBound(
                    lp, 500, true));
            // The answer arrives later on the listener above, so endPoiBean can still hold an
            // older value when a route is drawn or a record is sent before it lands.
            poiSearch.searchPOIAsyn();// 异步搜索

        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the platform fix from WGS-84 to GCJ-02, the system the map draws in, then calls
     * initMap. This runs on every platform update, so myLocation follows the device while initMap
     * only acts the first time.
     */
    private void showLocation(Location rawLocation) {
        myLocation = gps84_To_Gcj02(rawLocation.getLatitude(), rawLocation.getLongitude());
        initMap();
    }

    /**
     * Its body runs only while aMap is null, so the repeated location updates that call it set the
     * map up once and redraw nothing afterwards.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = clientMap.getMap();
            if (aMap != null) {
                // The night map is used only when uiMode equals exactly the normal type combined
                // with night-yes; any other combination, such as another type bit, gives the
                // normal map.
                if (this.getApplicationContext().getResources().getConfiguration().uiMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
            // Zoom 8 is replaced at once by zoom 14 on the user's position further down.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
            aMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
            // 自定义系统定位小蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            // FOLLOW_NO_CENTER moves the blue dot with the position without recentring the camera,
            // so panning by the user is not undone every 2000 ms.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);

            aMap.setMyLocationStyle(myLocationStyle);
            // 将自定义的 MyLocationStyle 对象添加到地图上

            aMap.setMyLocationEnabled(true);

            MarkerOptions markerOptions = new MarkerOptions();
            aMap.addMarker(markerOptions);

            // showLocation sets myLocation before it calls initMap, and it is the only caller, so
            // myLocation is set here.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.latitude, myLocation.longitude), 14));
            // Client markers are drawn on a worker thread; see addMark.
            addMark(mapEntities);
            // Every info window uses the waypoint layout, filled in by render.
            aMap.setInfoWindowAdapter(mAMapSpotAdapter);
            aMap.addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The title is the list index as a string, set by addMark. Parsing it back
                    // gives the client's position in mapEntities. Route, search and long-press
                    // pins have no title, and they and user pins, whose object is "user", open
                    // nothing.
                    String clienId = marker.getTitle();
                    if (clienId == null || "user".equals(marker.getObject())) {
                        return true;
                    }
                    // The title is the index that addMark gave this client; addUserMark's markers
                    // also carry numeric titles but were turned away above by their user tag.
                    mapEntity = mapEntities.get(Integer.parseInt(clienId));
                    if (mapEntity == null) {
                        return false;
                    }
                    // Before a route exists the click opens the action popup; afterwards it
                    // toggles the waypoint info window and records the toggle in showChoic.
                    if (!chicoWaying) {
                        // popupWindow exists only when initView parsed form data and setPopwindow
                        // ran; without it the click is consumed and nothing opens.
                        if (popupWindow == null) {
                            return true;
                        }
                        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                        clientName.setText(mapEntity.getClienName());
                        // The grid listener is replaced on every marker click, so the grid always
                        // acts on the mapEntity of the client clicked last.
                        grideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            private TextView clientCom;
                            private TextView clientName;
                            private TextView clientPhone;
                            private Button clientCancel;
                            private Button clientSub;

                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The item's type is the event type of the form entry at that grid
                                // position: 1 calls the client, 2 plans a route, anything else
                                // opens the form page.
                                int type = ((GrideBean) adapter.getData().get(position)).getType();
                                switch (type) {
                                    case 1:
                                        String clieTphone = mapEntity.getPhone();
                                        View callPhoneView = LayoutInflater.from(OpenMapActivity.this).inflate(R.layout.call_client_pop, null);
                                        clientCom = (TextView) callPhoneView.findViewById(R.id.client_com);
                                        clientName = (TextView) callPhoneView.findViewById(R.id.client_name);
                                        clientPhone = (TextView) callPhoneView.findViewById(R.id.client_phone);
                                        clientCancel = (Button) callPhoneView.findViewById(R.id.client_cancel);
                                        clientSub = (Button) callPhoneView.findViewById(R.id.client_sub);
                                        clientName.setText(mapEntity.getClienName());
                                        clientPhone.setText(clieTphone);

                                        // Focusable, with a background drawable and outside touch
                                        // enabled, so a tap outside the popup closes it.
                                        PopupWindow callPhonePop = new PopupWindow(callPhoneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        callPhonePop.setFocusable(true);
                                        callPhonePop.setBackgroundDrawable(new BitmapDrawable());
                                        callPhonePop.setOutsideTouchable(true);
                                        callPhonePop.setTouchable(true);
                                        callPhonePop.showAtLocation(callPhoneView, Gravity.CENTER, 0, 0);
                                        clientCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                callPhonePop.dismiss();
                                            }
                                        });
                                        clientSub.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                callPhonePop.dismiss();
                                                try {
                                                    Log.i(TAG, "onClick: " + clieTphone);
                                                    // ACTION_DIAL only opens the dialer with the number
                                                    // filled in; the user still places the call.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clieTphone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                } catch (SecurityException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        //导航
                                        startList.clear();
                                        endList.clear();
                                        // Marking the client chosen keeps the waypoint hint off
                                        // its marker view when markers are next built; the reset
                                        // paths clear the flag again.
                                        mapEntity.setChoicEd(true);
                                        mapEntities.set(Integer.parseInt(clienId), mapEntity);
                                        popupWindow.dismiss();
                                        destPositionType = "系统目标";
                                        startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                                        endList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                                        // Starts the nearby POI lookup that fills endPoiBean for
                                        // the record, while the route itself goes to the client's
                                        // exact coordinates.
                                        doSearchQuery(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng());
                                        //起始点
                                        mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));

                                        mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                                        mStartMarker.setObject("start");
                                        //目的地
                                        mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                                        mEndMarker.setPosition(new LatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                                        mEndMarker.setObject("end");
                                        new AMapCarInfo();
                                        // The answer arrives asynchronously in
                                        // onCalculateRouteSuccess, which draws the routes and
                                        // switches waypoint mode on.
                                        mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));//第一个参数表示起点，第2个参数表示终点，第3个参数表示途经点，第4个参数代表导航策略
                                        // The navigation bar replaces the search drawer until
                                        // cancel or onExitPage swaps them back.
                                        naviLl.setVisibility(View.VISIBLE);
                                        slidingdrawer.setVisibility(View.GONE);
                                        break;
                                    default:
                                        try {
                                            // The form id is the last entry of the event's id
                                            // list; a missing entry or index throws, the exception
                                            // is swallowed and the tap does nothing.
                                            String formId = formDataEntitys.get(position).getEventData().getIds().get(formDataEntitys.get(position).getEventData().getIds().size() - 1);
                                            // Builds the page address from the web base, the form
                                            // id and the client id; for form id f1 and client 7
                                            // the part after the base is
                                            // appPage?formId=f1&clientid=7.
                                            String url = HttpImpl.WebUrl + "appPage?formId=" + formId + "&clientid=" + mapEntity.getClientId();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", mapEntity.getClienName());
                                            bundle.putBoolean("formChat", false);
                                            bundle.putString("id", String.valueOf(mapEntity.getClientId()));
                                            bundle.putString("tableHead", tableHead);
                                            startPage(bundle, WebViewActivity.class);
                                        } catch (Exception e) {

                                        }
                                        break;
                                }

                            }
                        });
                    } else {
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                            mapEntities.get(Integer.parseInt(clienId)).setShowChoic(false);
                        } else {
                            mapEntities.get(Integer.parseInt(clienId)).setShowChoic(true);
                            marker.showInfoWindow();
                        }
                    }
                    return true;
                }
            });
            aMap.addOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    slidingdrawer.setVisibility(View.GONE);
                    longRl.setVisibility(View.VISIBLE);
                    clearRoute();
                    chicoWaying = false;
                    startList.clear();
                    endList.clear();
                    wayList.clear();
                    routeOverlays.clear();
                    mCustomRouteOverlays.clear();
                    for (int i = 0; i < mapEntities.size(); i++) {
                        mapEntities.get(i).setChoicEd(false);
                        mapEntities.get(i).setShowChoic(false);
                    }
                    longCancel.setText("取消选点");
                    longPath.setText("路线");
                    longTitle.setText("地图选点");
                    longInfo.setText(" ");
                    longLatlng = latLng;
                    if (longMarKer == null) {
                        longMarKer = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red)))));
                        longMarKer.setPosition(new LatLng(latLng.latitude, latLng.longitude));
                        longMarKer.setObject("long");
                    } else {

                        longMarKer.setPosition(new LatLng(latLng.latitude, latLng.longitude));
                        longMarKer.setObject("long");
                    }
                    doSearchQuery(latLng.latitude, latLng.longitude);
                }
            });

        }
    }

    AMap.InfoWindowAdapter mAMapSpotAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(OpenMapActivity.this).inflate(
                        R.layout.marker_click_spot_type, null);
            }
            Log.i(TAG, "getInfoWindow: ");
            render(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    /**
     * Binds the reused info window's two buttons to this marker's client index. The yes button
     * adds the client as a waypoint, marks it chosen and plans again; the no button only clears
     * showChoic. Both hide the window first.
     */
    private void render(Marker marker, View view) {

        wayYes = (Button) view.findViewById(R.id.way_yes);
        wayNo = (Button) view.findViewById(R.id.way_no);
        // The index is captured now, so later clicks act on the marker this window was rendered
        // for.
        String clientIndex = marker.getTitle();
        wayYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(clientIndex)).setChoicEd(true);
                MapEntity mapEntity = mapEntities.get(Integer.parseInt(clientIndex));
                wayList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                AMapCarInfo aMapCarInfo = new AMapCarInfo();
                aMapCarInfo.setRestriction(true);
                mAMapNavi.setCarInfo(aMapCarInfo);//设置导航的车辆信息，用于路线规划算路时考虑躲避车辆限行等
                // startList and endList still hold the trip planned before, so the new plan is
                // that trip with the added waypoint.
                mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));//第一个参数表示起点，第2个参数表示终点，第3个参数表示途经点，第4个参数代表导航策略
                naviLl.setVisibility(View.VISIBLE);
                slidingdrawer.setVisibility(View.GONE);
            }
        });
        wayNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(clientIndex)).setShowChoic(false);

            }
        });
    }

    /**
     * Reports upload progress to the page as a whole percent, e.g. 512 of 1024 bytes gives 50. A
     * zero contentLength makes the float division non-finite, and the int cast turns infinity into
     * Integer.MAX_VALUE and NaN into 0.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentBytes, long contentLength, String uuid) {
            WebClass.returnFileProgress((int) ((currentBytes / (float) contentLength) * 100f), uuid);
        }
    };
    /**
     * Last compression percent sent, in the 0 to 50 half of the scale.
     */
    int videoPro = 0;
    String videoUuid = UUID.randomUUID().toString();

    /**
     * Uploads each picked video through the presenter on its own thread. Originals go up
     * unchanged, with their size in the file info; other picks are first compressed by
     * FFmpegCompressor, which reports 0 to 50, and the upload then reports 50 to 100 under the
     * same uuid. The file info reaches the page before any progress for that uuid. A null or empty
     * list does nothing.
     */
    public void updateVideo(List<LocalMedia> selectList) {
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).isOriginal()) {
                    // This local videoBean shadows the field, so each thread captures its own
                    // item.
                    VideoBean videoBean = new VideoBean(selectList.get(i).getRealPath(), selectList.get(i).getSize(), "", selectList.get(i).getWidth(), selectList.get(i).getHeight(), selectList.get(i).getFileName(), "", "", 0, 0, "");
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            File file = new File(videoBean.getVideoUrl());

                            Map<String, Object> map = new HashMap<>();
                            String path = file.getPath();
                            map.put("uploadType", 3);
                            map.put("file", path);
                            map.put("code", 15);
                            String uuid = UUID.randomUUID().toString();
                            map.put("uuid", uuid);
                            UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                            UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                            dataBean.setName(file.getName());
                            dataBean.setUuid(uuid);
                            dataBean.setFileSize((int) (videoBean.getVideoSize()));
                            upLoadFileEntity.setData(dataBean);

                            WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                            // The shared progressListener reports the full 0 to 100 range, since
                            // no compression step comes before this upload.
                            p.requestUpLoadFile(map, progressListener);
                        }
                    }
                    new ThreadTest().start();
                } else {
                    String uuid = UUID.randomUUID().toString();
                    // The size in the file info is read from the picked path before compression
                    // starts.
                    VideoBean videoBean = new VideoBean(selectList.get(i).getRealPath(), CompressUtils.getFileSize(selectList.get(i).getPath()), "", selectList.get(i).getWidth(), selectList.get(i).getHeight(), selectList.get(i).getFileName(), "", "", 0, 0, "");
                    UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(selectList.get(i).getFileName());
                    dataBean.setUuid(uuid);
                    upLoadFileEntity.setData(dataBean);
                    WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {

                            // Compression runs inside this worker thread; onSuccess hands over the
                            // output file and uploads it under the uuid already sent to the page.
                            FFmpegCompressor.compressVideo(videoBean.getVideoUrl(), new FFmpegCompressor.CompressListener() {
                                @Override
                                public void onSuccess(String outFile) {
                                    File file = new File(outFile);
                                    Map<String, Object> map = new HashMap<>();
                                    String path = file.getPath();
                                    map.put("uploadType", 3);
                                    map.put("file", path);
                                    map.put("code", 15);
                                    map.put("uuid", uuid);

                                    p.requestUpLoadFile(map, new ProgressListener() {
                                        @Override
                                        public void onProgress(long currentBytes, long contentLength, String uuid) {
                                            // The upload phase is reported above the compression
                                            // half. For example, halfway through the upload,
                                            // (int)(0.5 * 50) + 50 = 75.
                                            WebClass.returnFileProgress((int) ((currentBytes / (float) contentLength) * 50f) + 50, uuid);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i) {
                                    //压缩过程中的进度i：0-100
                                    if (i > 0) {
                                        int pro;
                                        // Halves the compression percent to fill the first half of
                                        // the scale, e.g. i = 80 gives 40.
                                        pro = i / 2;
                                        videoPro = pro;
                                        WebClass.returnFileProgress((int) videoPro, uuid);
                                    }
                                }

                                // Cancel and error send nothing further, so the page keeps the
                                // last percent it received.
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(String errMsg) {

                                }
                            });

                        }
                    }
                    new ThreadTest().start();
                }
            }
        }
    }

    /**
     * Client the popup grid acts on; set by the marker click handlers and kept between clicks.
     */
    MapEntity mapEntity = null;

    /**
     * Dispatches results by request and result code pairs from the pickers and pages this screen
     * starts. Most branches pass the result to WebClass for the embedded page, or start an upload
     * whose file info and progress also reach the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked place is sent to the page as JSON with its name, latitude, longitude and area
        // code; missing coordinates default to 0.
        if (requestCode == 1002 && resultCode == 1003) {
            double choiceLongitude = data.getDoubleExtra("longitude", 0);
            double choiceLatitude = data.getDoubleExtra("latitude", 0);
            String choEdName = data.getStringExtra("address");
            String areaCode = data.getStringExtra("path");
            LocationBean locationBean = new LocationBean(choEdName, choiceLatitude, choiceLongitude, areaCode);
            Gson gson = new Gson();
            String locationJson = gson.toJson(locationBean);
            WebClass.returnChoiceLocation(locationJson);
        } else if (resultCode == 301) {
            try {
                String addressCheck = data.getStringExtra("addressCheck");
                WebClass.callJs(addressCheck, clientPathWeb);
            } catch (NullPointerException e) {

            }
        } else if (requestCode == 108 && resultCode == 1545) {
            // Flow data is forwarded only when the s extra is present.
            String flow_json = data.getStringExtra("s");
            if (flow_json != null) {
                WebClass.returnFlow(flow_json, clientPathWeb, OpenMapActivity.this);
            }
        } else if (requestCode == 1551 && resultCode == 1056) {
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 5489 && resultCode == 5458) {
            // The navigation data is saved under web_drafts before the page is notified through
            // returnDrafts.
            String naviName = data.getExtras().getString("navingData");
            SpUtils.saveData("web_drafts", naviName);
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 1054 && resultCode == 8785) {
            String destBasicInfo = data.getExtras().getString("resule");
            WebClass.returnRQString(destBasicInfo);
        } else if (requestCode == 1002 && resultCode == 1003) {
            double choiceLongitude = data.getDoubleExtra("longitude", 0);
            double choiceLatitude = data.getDoubleExtra("latitude", 0);
            String choEdName = data.getStringExtra("address");
            String areaCode = data.getStringExtra("path");
            LocationBean locationBean = new LocationBean(choEdName, choiceLatitude, choiceLongitude, areaCode);
            Gson gson = new Gson();
            String locationJson = gson.toJson(locationBean);
            WebClass.returnChoiceLocation(locationJson);
        } else if (requestCode == 2455) {
            // Only the first picked file is uploaded, as upload type 1 with code 26; the page gets
            // the file info before the upload starts.
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            if (files.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                String uuid = UUID.randomUUID().toString();
                map.put("uuid", uuid);
                File file = new File(files.get(0).getPath());
                String path = file.getPath();
                map.put("uploadType", 1);
                map.put("file", path);
                map.put("fileId", "");
                map.put("code", 26);
                map.put("uuid", uuid);
                UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                dataBean.setName(file.getName());
                dataBean.setUuid(uuid);
                upLoadFileEntity.setData(dataBean);
                WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                p.requestUpLoadFile(map, progressListener);
            }
        } else if (requestCode == 103) {
            // Compresses the photo at quality 50 and uploads the smaller file on a worker thread,
            // while the page is given the original file's name. A missing path makes new File
            // throw NullPointerException, which skips the whole upload.
            try {
                String path = data.getStringExtra("path");
                Map<String, Object> map = new HashMap<>();
                File file = new File(path);
                File large2 = new CompressHelper.Builder(this)
                        .setQuality(50)
                        .build()
                        .compressToFile(file);
                path = large2.getPath();
                map.put("uploadType", 2);
                map.put("file", path);
                map.put("fileId", "");
                map.put("code", 15);
                String uuid = UUID.randomUUID().toString();
                map.put("uuid", uuid);
                UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                dataBean.setName(file.getName());
                dataBean.setUuid(uuid);
                upLoadFileEntity.setData(dataBean);
                WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                class ThreadTest extends Thread {
                    @Override
                    public void run() {
                        p.requestUpLoadFile(map, progressListener);
                    }
                }
                new ThreadTest().start();
            } catch (NullPointerException e) {

            }
        } else if (requestCode == 109) {
            //上传图片或视频
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // num records how many items were picked.
            num = selectList.size();

            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                if (media == null) {
                    continue;
                }
                String mimeType = selectList.get(i).getMimeType();
                // JPEG images are uploaded directly and MP4 videos go through updateVideo one at a
                // time; any other MIME type is skipped.
                if (mimeType.equals("image/jpeg")) {
                    //如果图片是压缩图片
                    File file;
                    Map<String, Object> map = new HashMap<>();
                    String path;
                    // A compressed pick uses its compressed file and an original pick its real
                    // path; new File(null) throws NullPointerException, which switches to the
                    // fallback path.
                    if (!selectList.get(i).isOriginal()) {
                        try {
                            file = new File(selectList.get(i).getCompressPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getRealPath());
                        }
                    } else {
                        try {
                            file = new File(selectList.get(i).getRealPath());
                        } catch (NullPointerException e) {
                            file = new File(selectList.get(i).getPath());
                        }
                    }
                    path = file.getPath();
                    map.put("uploadType", 2);
                    map.put("file", path);
                    map.put("fileId", "");
                    map.put("code", 15);
                    String uuid = UUID.randomUUID().toString();
                    map.put("uuid", uuid);
                    UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(file.getName());
                    dataBean.setUuid(uuid);
                    upLoadFileEntity.setData(dataBean);
                    WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                    // Image uploads start from the calling thread, unlike the video and camera
                    // branches, which start theirs on worker threads.
                    p.requestUpLoadFile(map, progressListener);

                } else if (mimeType.equals("video/mp4")) {
                    List<LocalMedia> selectLists = new ArrayList<>();
                    selectLists.add(selectList.get(i));
                    updateVideo(selectLists);
                }
            }
        } else if (requestCode == 110) {
            List<LocalMedia> selectList = new ArrayList<>();
            selectList = PictureSelector.obtainSelectorList(data);
            updateVideo(selectList);
        } else if (requestCode == 3003) {
            // Back from navigation: AMap results update locationPoiBean again for the next start.
            mlocationClient.setLocationListener(this);
        }
        // Separate from the chain above, whose result-301 branch hands the pick to the page:
        // request 101 also asks for the last positions of the checked organisations.
        if (requestCode == 101 && resultCode == 301) {
            String addressCheck = data.getStringExtra("addressCheck");
            Gson gson = new Gson();
            // The returned JSON lists checked organisations, and their ids become the contacts
            // filter. The answer arrives in refreshView as a PositionEntity. A pick of people
            // alone lists none and asks for nothing.
            CheckBean checkBean = gson.fromJson(addressCheck, CheckBean.class);
            if (checkBean.getCheckOrgList() == null) {
                return;
            }
            NavigationRecordsActivity.Contacts contacts = new NavigationRecordsActivity.Contacts();
            for (int i = 0; i < checkBean.getCheckOrgList().size(); i++) {
                if (contacts.getOrgs() == null) {
                    contacts.setOrgs(new ArrayList<>());
                }
                contacts.getOrgs().add(checkBean.getCheckOrgList().get(i).getId());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("contacts", contacts);
            map.put("lastPosition", true);
            p.requestGetPosition(map);
        }
    }

    /**
     * Finds the client whose clientId equals the marker title read as a number; when none matches,
     * mapEntity keeps whatever it held. The rest follows the click listener set in initMap, except
     * that the navigation case writes the client back by id rather than by index.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        String clienId = marker.getTitle();
        for (int i = 0; i < mapEntities.size(); i++) {
            if (mapEntities.get(i).getClientId() == Integer.parseInt(clienId)) {
                mapEntity = mapEntities.get(i);
                break;
            }
        }
        if (mapEntity == null) {
            return false;
        }
        if (!chicoWaying) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            clientName.setText(mapEntity.getClienName());
            grideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                private TextView clientCom;
                private TextView clientName;
                private TextView clientPhone;
                private Button clientCancel;
                private Button clientSub;

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int type = ((GrideBean) adapter.getData().get(position)).getType();
                    switch (type) {
                        case 1:
                            String clieTphone = mapEntity.getPhone();
                            View callPhoneView = LayoutInflater.from(OpenMapActivity.this).inflate(R.layout.call_client_pop, null);
                            clientCom = (TextView) callPhoneView.findViewById(R.id.client_com);
                            clientName = (TextView) callPhoneView.findViewById(R.id.client_name);
                            clientPhone = (TextView) callPhoneView.findViewById(R.id.client_phone);
                            clientCancel = (Button) callPhoneView.findViewById(R.id.client_cancel);
                            clientSub = (Button) callPhoneView.findViewById(R.id.client_sub);
                            clientName.setText(mapEntity.getClienName());
                            clientPhone.setText(clieTphone);

                            PopupWindow callPhonePop = new PopupWindow(callPhoneView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            callPhonePop.setFocusable(true);
                            callPhonePop.setBackgroundDrawable(new BitmapDrawable());
                            callPhonePop.setOutsideTouchable(true);
                            callPhonePop.setTouchable(true);
                            callPhonePop.showAtLocation(callPhoneView, Gravity.CENTER, 0, 0);
                            clientCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    callPhonePop.dismiss();
                                }
                            });
                            clientSub.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    callPhonePop.dismiss();
                                    try {
                                        Log.i(TAG, "onClick: " + clieTphone);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clieTphone));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            break;
                        case 2:
                            //导航
                            startList.clear();
                            endList.clear();
                            mapEntity.setChoicEd(true);
                            for (int i = 0; i < mapEntities.size(); i++) {
                                if (mapEntities.get(i).getClientId() == Integer.parseInt(clienId)) {
                                    mapEntities.set(i, mapEntity);
                                }
                            }
                            popupWindow.dismiss();
                            destPositionType = "系统目标";
                            startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                            endList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                            doSearchQuery(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng());
                            //起始点
                            mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));

                            mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                            mStartMarker.setObject("start");
                            //目的地
                            mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                            mEndMarker.setPosition(new LatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                            mEndMarker.setObject("end");
                            new AMapCarInfo();
                            mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));//第一个参数表示起点，第2个参数表示终点，第3个参数表示途经点，第4个参数代表导航策略
                            naviLl.setVisibility(View.VISIBLE);
                            slidingdrawer.setVisibility(View.GONE);
                            break;
                        default:
                            try {
                                String formId = formDataEntitys.get(position).getEventData().getIds().get(formDataEntitys.get(position).getEventData().getIds().size() - 1);
                                String url = HttpImpl.WebUrl + "appPage?formId=" + formId + "&clientid=" + mapEntity.getClientId();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("title", mapEntity.getClienName());
                                bundle.putBoolean("formChat", false);
                                bundle.putString("id", String.valueOf(mapEntity.getClientId()));
                                bundle.putString("tableHead", tableHead);
                                startPage(bundle, WebViewActivity.class);
                            } catch (Exception e) {

                            }
                            break;
                    }

                }


            });
        } else {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(clienId)).setShowChoic(false);
            } else {
                mapEntities.get(Integer.parseInt(clienId)).setShowChoic(true);
                marker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * Scales any bitmap to 80 by 80 px regardless of its aspect ratio, e.g. a 160 by 40 icon gets
     * scale factors 0.5 and 2.0; the filter flag smooths the result.
     */
    public Bitmap getNewBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(80 / (float) width, 80 / (float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Same scaling to 120 by 140 px for the red pin, e.g. a 60 by 70 icon doubles on both sides.
     */
    public Bitmap getNewBitmapBig(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(120 / (float) width, 140 / (float) height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    /**
     * Adds one marker per client from the client_two_item layout, synchronously on the calling
     * thread, titled with the list index as in addMark. A client without coordinates throws
     * NullPointerException, shows a toast and gets no marker, while later titles still equal their
     * indices.
     */
    private void addMarkTwo(List<MapEntity> mapEntities) {
        for (int i = 0; i < mapEntities.size(); i++) {
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(), mapEntities.get(i).getLongAndLat().getLng()));
                markerOption.draggable(false);
                markerOption.title(i + "");
                markerOption.icon(BitmapDescriptorFactory
                        .fromView(getTwoMyView(mapEntities.get(i))));
                aMap.addMarker(markerOption);

            } catch (NullPointerException e) {
                ToastUtils.showMsg("参数类型有误" + e.getMessage());
            }

        }
        // On a route click, the overlay whose polylines include the clicked one gets full opacity
        // and z-index 1 and becomes the engine's selected route and selPath; every other overlay
        // drops to 0.4 opacity and z-index 0. Index i is used in both collections, relying on
        // their shared order.
        clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                    for (int i = 0; i < mCustomRouteOverlays.size(); i++) {
                        boolean iscontent = mCustomRouteOverlays.get(i).getPolylineIdList().contains(polyline.getId());
                        if (iscontent) {
                            int routeId = routeOverlays.keyAt(i);

                            routeOverlays.get(routeId).setTransparency(1.0f);
                            routeOverlays.get(routeId).setZindex(1);
                            mAMapNavi.selectRouteId(routeOverlays.keyAt(i));

                            selPath = routeOverlays.get(routeId).getAMapNaviPath();
                        } else {
                            int routeId = routeOverlays.keyAt(i);
                            routeOverlays.get(routeId).setTransparency(0.4f);
                            routeOverlays.get(routeId).setZindex(0);

                        }
                    }
                }

            }
        });
    }

    /**
     * Replaces the on-screen markers with one marker per client on a worker thread. Each title is
     * the client's index in the given list, which the click handlers parse back; a client without
     * coordinates logs the NullPointerException and gets no marker. hideDialog runs as soon as the
     * thread starts, not when the markers are done.
     */
    private void addMark(List<MapEntity> mapEntities) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only markers inside the visible map area are removed, route and search pins
                // among them; markers outside it stay.
                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                for (int i = 0; i < mapScreenMarkers.size(); i++) {
                    mapScreenMarkers.get(i).remove();
                }

                for (int i = 0; i < mapEntities.size(); i++) {
                    try {
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(), mapEntities.get(i).getLongAndLat().getLng()));
                        markerOption.draggable(false);
                        markerOption.title(i + "");
                        // getMyView blocks this worker thread until the icon has been set on the
                        // UI thread.
                        markerOption.icon(BitmapDescriptorFactory
                                .fromView(getMyView(mapEntities.get(i))));
                        aMap.addMarker(markerOption);
                    } catch (NullPointerException e) {
                        Log.i(TAG, "addMark: " + e.toString());
                    }


                }

                clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
                    @Override
                    public void onPolylineClick(Polyline polyline) {
                        if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                            for (int i = 0; i < mCustomRouteOverlays.size(); i++) {
                                boolean iscontent = mCustomRouteOverlays.get(i).getPolylineIdList().contains(polyline.getId());
                                if (iscontent) {
                                    int routeId = routeOverlays.keyAt(i);

                                    routeOverlays.get(routeId).setTransparency(1.0f);
                                    routeOverlays.get(routeId).setZindex(1);
                                    mAMapNavi.selectRouteId(routeOverlays.keyAt(i));

                                    selPath = routeOverlays.get(routeId).getAMapNaviPath();
                                } else {
                                    int routeId = routeOverlays.keyAt(i);
                                    routeOverlays.get(routeId).setTransparency(0.4f);
                                    routeOverlays.get(routeId).setZindex(0);

                                }
                            }
                        }

                    }
                });
            }
        }).start();
        hideDialog();
    }

    /**
     * Builds a marker view: icons 1 to 10 pick a numbered pin and any other value the default pin,
     * followed by the client name and its message lines. Lines starting with formData or tableHead
     * are hidden, and each shown line is kept to one line at most 500 px wide and 80 px high. In
     * waypoint mode a client not yet chosen gets an extra hint line on top.
     */
    protected View getTwoMyView(MapEntity mapEntitie) {

        View view = getLayoutInflater().inflate(R.layout.client_two_item, null);
        // clientIv is a field, so the next view built overwrites it; the icon is set before this
        // method returns.
        clientIv = (ImageView) view.findViewById(R.id.client_iv);
        locationIv = (ImageView) view.findViewById(R.id.location_iv);
        switch (mapEntitie.getIcon()) {
            case 1:
                GlideUtils.LoactionImg(R.drawable.location1, clientIv);
                break;
            case 2:
                GlideUtils.LoactionImg(R.drawable.location2, clientIv);
                break;
            case 3:
                GlideUtils.LoactionImg(R.drawable.location3, clientIv);
                break;
            case 4:
                GlideUtils.LoactionImg(R.drawable.location4, clientIv);
                break;
            case 5:
                GlideUtils.LoactionImg(R.drawable.location5, clientIv);
                break;
            case 6:
                GlideUtils.LoactionImg(R.drawable.location6, clientIv);
                break;
            case 7:
                GlideUtils.LoactionImg(R.drawable.location7, clientIv);
                break;
            case 8:
                GlideUtils.LoactionImg(R.drawable.location8, clientIv);
                break;
            case 9:
                GlideUtils.LoactionImg(R.drawable.location9, clientIv);
                break;
            case 10:
                GlideUtils.LoactionImg(R.drawable.location10, clientIv);
                break;
            default:
                GlideUtils.LoactionImg(R.drawable.daohang_location, clientIv);
                break;
        }
        LinearLayout clientLl = (LinearLayout) view.findViewById(R.id.clent_ll);
        clientLl.removeAllViews();
        TextView textView1 = new TextView(this);
        if (chicoWaying && !mapEntitie.isChoicEd()) {
            textView1.setText("点击添加为途经点");
            clientLl.addView(textView1);
        }
        TextView textView = new TextView(this);
        textView.setText(mapEntitie.getClienName());
        clientLl.addView(textView);
        for (int j = 0; j < mapEntitie.getClienMsg().size(); j++) {
            if (mapEntitie.getClienMsg().get(j).startsWith("formData")) {

            } else if (mapEntitie.getClienMsg().get(j).startsWith("tableHead")) {

            } else {
                TextView textViews = new TextView(this);
                textViews.setText(mapEntitie.getClienMsg().get(j));
                textViews.setMaxWidth(500);
                textViews.setMaxHeight(80);
                textViews.setMaxLines(1);
                clientLl.addView(textViews);
            }
        }

        return view;
    }

    /**
     * Builds the same content as getTwoMyView from the client_item layout, but sets the icon on
     * the UI thread while the caller waits.
     */
    protected View getMyView(MapEntity mapEntitie) {
        View view = getLayoutInflater().inflate(R.layout.client_item, null);
        clientIv = (ImageView) view.findViewById(R.id.client_iv);
        locationIv = (ImageView) view.findViewById(R.id.location_iv);
        CountDownLatch loaded = new CountDownLatch(1);
        // Called from the UI thread, runOnUiThread runs the block at once and the await below
        // returns immediately; from addMark's worker thread the caller waits until the UI thread
        // has run it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mapEntitie.getIcon()) {
                    case 1:
                        GlideUtils.LoactionImg(R.drawable.location1, clientIv);
                        break;
                    case 2:
                        GlideUtils.LoactionImg(R.drawable.location2, clientIv);
                        break;
                    case 3:
                        GlideUtils.LoactionImg(R.drawable.location3, clientIv);
                        break;
                    case 4:
                        GlideUtils.LoactionImg(R.drawable.location4, clientIv);
                        break;
                    case 5:
                        GlideUtils.LoactionImg(R.drawable.location5, clientIv);
                        break;
                    case 6:
                        GlideUtils.LoactionImg(R.drawable.location6, clientIv);
                        break;
                    case 7:
                        GlideUtils.LoactionImg(R.drawable.location7, clientIv);
                        break;
                    case 8:
                        GlideUtils.LoactionImg(R.drawable.location8, clientIv);
                        break;
                    case 9:
                        GlideUtils.LoactionImg(R.drawable.location9, clientIv);
                        break;
                    case 10:
                        GlideUtils.LoactionImg(R.drawable.location10, clientIv);
                        break;
                    default:
                        GlideUtils.LoactionImg(R.drawable.daohang_location, clientIv);
                        break;
                }
                loaded.countDown();
            }
        });
        // the icon is in the view before addMark takes its bitmap, and clientIv is not yet reused
        try {
            loaded.await();
        } catch (InterruptedException e) {
            // An interrupt restores the flag and carries on, possibly before the icon is set.
            Thread.currentThread().interrupt();
        }

        LinearLayout clientLl = (LinearLayout) view.findViewById(R.id.clent_ll);
        clientLl.removeAllViews();
        TextView textView1 = new TextView(this);

        if (chicoWaying && !mapEntitie.isChoicEd()) {
            textView1.setText("点击添加为途经点");
            clientLl.addView(textView1);
        }
        TextView textView = new TextView(this);
        textView.setText(mapEntitie.getClienName());
        clientLl.addView(textView);
        for (int j = 0; j < mapEntitie.getClienMsg().size(); j++) {
            if (mapEntitie.getClienMsg().get(j).startsWith("formData")) {

            } else if (mapEntitie.getClienMsg().get(j).startsWith("tableHead")) {

            } else {
                TextView textViews = new TextView(this);
                textViews.setText(mapEntitie.getClienMsg().get(j));
                textViews.setMaxWidth(500);
                textViews.setMaxHeight(80);
                textViews.setMaxLines(1);
                clientLl.addView(textViews);
            }
        }

        return view;
    }


    /**
     * Platform location service and its chosen provider, set in onCreate; onDestroy removes the
     * listener from it.
     */
    private LocationManager locationManager;
    private String locationProvider;

    /**
     * Each platform update converts and stores the position and calls initMap, which sets up the
     * map only the first time.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Returns the cached fix with the smallest accuracy radius among the enabled providers, e.g. a
     * GPS fix of 20 m beats a network fix of 40 m. Providers with no cached fix are skipped, and
     * null means none had one or neither location permission is granted.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // accuracy 获取精度值，值越小，精度越高
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    private List<UpLoadFileEntity> fIdList = new ArrayList<>();
    private int num = 0;

    /**
     * Builds the bottom popup for a clicked client: one grid item per form action in list order,
     * with a phone icon for event type 1, a navigation icon for 2 and a generic icon otherwise.
     * The type stored on each item decides what the marker click handlers run. initView calls this
     * only after parsing form data.
     */
    private void setPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.client_bottn, null);
        clientHead = (ImageView) contentView.findViewById(R.id.client_head);
        clientName = (TextView) contentView.findViewById(R.id.client_name);
        rlBottom = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
        clientOperation = (MyRecyclerView) contentView.findViewById(R.id.client_operation);
        List<GrideBean> grideBeanList = new ArrayList<>();
        for (int i = 0; i < formDataEntitys.size(); i++) {
            GrideBean grideBean = new GrideBean();
            grideBean.setName(formDataEntitys.get(i).getName());
            switch (formDataEntitys.get(i).getEventType()) {
                case 1:
                    grideBean.setIcon(R.drawable.client_info_dianhua);
                    break;
                case 2:
                    grideBean.setIcon(R.drawable.client_info_daohang);
                    break;
                default:
                    grideBean.setIcon(R.drawable.client_info_qita);
                    break;
            }
            grideBean.setType(formDataEntitys.get(i).getEventType());
            grideBeanList.add(grideBean);
        }
        grideAdapter = new GrideClientAdapter(grideBeanList);
        PagerGridLayoutManager managers = new PagerGridLayoutManager(1, 4, 1);
        clientOperation.initView(this, grideAdapter, managers);

        // Full width with wrapped height; the marker click handlers show it at the bottom of the
        // screen.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
     *
     * @param lat
     * @param lon
     * @return
     */
    public static MyLocation gps84_To_Gcj02(double lat, double lon) {
        // Offsets are evaluated relative to longitude 105 and latitude 35; for longitude 118.8 and
        // latitude 32.0 the transforms get x = 13.8 and y = -3.0.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - ee·sin²(lat), the term both ellipsoid radii of curvature depend on.
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the offsets from metres to degrees: latitude through the meridian radius
        // a(1-ee)/magic^1.5 and longitude through the prime-vertical radius a/√magic times
        // cos(lat), each radius turned into metres per degree by the pi/180 factor.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        // The shift is added to every input; no region test is made.
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new MyLocation(mgLat, mgLon);
    }

    /**
     * 转化系统经度和纬度
     *
     * @param x
     * @param y
     * @return
     */
    public static double transformLat(double x, double y) {
        // Polynomial in the offsets plus three pairs of sine terms, each pair scaled by 2/3;
        // gps84_To_Gcj02 treats the result as a latitude offset in metres. At x = 0 and y = 0
        // every term but the constant vanishes, giving -100.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 转化系统经度和纬度
     *
     * @param x
     * @param y
     * @return
     */
    public static double transformLon(double x, double y) {
        // Longitude counterpart with its own coefficients; at x = 0 and y = 0 it gives 300. Its
        // last two sine pairs use x where transformLat uses y.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Handles presenter answers by type: positions become user markers, a successful navigation
     * upload opens the navigation screen, and an upload answer with data goes to the page.
     * hideDialog runs first for every answer.
     */
    @Override
    public void refreshView(BaseEntity baseEntity) {
        hideDialog();
        if (baseEntity instanceof PositionEntity) {
            PositionEntity positionEntity = (PositionEntity) baseEntity;
            List<MapEntity> mapEntitiesTwo = new ArrayList<>();
            // Each user needs at least one entry in its position list; the first entry supplies
            // the coordinates and the time.
            for (int i = 0; i < positionEntity.getData().size(); i++) {
                MapEntity mapEntitye = new MapEntity();
                MapEntity.LongAndLat longAndLat = new MapEntity.LongAndLat();
                longAndLat.setLat(positionEntity.getData().get(i).getPositionList().get(0).getPosition().getPoint().getA());
                longAndLat.setLng(positionEntity.getData().get(i).getPositionList().get(0).getPosition().getPoint().getB());
                mapEntitye.setLongAndLat(longAndLat);
                mapEntitye.setPositionTime(positionEntity.getData().get(i).getPositionList().get(0).getDateTime());
                mapEntitye.setClienName(positionEntity.getData().get(i).getUserName());
                mapEntitye.setClientId(positionEntity.getData().get(i).getUserId());
                mapEntitiesTwo.add(mapEntitye);
            }
            addUserMark(mapEntitiesTwo);
        } else if (baseEntity instanceof NaviEntity) {
            NaviEntity naviEntity = (NaviEntity) baseEntity;
            // Only code 0 continues; any other code just leaves the dialog closed.
            if (naviEntity.code == 0) {
                Intent map_intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
                map_intent.putExtra("gps", false);
                map_intent.putExtra("code", pathCode);
                try {
                    // A missing list or second entry leaves the url extra out, and the exception
                    // is swallowed.
                    map_intent.putExtra("url", urls.get(1));
                } catch (Exception e) {

                }
                // The AMap location client stops reporting to this activity, so locationPoiBean
                // stays fixed during navigation until the 3003 result registers it again.
                mlocationClient.unRegisterLocationListener(this);
                if (pathPopupWindow != null) {
                    pathPopupWindow.dismiss();
                }
                // Length, time and toll of the highlighted route go to the navigation screen as
                // JSON, read from selPath, which gotoPath required to be set.
                WebClass.ReturnPosition returnPosition = new WebClass.ReturnPosition(selPath.getAllLength(), selPath.getAllTime(), selPath.getTollCost(), 0);
                map_intent.putExtra("returnPosition", new Gson().toJson(returnPosition));
                startActivityForResult(map_intent, 3003);
            }
        } else if (!(baseEntity instanceof DestListEntity) && baseEntity instanceof UpLoadFileEntity) {
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseEntity;
            if (upLoadFileEntity.getData() != null) {
                hideDialog();
                List<UpLoadFileEntity> strings = new ArrayList<>();
                strings.add(upLoadFileEntity);
                String s = new Gson().toJson(strings);
                WebClass.returnFid(s, clientPathWeb);
            }
        }
    }

    /**
     * Adds a marker per user from a position answer, titled with its index in this list rather
     * than in mapEntities. Each marker appears only after its avatar loads and is tagged user,
     * which makes the initMap click listener ignore it.
     */
    private void addUserMark(List<MapEntity> mapEntities) {
        for (int i = 0; i < mapEntities.size(); i++) {
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(), mapEntities.get(i).getLongAndLat().getLng()));
                markerOption.draggable(false);
                markerOption.title(i + "");
                // getUserView adds the marker itself once the avatar is ready.
                getUserView(markerOption, mapEntities.get(i));
            } catch (NullPointerException e) {
                ToastUtils.showMsg("参数类型有误");
            }

        }
        clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                    for (int i = 0; i < mCustomRouteOverlays.size(); i++) {
                        boolean iscontent = mCustomRouteOverlays.get(i).getPolylineIdList().contains(polyline.getId());
                        if (iscontent) {
                            int routeId = routeOverlays.keyAt(i);

                            routeOverlays.get(routeId).setTransparency(1.0f);
                            routeOverlays.get(routeId).setZindex(1);
                            mAMapNavi.selectRouteId(routeOverlays.keyAt(i));

                            selPath = routeOverlays.get(routeId).getAMapNaviPath();
                        } else {
                            int routeId = routeOverlays.keyAt(i);
                            routeOverlays.get(routeId).setTransparency(0.4f);
                            routeOverlays.get(routeId).setZindex(0);

                        }
                    }
                }

            }
        });
    }

    /**
     * Chooses the avatar: a user unknown to CallBackUtils gets a generated text avatar from the
     * client name; a known user without photo uses initialHead, or a text avatar from cnName when
     * that is also null; otherwise the photo path is appended to FileUrl. Generated avatars are
     * written to a file named after the client name in the app's pictures directory.
     */
    private void getUserView(MarkerOptions markerOption, MapEntity mapEntitie) {
        View view = getLayoutInflater().inflate(R.layout.client_item, null);
        clientIv = (ImageView) view.findViewById(R.id.client_iv);
        locationIv = (ImageView) view.findViewById(R.id.location_iv);

        String url = null;
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(mapEntitie.getClientId());
        if (userInfoBean == null) {
            File file = TextHeadUtils.createView(this, 180, 180, mapEntitie.getClienName(), new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), mapEntitie.getClienName()));
            url = file.getAbsolutePath();
        } else {
            if (userInfoBean.getPhoto() == null) {
                if (userInfoBean.getInitialHead() == null) {
                    File file = TextHeadUtils.createView(this, 180, 180, userInfoBean.getCnName(), new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), mapEntitie.getClienName()));
                    url = file.getAbsolutePath();
                } else {
                    url = userInfoBean.getInitialHead();
                }
            } else {
                url = HttpImpl.FileUrl + userInfoBean.getPhoto();
            }
        }
        LinearLayout clientLl = (LinearLayout) view.findViewById(R.id.clent_ll);
        clientLl.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(mapEntitie.getClienName());
        clientLl.addView(textView);
        TextView textView2 = new TextView(this);
        // The position time, formatted by TimeUtils, appears under the name.
        textView2.setText(TimeUtils.getSMillon(mapEntitie.getPositionTime()));
        clientLl.addView(textView2);
        // Loads the avatar with the stored token as Authorization header and crops it to a circle;
        // this local named mapEntities shadows the field.
        GlideUrl mapEntities = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", SpUtils.readData("token_key"))
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build());
        Glide.with(this).load(mapEntities).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ((ImageView) view.findViewById(R.id.client_iv)).setImageDrawable(resource);
                markerOption.icon(BitmapDescriptorFactory
                        .fromView(view));
                aMap.addMarker(markerOption).setObject("user");
            }
        });
    }

    /**
     * Binds the views, wires their listeners, reads the extras that configure the screen and
     * builds the client popup when form data is stored; onCreate calls it after its location
     * checks.
     */
    @Override
    public void initView() {
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        toolbarTitle.setText("客户地图");
        clientMap = (MapView) findViewById(R.id.client_map);
        naviLl = (LinearLayout) findViewById(R.id.navi_ll);
        naviCancel = (Button) findViewById(R.id.navi_cancel);
        naviStart = (Button) findViewById(R.id.navi_start);
        choiceBt = (Button) findViewById(R.id.choice_bt);
        // Cancel returns to the search state: drawn routes are removed, the three point lists and
        // both overlay collections are emptied, waypoint mode ends and every client loses its
        // chosen and shown flags.
        naviCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                naviLl.setVisibility(View.GONE);
                slidingdrawer.setVisibility(View.VISIBLE);
                clearRoute();
                chicoWaying = false;
                startList.clear();
                endList.clear();
                wayList.clear();
                routeOverlays.clear();
                mCustomRouteOverlays.clear();
                for (int i = 0; i < mapEntities.size(); i++) {
                    mapEntities.get(i).setChoicEd(false);
                    mapEntities.get(i).setShowChoic(false);
                }
            }
        });
        // Uploads the navigation record under a fresh navigation code.
        naviStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webCode();
            }
        });
        clientEd = (EditText) findViewById(R.id.client_ed);
        clientSearch = (Button) findViewById(R.id.client_search);
        if (userSelectEntity != null) {
            clientEd.setHint(userSelectEntity.getInput());
            choiceBt.setText(userSelectEntity.getCascader());
        } else {
            clientEd.setHint("请输入");
            choiceBt.setText("请选择");
        }
        clientSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored; a non-blank value is sent untrimmed.
                if (!clientEd.getText().toString().trim().isEmpty()) {
                    showDialog();
                    WorkDetailsActivity.searchClient(clientEd.getText().toString());
                }
            }
        });
        editLl = (LinearLayout) findViewById(R.id.edit_ll);
        choiceLl = (LinearLayout) findViewById(R.id.choice_ll);
        choiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCompanyPicker();
            }
        });
        //poi搜索
        poiEd = (EditText) findViewById(R.id.poi_ed);
        poiBt = (Button) findViewById(R.id.poi_bt);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        poiRv = (RecyclerView) findViewById(R.id.poi_rv);
        slidingdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        handleSearch = (LinearLayout) findViewById(R.id.handle_search);
        readSearch = (LinearLayout) findViewById(R.id.read_search);
        // Opening the drawer swaps the compact handle for the full search area, and closing swaps
        // them back.
        slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handleSearch.setVisibility(View.GONE);
                readSearch.setVisibility(View.VISIBLE);
            }
        });
        slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                handleSearch.setVisibility(View.VISIBLE);
                readSearch.setVisibility(View.GONE);
            }
        });
        poiAdapter = new PoiAdapter(mCurrentTipList);
        poiRv.setAdapter(poiAdapter);
        poiRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Each tip row has two targets: path_poi resolves the tip and plans a route to it, poi_ll
        // only centres the map on it at zoom 17 under the red search pin.
        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Tip tip = (Tip) baseQuickAdapter.getData().get(i);
                if (view.getId() == R.id.path_poi) {
                    selectedPoi = new Poi(tip.getName(), new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());
                    // A tip without a POI id cannot be resolved by id search, so tapping it does
                    // nothing.
                    if (TextUtils.isEmpty(selectedPoi.getPoiId())) {
                        return;
                    }
                    // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，若均无，
                    // 则代表在全国范围内搜索
                    PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", city);
                    query.setDistanceSort(false);
                    query.requireSubPois(true);
                    PoiSearch poiSearch;
                    try {
                        poiSearch = new PoiSearch(getApplicationContext(), query);
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int resultCode) {

                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
                                // The id search answer arrives here; the camera moves to the POI
                                // at zoom 14 and the red search pin goes to the tip's point.
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), 14));

                                if (searMarKer == null) {
                                    MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red))));
                                    searMarKer = aMap.addMarker(markerOption);
                                    searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                                    searMarKer.setObject("search");
                                } else {
                                    searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                                    searMarKer.setObject("search");
                                }
                                // The resolved POI becomes the record's destination before its
                                // result code is checked.
                                endPoiBean = new PoiBean();
                                endPoiBean.setTitleName(poiItem.getTitle());
                                endPoiBean.setCityName(poiItem.getCityName());
                                endPoiBean.setAd(poiItem.getAdName());
                                endPoiBean.setSnippet(poiItem.getSnippet());
                                endPoiBean.setPoint(new MyLatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));


                                LatLng latlng = null;
                                // 1000 is the AMap success code, and only then are entrance and
                                // exit read, chosen by pointType; with pointType 1 and an entrance
                                // present the route ends at the entrance.
                                if (resultCode == 1000) {
                                    if (poiItem == null) {
                                        return;
                                    }
                                    try {
                                        LatLonPoint exit = poiItem.getExit();
                                        LatLonPoint enter = poiItem.getEnter();
                                        if (pointType == 0) {
                                            if (exit != null) {
                                                latlng = new LatLng(exit.getLatitude(), exit.getLongitude());
                                            } else if (enter != null) {
                                                latlng = new LatLng(enter.getLatitude(), enter.getLongitude());
                                            }
                                        }
                                        if (pointType == 1) {
                                            if (enter != null) {
                                                latlng = new LatLng(enter.getLatitude(), enter.getLongitude());
                                            }
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                // Without a usable entrance or exit the route ends at the tip's
                                // own coordinates.
                                try {
                                    Poi endPoi;
                                    if (latlng != null) {
                                        endPoi = new Poi(selectedPoi.getName(), latlng, selectedPoi.getPoiId());
                                    } else {
                                        endPoi = selectedPoi;
                                    }
                                    slidingdrawer.close();
                                    destPositionType = "自定义目标";
                                    startList.clear();
                                    endList.clear();
                                    startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                                    endList.add(new NaviLatLng(endPoi.getCoordinate().latitude, endPoi.getCoordinate().longitude));
                                    //起始点
                                    mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));

                                    mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                                    mStartMarker.setObject("start");
                                    //目的地
                                    mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                                    mEndMarker.setPosition(new LatLng(endPoi.getCoordinate().latitude, endPoi.getCoordinate().longitude));
                                    mEndMarker.setObject("end");
                                    AMapCarInfo aMapCarInfo = new AMapCarInfo();
                                    aMapCarInfo.setRestriction(true);
                                    mAMapNavi.setCarInfo(aMapCarInfo);//设置导航的车辆信息，用于路线规划算路时考虑躲避车辆限行等
                                    mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));//第一个参数表示起点，第2个参数表示终点，第3个参数表示途经点，第4个参数代表导航策略
                                    naviLl.setVisibility(View.VISIBLE);
                                    slidingdrawer.setVisibility(View.GONE);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }


                        });
                        poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());
                    } catch (com.amap.api.services.core.AMapException e) {
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.poi_ll) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), 17));
                    if (searMarKer == null) {
                        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red))));
                        searMarKer = aMap.addMarker(markerOption);
                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                        searMarKer.setObject("search");
                    } else {
                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                        searMarKer.setObject("search");
                    }
                }

            }
        });
        showEd = (EditText) findViewById(R.id.show_ed);
        poiEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change copies the text into showEd and, when not blank, asks for input
                // tips in the city field's city; each answer replaces the shown list.
                String newText = s.toString().trim();
                showEd.setText(newText);
                if (!TextUtils.isEmpty(newText)) {
                    InputtipsQuery inputTipsQuery = new InputtipsQuery(newText, city);
                    Inputtips inputTips = new Inputtips(getApplicationContext(), inputTipsQuery);

                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            try {
                                if (rCode == 1000) {// 正确返回
                                    mCurrentTipList = new ArrayList<Tip>();
                                    // Tips without a point cannot be shown or routed to and are
                                    // dropped; an answer with none left shows the no-result
                                    // message instead of the list.
                                    for (Tip tip : tipList) {
                                        if (tip.getPoint() == null) {
                                            continue;
                                        }
                                        mCurrentTipList.add(tip);
                                    }

                                    if (mCurrentTipList == null || mCurrentTipList.isEmpty()) {
                                        tvMsg.setText("抱歉，没有搜索到结果，请换个关键词试试");
                                        tvMsg.setVisibility(View.VISIBLE);
                                        poiRv.setVisibility(View.GONE);
                                    } else {
                                        poiRv.setVisibility(View.VISIBLE);
                                        poiAdapter.setNewData(mCurrentTipList);
                                        poiAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Any code other than 1000, or an exception while building the
                                    // list, shows the error message.
                                    tvMsg.setText("出错了，请稍后重试");
                                    tvMsg.setVisibility(View.VISIBLE);
                                }
                            } catch (Throwable e) {
                                tvMsg.setText("出错了，请稍后重试");
                                tvMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        myLocationIv = (ImageView) findViewById(R.id.my_location_iv);
        myLocationIv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // Re-reads the map and reapplies the blue-dot style, then centres on myLocation at
                // zoom 17 when a position is known; the zoom 8 step only remains when none is
                // known.
                aMap = clientMap.getMap();

                aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
                aMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
                // 自定义系统定位小蓝点
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);

                aMap.setMyLocationStyle(myLocationStyle);
                // 将自定义的 MyLocationStyle 对象添加到地图上

                aMap.setMyLocationEnabled(true);

                MarkerOptions markerOptions = new MarkerOptions();
                aMap.addMarker(markerOptions);
                if (myLocation != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.latitude, myLocation.longitude), 17));
                }

            }
        });

        moreSel = (LinearLayout) findViewById(R.id.more_sel);
        showMenu = (ImageView) findViewById(R.id.show_menu);
        showMenu.setVisibility(View.VISIBLE);
        choiceUser = (Button) findViewById(R.id.choice_user);
        resetBtn = (Button) findViewById(R.id.reset_btn);
        choiceUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkDetailsActivity.getTwoDate();
            }
        });
        twoDate = (LinearLayout) findViewById(R.id.two_date);
        try {
            // Missing extras throw NullPointerException, which leaves the flag at false.
            showTwoBtn = getIntent().getExtras().getBoolean("showTwoBtn", false);
        } catch (NullPointerException e) {

        }
        try {
            showSearch = getIntent().getExtras().getBoolean("showSearch", false);
        } catch (NullPointerException e) {

        }
        try {
            String urlString = getIntent().getExtras().getString("urls");
            urls = new Gson().fromJson(urlString, new TypeToken<List<String>>() {
            }.getType());
        } catch (NullPointerException e) {

        }
        try {
            // When the extras exist, the stored form_data preference replaces the extra's value.
            formData = getIntent().getExtras().getString("formData");
            formData = SpUtils.readData("form_data");
        } catch (NullPointerException e) {

        }

        // A parse failure is logged and leaves popupWindow unset, so client marker clicks open
        // nothing.
        if (formData != null) {
            try {
                formDataEntitys = new Gson().fromJson(formData, new TypeToken<List<FormDataEntity>>() {
                }.getType());
                setPopwindow();
                Log.i(TAG, "initView:formData " + formData);
            } catch (Exception e) {
                Log.i(TAG, "initView: formData" + e.toString());
            }

        }
        // Hidden sections get zero-size layout params rather than GONE.
        if (!showTwoBtn) {
            twoDate.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        if (!showSearch) {
            editLl.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the menu and its icon; opening staggers the children in from the left.
                if (moreSel.getVisibility() == View.VISIBLE) {
                    moreSel.setVisibility(View.GONE);
                    endAnimation(moreSel);
                    GlideUtils.loadLoactionImg(R.drawable.msg_menu, showMenu);
                } else {
                    moreSel.setVisibility(View.VISIBLE);
                    startAnimation(moreSel);
                    GlideUtils.loadLoactionImg(R.drawable.close, showMenu);
                }
            }
        });

        longRl = (RelativeLayout) findViewById(R.id.long_rl);
        longTitle = (TextView) findViewById(R.id.long_title);
        longInfo = (TextView) findViewById(R.id.long_info);
        longCancel = (Button) findViewById(R.id.long_cancel);
        longPath = (Button) findViewById(R.id.long_path);
        longRl.setVisibility(View.GONE);
        // The first press plans from myLocation to the pressed point with no waypoints and changes
        // the button texts; once drawRoutes has set waypoint mode, the next press uploads the
        // record instead, with the destination that doSearchQuery found near the point.
        longPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (longLatlng != null) {
                    if (longLatlng != null) {
                        if (!chicoWaying) {
                            startList.clear();
                            endList.clear();
                            wayList.clear();
                            startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                            endList.add(new NaviLatLng(longLatlng.latitude, longLatlng.longitude));
                            AMapCarInfo aMapCarInfo = new AMapCarInfo();
                            aMapCarInfo.setRestriction(true);
                            mAMapNavi.setCarInfo(aMapCarInfo);//设置导航的车辆信息，用于路线规划算路时考虑躲避车辆限行等
                            mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));//第一个参数表示起点，第2个参数表示终点，第3个参数表示途经点，第4个参数代表导航策略
                            longCancel.setText("取消导航");
                            longPath.setText("开始导航");
                        } else {
                            webCode();
                        }
                    }
                }
            }
        });
        longCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //移除点
                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                for (int i = 0; i < mapScreenMarkers.size(); i++) {
                    Marker marker = mapScreenMarkers.get(i);
                    if (marker.getObject() != null) {
                        if (marker.getObject().equals("long")) {
                            marker.remove();
                        }
                    }

                }
                longMarKer = null;
                longLatlng = null;
                longRl.setVisibility(View.GONE);
                naviLl.setVisibility(View.GONE);
                slidingdrawer.setVisibility(View.VISIBLE);
                clearRoute();
                chicoWaying = false;
                startList.clear();
                endList.clear();
                wayList.clear();
                routeOverlays.clear();
                mCustomRouteOverlays.clear();
                for (int i = 0; i < mapEntities.size(); i++) {
                    mapEntities.get(i).setChoicEd(false);
                    mapEntities.get(i).setShowChoic(false);
                }
                longCancel.setText("取消选点");
                longPath.setText("路线");
                longTitle.setText("地图选点");
                longInfo.setText(" ");
            }
        });
        poiClear = (ImageView) findViewById(R.id.poi_clear);
        poiClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poiEd.setText("");
            }
        });
    }

    /**
     * Each attempt gets a fresh random UUID as pathCode before the record is uploaded; refreshView
     * passes the same code to the navigation screen.
     */
    public void webCode() {
        pathCode = UUID.randomUUID().toString();
        gotoPath();
    }

    /**
     * Uploads the navigation record. It needs locationPoiBean from an AMap location result,
     * selPath from a drawn route and endPoiBean from a POI lookup. The presenter's answer arrives
     * in refreshView as a NaviEntity. Without a location result or a drawn route, nothing is sent.
     */
    public void gotoPath() {
        if (locationPoiBean == null || selPath == null) {
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("navigationCode", pathCode);
        stringObjectMap.put("startPosition", locationPoiBean);
        stringObjectMap.put("planDistance", selPath.getAllLength());
        stringObjectMap.put("estimatedCost", selPath.getTollCost());
        stringObjectMap.put("startTime", locationPoiBean.getTime());
        stringObjectMap.put("destPositionType", destPositionType);
        stringObjectMap.put("planDestPosition", endPoiBean);
        stringObjectMap.put("type", 0);
        p.requestUpLoadNavi(stringObjectMap);
        // The dialog stays up until refreshView handles the answer.
        showDialog();
    }


    /**
     * Builds a full-screen popup holding the embedded page, with a WebClass exposed to its
     * JavaScript under the name android. The onActivityResult branches that pass results to
     * clientPathWeb need it built first. urls entry 0 is loaded relative to WebUrl; with no urls
     * nothing loads.
     */
    public void initPathPop() {
        pathInfolayout = LayoutInflater.from(this).inflate(R.layout.client_path_web, null);
        pathPopupWindow = new PopupWindow(pathInfolayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pathPopupWindow.setFocusable(true);
        pathPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        pathPopupWindow.setOutsideTouchable(true);
        pathPopupWindow.setTouchable(true);
        pathPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        clientPathWeb = (QuickWebView) pathInfolayout.findViewById(R.id.client_path_web);
        clientPathWeb.addJavascriptInterface(new WebClass(this, clientPathWeb, savedInstanceState), "android");
        if (urls != null) {
            clientPathWeb.loadUrl(HttpImpl.WebUrl + urls.get(0));
        }
    }

    /**
     * Hides each child and schedules, 30 ms apart per child, a 200 ms slide from 500 px right back
     * to its place; the children stay GONE, e.g. the fourth child's slide runs at 90 ms.
     */
    private void endAnimation(LinearLayout linearLayout) {
        Handler handler = new Handler();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);

                    ValueAnimator translation = ObjectAnimator.ofFloat(view, "translationX", 500f, 0f);
                    translation.setDuration(200);
                    translation.start();
                }
            }, i * 30);
        }
    }

    /**
     * Hides each child, then shows it and slides it from 500 px left into place over 200 ms, child
     * i starting i·30 ms later, e.g. the third child at 60 ms.
     */
    private void startAnimation(LinearLayout linearLayout) {
        Handler handler = new Handler();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);

                    ValueAnimator translation = ObjectAnimator.ofFloat(view, "translationX", -500f, 0f);
                    translation.setDuration(200);
                    translation.start();

                }
            }, i * 30);
        }
    }


    /**
     * Removes every drawn route from the map and empties routeOverlays; callers clear
     * mCustomRouteOverlays themselves.
     */
    private void clearRoute() {
        new Thread().run();
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_client_map;
    }

    @Override
    public void inject() {
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }

    /**
     * Reads the client grid stored by the previous screen, blanks the three preferences so a later
     * launch does not reuse them, and turns the columns into one MapEntity per row. It ends by
     * requesting the destination list from the presenter.
     */
    @Override
    public void initData() {

        String s = SpUtils.readData("client_data");
        tableHead = SpUtils.readData("client_head");
        json = SpUtils.readData("client_json");
        SpUtils.saveData("client_data", "");
        SpUtils.saveData("client_head", "");
        SpUtils.saveData("client_json", "");
        // null and the string undefined both count as absent, and then fixed hint texts are used.
        if (s != null && !s.equals("undefined")) {
            userSelectEntity = new Gson().fromJson(s, UserSelectEntity.class);
        } else {
            userSelectEntity = new UserSelectEntity();
            userSelectEntity.setCascader("请选择");
            userSelectEntity.setInput("请输入");
        }
        List<ClientEntity> clientEntityList = null;
        try {
            // Malformed JSON is logged and leaves the list null, so no clients are built.
            clientEntityList = new Gson().fromJson(json, new TypeToken<List<ClientEntity>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Log.i(TAG, "initData: " + json);
        }
        List<List<String>> data = new ArrayList<>();

        // The stored data is column-wise: each ClientEntity is one label with a value per client,
        // and rows are rebuilt as label:value strings with the row count taken from the first
        // column, so the list needs at least one column. A shorter column gives its bare label.
        // For example, columns id [7, 8] and 标题 [A, B] give row 0 as id:7 and 标题:A.
        if (clientEntityList != null) {
            if (clientEntityList.get(0).getData() != null) {
                for (int i = 0; i < clientEntityList.get(0).getData().size(); i++) {
                    List<String> msg = new ArrayList<>();
                    for (int j = 0; j < clientEntityList.size(); j++) {
                        try {
                            if (clientEntityList.get(j).getLabel().equals("id")) {
                                Log.i(TAG, "initData:list " + clientEntityList.get(j).getLabel() + ":" + clientEntityList.get(j).getData().get(i));
                            }
                            msg.add(clientEntityList.get(j).getLabel() + ":" + clientEntityList.get(j).getData().get(i));
                        } catch (IndexOutOfBoundsException e) {
                            msg.add(clientEntityList.get(j).getLabel());
                        }
                    }
                    data.add(msg);
                }
            }


        }
        mapEntities = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MapEntity mapEntitie = new MapEntity();
            for (int j = 0; j < data.get(i).size(); j++) {
                // split(":") keeps only the text between the first and second colon. For example,
                // "电话:12:34" gives strings[1] = "12"; the coordinate's JSON is read whole.
                String[] strings = data.get(i).get(j).split(":");
                List<String> msg = new ArrayList<>();
                // Known labels fill MapEntity fields and add nothing to clienMsg; any other label
                // is read again from column j of the parsed list, relying on each row keeping the
                // column order.
                switch (strings[0]) {
                    case "id":
                        try {
                            mapEntitie.setClientId(Integer.parseInt(strings[1]));
                        } catch (NumberFormatException e) {
                            // A decimal id such as 7.0 keeps the part before the dot, giving 7.
                            mapEntitie.setClientId(Integer.parseInt(strings[1].split("\\.")[0]));
                        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                            mapEntitie.setClientId(0);
                        } catch (Exception e) {
                            mapEntitie.setClientId(0);
                        }
                        break;
                    case "标题":
                        try {
                            mapEntitie.setClienName(strings[1]);
                        } catch (Exception e) {
                            mapEntitie.setClienName("");
                        }
                        break;
                    case "标记":
                        try {
                            // The 标记 column picks the pin icon, e.g. 3.0 gives 3; a missing or
                            // non-numeric value gives 0, which getMyView maps to the default pin.
                            mapEntitie.setIcon(Integer.parseInt(strings[1].split("\\.")[0]));
                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                            mapEntitie.setIcon(0);
                        }

                        break;
                    case "电话":
                        Log.i(TAG, "initData: 电话");
                        try {
                            mapEntitie.setPhone(strings[1]);
                        } catch (Exception e) {

                        }
                        break;
                    case "经纬度":
                        if (strings[1] != null) {
                            try {
                                // Bad coordinate JSON shows a toast and leaves the client without
                                // coordinates, so addMark gives it no marker.
                                MapEntity.LongAndLat longAndLat = new Gson().fromJson(data.get(i).get(j).split(":", 2)[1], MapEntity.LongAndLat.class);
                                mapEntitie.setLongAndLat(longAndLat);
                            } catch (JsonSyntaxException e) {
                                ToastUtils.showMsg("缺少必填参数");
                            }


                        } else {
                            MapEntity.LongAndLat longAndLat = new MapEntity.LongAndLat();
                            longAndLat.setLat(0);
                            longAndLat.setLng(0);
                            mapEntitie.setLongAndLat(longAndLat);
                        }
                        break;
                    case "展示时间":
                        try {
                            mapEntitie.setCreateTime(strings[1]);
                        } catch (NullPointerException e) {

                        } catch (IndexOutOfBoundsException e) {

                        }
                        break;
                    default:
                        try {
                            msg.add(clientEntityList.get(j).getLabel() + ":" + clientEntityList.get(j).getData().get(i));
                        } catch (IndexOutOfBoundsException e) {
                            msg.add(clientEntityList.get(j).getLabel());
                        }

                }
                // The first label's list becomes clienMsg and later ones are appended, so the
                // messages keep column order.
                if (mapEntitie.getClienMsg() == null) {
                    mapEntitie.setClienMsg(msg);
                } else {
                    mapEntitie.getClienMsg().addAll(msg);
                }

            }
            mapEntities.add(mapEntitie);
        }
        p.getDestList();
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    /**
     * Night mode is checked again on each resume, so a theme change made while away takes effect
     * before the map view resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
        if (aMap != null) {
            if (this.getApplicationContext().getResources().getConfiguration().uiMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)) {
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
        clientMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clientMap.onPause();
        //在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        clientMap.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
    }

    /**
     * Releases in order the map view, platform updates, the AMap location client, then the
     * navigation listener and the shared AMapNavi instance. locationManager is set in onCreate
     * before any early return, so removeUpdates always has it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        clientMap.onDestroy();
        locationManager.removeUpdates(locationListener);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            AMapNavi.destroy();
        }
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Replaces the drawn routes with the new result: old overlays are removed, GPS navigation is
     * started on the engine, and each returned id with a known path is drawn, after which the
     * smallest id is highlighted.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        clearRoute();
        mCustomRouteOverlays.clear();
        mAMapNavi.startNavi(NaviType.GPS);
        int[] ids = aMapCalcRouteResult.getRouteid();
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < ids.length; i++) {
            AMapNaviPath path = paths.get(ids[i]);
            if (path != null) {
                drawRoutes(ids[i], path);
            }
        }
    }

    /**
     * Adds one route overlay with traffic colouring and highlights again after each add: index 0
     * of routeOverlays, the smallest route id, becomes the engine's selected route and selPath,
     * and the others fade to 0.4. For ids 12 then 5, route 12 is selected after the first call and
     * route 5 after the second. Drawing any route turns waypoint mode on.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        new Thread().run();
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
        mCustomRouteOverlays.add(routeOverLay);
        for (int i = 0; i < routeOverlays.size(); i++) {
            if (i == 0) {
                int routeId2 = routeOverlays.keyAt(i);

                //如果是被选中要显示的主路线，将路线置于最前面
                routeOverlays.get(routeId2).setTransparency(1.0f);
                routeOverlays.get(routeId2).setZindex(1);
                mAMapNavi.selectRouteId(routeOverlays.keyAt(i));

                selPath = routeOverlays.get(routeId2).getAMapNaviPath();
            } else {
                int routeId2 = routeOverlays.keyAt(i);
                routeOverlays.get(routeId2).setTransparency(0.4f);
                routeOverlays.get(routeId2).setZindex(0);

            }
        }
        chicoWaying = true;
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
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    /**
     * When the navigation page closes, the route state is reset as by the cancel button, the whole
     * map is cleared with all pins and routes, and client markers are drawn again from
     * mapEntities.
     */
    @Override
    public void onExitPage(int i) {
        Log.i(TAG, "onExitPage: ");
        clearRoute();
        chicoWaying = false;
        startList.clear();
        endList.clear();
        wayList.clear();
        mCustomRouteOverlays.clear();
        naviLl.setVisibility(View.GONE);
        slidingdrawer.setVisibility(View.VISIBLE);
        for (int i2 = 0; i2 < mapEntities.size(); i2++) {
            mapEntities.get(i2).setChoicEd(false);
            mapEntities.get(i2).setShowChoic(false);
        }
        aMap.clear();
        addMark(mapEntities);
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void outLogin() {

    }

    /**
     * Handles the picker's district search. On success it shows the first district's city code on
     * the picker button, centres on the district at zoom 8 and draws its boundary on a worker
     * thread. An exception with another code is shown as a toast, and a result with no exception
     * object does nothing.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }

        if (districtResult != null && districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
            final DistrictItem item = districtResult.getDistrict().get(0);
            if (item == null) {
                return;
            }
            choiceBt.setText(item.getCitycode());
            LatLonPoint latLonPoint = item.getCenter();
            if (latLonPoint != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latLonPoint.getLatitude(), latLonPoint
                                .getLongitude()), 8));
            }
            ThreadUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Each boundary string is a ring of lng,lat pairs separated by semicolons, and
                    // the first point is appended again to close it; for 118.1,32.0;118.2,32.1 the
                    // polygon gets (32.0, 118.1), (32.1, 118.2) and (32.0, 118.1).
                    String[] polyStr = item.districtBoundary();
                    if (polyStr == null || polyStr.length == 0) {
                        return;
                    }
                    for (String str : polyStr) {
                        String[] lat = str.split(";");
                        PolygonOptions polygonOption = new PolygonOptions();
                        boolean isFirstLatLng = true;
                        LatLng firstLatLng = null;
                        for (String latstr : lat) {
                            String[] lats = latstr.split(",");
                            if (isFirstLatLng) {
                                isFirstLatLng = false;
                                firstLatLng = new LatLng(
                                        Double.parseDouble(lats[1]),
                                        Double.parseDouble(lats[0]));
                            }
                            polygonOption.add(new LatLng(Double
                                    .parseDouble(lats[1]), Double
                                    .parseDouble(lats[0])));
                        }
                        if (firstLatLng != null) {
                            polygonOption.add(firstLatLng);
                        }
                        // Alpha 50 of 255 gives a fill about 20% opaque.
                        polygonOption.fillColor(Color.argb(50, 41, 158, 227));
                        polygonOption.strokeWidth(10);
                        aMap.addPolygon(polygonOption);
                        // The button text is cleared on the UI thread after each ring is added,
                        // replacing the city code shown before.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                choiceBt.setText("");
                            }
                        });
                    }
                }
            });
        } else if (districtResult.getAMapException() != null) {
            ToastUtils.showMsg(districtResult.getAMapException().getErrorCode() + "");
        }
    }

    /**
     * Loads provinces from the province.json asset and builds the three picker levels. Each
     * province gets a null first city and an empty first area list, so index 0 at the second level
     * stands for the whole province. The picked name starts a district search answered in
     * onDistrictSearched.
     */
    private void showCompanyPicker() {
        ArrayList<CityEntity> cityList = parseData(new GetJsonDataUtil().getJson(OpenMapActivity.this, "province.json"));
        options1Items = cityList;
        for (int i = 0; i < cityList.size(); i++) {//遍历省份
            ArrayList<String> cityList1 = new ArrayList<>();//该省的城市列表（第二级）
            cityList1.add(null);
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            province_AreaList.add(new ArrayList<>());

            for (int c = 0; c < cityList.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                cityList1.add(cityList.get(i).getCity().get(c).getName());
                city_AreaList.addAll(cityList.get(i).getCity().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            // 添加城市数据
            options2Items.add(cityList1);

            // 添加地区数据
            options3Items.add(province_AreaList);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String cityName;
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    cityName = options2Items.get(options1).get(options2);
                } else {
                    cityName = "";
                }
                String area;
                // An area is taken only when the chosen city has a non-empty area list; the empty
                // list behind the null first city yields none.
                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
                    area = options3Items.get(options1).get(options2).get(options3);
                } else {
                    area = "";
                }
                // 取最细一级的非空名称作为查询关键字
                String tx = cityName != null && !cityName.equals("") ? cityName : province;
                // For city index 0, cityName is null and area empty, so the province name is
                // searched.
                String city = area.isEmpty() ? tx : area;
                try {
                    // The local city shadows the field, so input tips and POI id searches keep the
                    // field's original city.
                    DistrictSearch search = new DistrictSearch(OpenMapActivity.this);
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(city);//传入关键字
                    query.setShowBoundary(true);//是否返回边界值
                    search.setQuery(query);
                    search.setOnDistrictSearchListener(OpenMapActivity.this);
                    search.searchDistrictAnsy();// 异步搜索
                } catch (com.amap.api.services.core.AMapException e) {
                    e.printStackTrace();
                }

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Parses a JSON array into CityEntity objects one by one; a parse error is printed and the
     * entries parsed so far are returned, an empty list when the text is not an array.
     */
    public ArrayList<CityEntity> parseData(String result) {//Gson 解析
        ArrayList<CityEntity> province = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                province.add(gson.fromJson(jsonObject.toString(), CityEntity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return province;
    }
}
