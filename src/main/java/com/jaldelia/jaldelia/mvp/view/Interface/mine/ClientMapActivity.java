/*
 * Shows stored client records as tappable markers on an AMap map, and turns a chosen client,
 * searched place or long-pressed point into driving routes that a web page then turns into a
 * navigation session. initData parses column-shaped client data from SpUtils into mapEntities. The
 * first system location fix calls initMap, which draws the clients through addMark and wires the
 * tap and long-press handlers. A destination fills startList, endList and optionally wayList;
 * calculateDriveRoute answers in onCalculateRouteSuccess, and drawRoutes highlights one route as
 * selPath and sets chicoWaying, which switches marker taps into waypoint mode. webCode opens a web
 * page in a popup; its gotoNavigation broadcast calls gotoPath, the upload answer reaches
 * refreshView as a NaviEntity, and that starts RouteNaviActivity, with static fields such as
 * locationPoiBean, endPoiBean, selPath, pathCode and destPositionType carrying state between these
 * steps.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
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
import com.blankj.utilcode.util.LogUtils;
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
import com.jaldelia.jaldelia.entity.web.Base64Entity;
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
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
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
import com.quick.core.util.io.FileUtil;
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

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and as listener for AMap location, navigation, geocode, marker and
 * district events. Of the navigation callbacks, only onCalculateRouteSuccess with a result object
 * and onExitPage do real work, and onInitNaviFailure shows a toast; the others are empty. Route
 * state lives in fields shared by the map handlers, the popups and the broadcast receiver, so each
 * reset path (navi cancel, long press, long-press cancel, onExitPage) clears much the same lists
 * and flags.
 */
public class ClientMapActivity extends BaseActivity<MinePresenter>
        implements MineContract.IMineView,
        AMapLocationListener,
        AMapNaviListener,
        GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMarkerClickListener,
        INaviInfoCallback, DistrictSearch.OnDistrictSearchListener {
    private MapView clientMap;
    private View contentView;//客户信息弹窗视图
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private AMap aMap;//高德地图对象
    private ImageView clientIv;//动态icon
    private ImageView clientHead;//客户头像
    private TextView clientName;//客户名称
    private RelativeLayout rlBottom;
    private MyRecyclerView clientOperation;
    private LinearLayout naviLl;
    private Button naviCancel;
    private Button naviStart;
    private LinearLayout editLl;//搜索
    private LinearLayout choiceLl;//搜索分类选择
    private Button choiceBt;
    private EditText poiEd;
    private Button poiBt;
    private TextView tvMsg;
    private RecyclerView poiRv;
    private LinearLayout handleSearch;//搜索
    private LinearLayout readSearch;//搜索
    private SlidingDrawer slidingdrawer;
    private EditText showEd;
    private LinearLayout moreSel;//更多选项
    private ImageView showMenu;
    private ImageView myLocationIv;
    private LinearLayout twoDate;//查询
    private LinearLayout addWay;//添加途经点
    private ImageView locationIv;
    private ImageView handleIv;
    private TextView handleTv;
    private TextView forTv;
    private TextView forTvTitle;
    private List<Tip> mCurrentTipList;
    private PoiAdapter poiAdapter;
    private DestListAdapter destListAdapter;
    private EditText clientEd;
    private Button clientSearch;
    private Button choiceUser;
    private Button resetBtn;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Marker searMarKer;//搜索结果图标
    private Poi selectedPoi;
    private AMapNavi mAMapNavi;
    private Button wayYes;//确定途径点
    private Button wayNo;//取消
    /**
     * Start, end and waypoint lists passed straight to calculateDriveRoute. startList and endList
     * are cleared and refilled with one point each whenever a destination is chosen, while wayList
     * grows by one point per confirmed waypoint in render.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();
    private List<NaviLatLng> wayList = new ArrayList<>();
    /**
     * Route overlays keyed by route id. SparseArray keeps its keys ascending, so keyAt(0) in
     * drawRoutes is always the lowest id, and that route becomes the highlighted one.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * The same overlays in the order drawRoutes added them; the polyline tap handlers search this
     * list by index j and then style the overlay at routeOverlays.keyAt(j).
     */
    private ArrayList<RouteOverLay> mCustomRouteOverlays = new ArrayList<RouteOverLay>();
    /**
     * Set true by drawRoutes once any route is on the map. While true, a client marker tap toggles
     * the waypoint bubble instead of opening the client popup, new marker views show the waypoint
     * hint for unchosen clients, and the long-press panel's route button opens the navigation page
     * instead of calculating again. Each reset path sets it back to false.
     */
    private boolean chicoWaying = false;
    /**
     * Inflated on first use and then reused for every marker's bubble; render rebinds its two
     * buttons to the marker being shown each time.
     */
    View infoWindow = null;
    private String TAG = "ClientMapActivity";
    private List<CityEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * City value handed to both the input-tips query and the keyword POI search, which are scoped
     * by it; nothing in this class reassigns it.
     */
    private String city = "南京市";
    /**
     * Nothing in this class reassigns it, so the entrance-only branch of the POI id search is the
     * one taken; when the POI has no entrance, the tip's own coordinate becomes the route end.
     */
    private int pointType = 1;
    private Button longCancel;
    private TextView longInfo;
    private TextView longTitle;
    private Button longPath;
    private RelativeLayout longRl;
    private Marker longMarKer;//地图长按生成的选点图标
    /**
     * Client ids of confirmed waypoints, as strings in the order they were added. refreshView
     * sends them as planClienId JSON, for example ["12","7"], and empties the list once navigation
     * starts.
     */
    private List<String> clienIds = new ArrayList<>();
    private MyLocation myLocation;
    private List<FormDataEntity> formDataEntitys = new ArrayList<>();
    float x_temp01 = 0;
    float y_temp01 = 0;
    float x_temp02 = 0;
    float y_temp02 = 0;
    List<VideoBean> videoBeans = new ArrayList<>();
    Bundle savedInstanceState = null;
    /**
     * Point of the last long press. The long-press route button needs it, and the panel's cancel
     * button sets it back to null.
     */
    private LatLng latLng;
    private boolean showTwoBtn;
    private boolean showSearch;
    private String formData;
    private String tableHead;
    private DestListEntity.DataBean checkDestItem;
    private List<DestListEntity.DataBean> dataBeanList;
    /**
     * Parsed from the "urls" intent extra: urls.get(0) is the page path loaded into the navigation
     * popup after HttpImpl.WebUrl, and urls.get(1), if present, is passed to RouteNaviActivity as
     * "url".
     */
    private List<String> urls;
    /**********************定位服务类*****************************/
    private LocationManager locationManager;
    private String locationProvider;
    private PoiSearch.Query query;
    /**
     * getInfoContents returns null and getInfoWindow returns a full view, so the whole bubble
     * comes from marker_click_spot_type; its way_yes and way_no buttons are wired by render each
     * time it is shown.
     */
    AMap.InfoWindowAdapter mAMapSpotAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(ClientMapActivity.this).inflate(
                        R.layout.marker_click_spot_type, null);
            }
            Log.i(TAG, "getInfoWindow: ");
            render(marker, infoWindow);
            return infoWindow;
        }

    };
    private UserSelectEntity userSelectEntity;
    /**
     * Built by initData in row order. Client marker titles are indexes into this list, so entries
     * must keep their positions; addMarkTwo only appends, and the name search reuses a subset of
     * the same objects.
     */
    private List<MapEntity> mapEntities;//所有客户信息
    /**
     * Clients matching a name search. It holds the same objects as mapEntities, so addMark's
     * indexOf still yields indexes into the full list and marker taps keep working.
     */
    private List<MapEntity> searchMapEntities;
    private VideoBean videoBean;
    int videoPro = 0;
    /**
     * Reports upload progress to the page in whole percent: 512 of 2048 bytes gives (512 / 2048) *
     * 100 = 25. The cast to float keeps the fraction before the multiplication.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long currentBytes, long contentLength, String id) {
            int progress = (int) (((float) currentBytes / contentLength) * 100);
            WebClass.returnFileProgress(progress, id);
        }
    };
    private QuickWebView clientPathWeb;
    private View pathInfolayout;
    private PopupWindow pathPopupWindow;
    private PopupWindow popupWindow;
    /**
     * Client id, as a string, of the client chosen as the route's end. Custom destinations set it
     * to null outside waypoint mode, and refreshView passes it to RouteNaviActivity.
     */
    private String endClienId =null;
    private int tollCost;
    private int allLength;
    MapEntity mapEntity = null;
    private String json;
    private GrideClientAdapter grideAdapter;
    private int allTime;
    private int allPage;
    /**
     * System location listener registered in onCreate; each fix goes to showLocation, which shifts
     * it into map coordinates and refreshes myLocation.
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
     * The Map keys are the field names sent by requestUpLoadNavi. This runs when the web page
     * broadcasts gotoNavigation. It needs a drawn route (selPath) and a location fix
     * (locationPoiBean); without either, nothing is sent. endPoiBean comes from the latest POI
     * lookup.
     */
    public void gotoPath() {
        if (locationPoiBean == null || selPath == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // pathCode is the id webCode created when the page popup opened; refreshView later passes
        // the same code to RouteNaviActivity, so the upload and the navigation session share it.
        map.put("navigationCode", pathCode);
        map.put("startPosition", locationPoiBean);
        map.put("planDistance", selPath.getAllLength());
        map.put("estimatedCost", selPath.getTollCost());
        // Epoch milliseconds of the last AMap fix, set in onLocationChanged together with the
        // point, so start time and start position come from the same fix.
        map.put("startTime", locationPoiBean.getTime());
        map.put("destPositionType", destPositionType);
        map.put("planDestPosition", endPoiBean);
        map.put("type", 0);
        // The presenter answers through refreshView, which hides the dialog shown next and, for a
        // NaviEntity with code 0, opens the navigation screen.
        p.requestUpLoadNavi(map);
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Privacy consent flags for the AMap SDK, set before getLocation constructs an
        // AMapLocationClient at the end of onCreate.
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        clientMap.onCreate(savedInstanceState);
        try {
            // If getInstance throws, mAMapNavi stays null; onDestroy checks for that before
            // releasing it.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            // 设置多路径导航
            mAMapNavi.setMultipleRouteNaviMode(true);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The request is asynchronous: onCreate carries on at once, so the permission checks
        // further down see the state from before the user answers.
        EasyPermissions.requestPermissions(
                this, "请求位置权限",
                101,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed. GPS wins over network: with both on, GPS is used;
        // with only network on, the network provider is.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // Returning here also skips initView, the receiver registration and getLocation;
            // onDestroy tolerates the receiver that was never registered.
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }
        //获取Location
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Same early return when neither location permission is held yet, for example on a
            // first launch before the request above is answered.
            return;
        }
        // The most accurate cached fix across all providers lets the map be built before the first
        // live update.
        Location location = getLastKnownLocation(locationManager);
        if (location != null) {
            showLocation(location);
        }
        // Updates every 3000 ms or 1 m of movement. Each update refreshes myLocation and sets up
        // the map if no last known fix was available above.
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        initView();
        // Three app-internal broadcasts feed DynamicReceiver: name-search results, second-query
        // results and the web page's request to start navigation.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jaldelia.com.returnSearchUsr");
        filter.addAction("jaldelia.com.returnTwoDate");
        filter.addAction("jaldelia.com.gotoNavigation");
        dynamicReceiver = new DynamicReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; onDestroy
        // unregisters the receiver.
        ContextCompat.registerReceiver(this, dynamicReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        getLocation();
    }

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Starts AMap's own high-accuracy location every 2000 ms. Its results reach
     * onLocationChanged(AMapLocation) and refresh locationPoiBean, which is separate from the
     * system-provider myLocation used for drawing and route starts.
     */
    public void getLocation() {
        //初始化client
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Static, so the start position and destination survive between the POI callbacks, the
     * broadcast receiver and gotoPath, and also outlive this activity instance.
     */
    private static PoiBean locationPoiBean;
    private static PoiBean endPoiBean;

    /**
     * Error code 0 marks a successful fix; any other code is only logged, and the previous
     * locationPoiBean stays in place.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();
                aMapLocation.getLatitude();
                aMapLocation.getLongitude();
                aMapLocation.getAccuracy();
                //定位完成的时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
                // A new bean replaces the old one on every good fix, so gotoPath reads the latest
                // AOI name, province, city, address and point.
                locationPoiBean = new PoiBean();
                locationPoiBean.setTitleName(aMapLocation.getAoiName());
                locationPoiBean.setProvince(aMapLocation.getProvince());
                locationPoiBean.setCityName(aMapLocation.getCity());
                locationPoiBean.setLocAddress(aMapLocation.getAddress());
                locationPoiBean.setPoint(new MyLatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                locationPoiBean.setTime(date.getTime());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The highlighted route. drawRoutes sets it to the lowest-id route and a polyline tap replaces
     * it; gotoPath reads its total length and toll cost and sends nothing while it is null.
     */
    private static AMapNaviPath selPath;


    /**
     * A fresh UUID per navigation page opened by webCode; gotoPath and refreshView both read it.
     */
    public static String pathCode;
    /**
     * "系统目标" when a client marker is the destination, "自定义目标" when a searched POI is; a long-press
     * route sets neither, so the last value stays.
     */
    private static String destPositionType;

    private int recursionIndex = 0;
    /**
     * 搜索坐标附近的POI
     */
    public void doSearchQuery(double lat, double lon) {
        // recursionIndex counts calls; after three it returns at once. It is reset whenever a
        // result arrives, so only searches still waiting for an answer use up this budget.
        recursionIndex++;
        if (recursionIndex > 3) {
            return;
        }
        // An empty keyword and type, combined with the bound set below, asks for any POI near the
        // point.
        query = new PoiSearch.Query("", "");
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poisearch = null;
        try {
            poisearch = new PoiSearch(this, query);
            poisearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // Any answer, even an empty one, restores the full three-call budget.
                    recursionIndex = 0;
                    try {
                        PoiItem poiItem = poiResult.getPois().get(0);
                        endPoiBean = new PoiBean();
                        endPoiBean.setTitleName(poiItem.getTitle());
                        endPoiBean.setCityName(poiItem.getCityName());
                        endPoiBean.setAd(poiItem.getAdName());
                        endPoiBean.setSnippet(poiItem.getSnippet());
                        endPoiBean.setPoint(new MyLatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                        // The long-press panel gets the POI's title and snippet only while it is
                        // visible; a search started from a client route only changes endPoiBean.
                        if (longRl.getVisibility() == View.VISIBLE) {
                            longTitle.setText(poiItem.getTitle());
                            longInfo.setText(poiItem.getSnippet());
                            recursionIndex = 0;
                        }
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        // No POI near the point: the point itself is the destination.
                        endPoiBean = new PoiBean();
                        endPoiBean.setPoint(new MyLatLonPoint(lat, lon));
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // A 500 m circle around the point, sorted by distance, so the query with page size 1
            // returns the closest POI inside it.
            poisearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 500, true));
            //异步搜索
            poisearch.searchPOIAsyn();
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }


    /**
     * 位置信息返回
     */
    private void showLocation(Location location) {
        // initMap builds the map only on its first call; later fixes only refresh myLocation,
        // which all route calculations use as their start.
        myLocation = gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Guards the one-time setup; showLocation calls initMap on every system fix, every 3 s or
        // each metre moved.
        if (aMap == null) {
            aMap = clientMap.getMap();
            if (aMap != null) {
                //夜间模式
                if (getApplicationContext().getResources().getConfiguration().uiMode == 33) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
            }
            // This zoom-8 step is overridden a few lines down by the zoom-14 move onto myLocation,
            // which is what the user sees.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
            //设置显示定位蓝点
            aMap.getUiSettings().setZoomPosition(1);
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
            // The blue dot follows the device without pulling the camera back, so panning toward a
            // client is not undone every 2 s.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            MarkerOptions markerOptions = new MarkerOptions();
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.latitude, myLocation.longitude), 14));
            // Draws every client parsed by initData; see addMark for the worker thread and the
            // title scheme.
            addMark(mapEntities);
            //添加选中window适配器
            aMap.setInfoWindowAdapter(mAMapSpotAdapter);
            //marker选择事件
            aMap.addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Log.i(TAG, "onMarkerClick: ");
                    // The title is the index string set in addMark, so parseInt(i) gives the list
                    // position, not a client id. Route, search and long-press pins have no title:
                    // they are no client, and the tap opens nothing; nor do user pins, whose
                    // object is "user".
                    String i = marker.getTitle();//marker标题为客户下标
                    if (i == null || "user".equals(marker.getObject())) {
                        return true;
                    }
                    // The title string is the index; for example "3" selects mapEntities.get(3).
                    mapEntity = mapEntities.get(Integer.parseInt(i));
                    if (mapEntity == null) {
                        return false;
                    }
                    Log.i(TAG, "onMarkerClick: " + chicoWaying);
                    // Before a route exists, a tap opens the client popup; afterwards it toggles
                    // the waypoint bubble.
                    if (!chicoWaying) {
                        // popupWindow exists only when initView parsed form data and called
                        // setPopwindow; without it a tap opens nothing.
                        if (popupWindow == null) {
                            return true;
                        }
                        endClienId =mapEntities.get(Integer.parseInt(i)).getClientId()+"";
                        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                        clientName.setText(mapEntity.getClienName());
                        // The grid listener is replaced on each tap, so its cases act on the
                        // mapEntity and index of the last tapped marker.
                        grideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                                switch (grideBean.getType()) {
                                    case 1:
                                        // Case 1 shows a confirm popup; its confirm button opens
                                        // the dialer with the number through ACTION_DIAL, which
                                        // places no call by itself and needs no call permission.
                                        String clieTphone = mapEntity.getPhone();
                                        View contentView = LayoutInflater.from(ClientMapActivity.this).inflate(R.layout.call_client_pop, null);
                                        TextView clientCom = contentView.findViewById(R.id.client_com);
                                        TextView clientName = contentView.findViewById(R.id.client_name);
                                        TextView clientPhone = contentView.findViewById(R.id.client_phone);
                                        Button clientCancel = contentView.findViewById(R.id.client_cancel);
                                        Button clientSub = contentView.findViewById(R.id.client_sub);
                                        clientName.setText(mapEntity.getClienName());
                                        clientPhone.setText(clieTphone);
                                        final PopupWindow callPhonePop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        callPhonePop.setFocusable(true);
                                        callPhonePop.setBackgroundDrawable(new BitmapDrawable());
                                        callPhonePop.setOutsideTouchable(true);
                                        callPhonePop.setTouchable(true);
                                        callPhonePop.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                                        clientCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                callPhonePop.dismiss();
                                            }
                                        });
                                        clientSub.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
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
                                        // Case 2 routes from the current location to the client;
                                        // wayList is left as it is.
                                        startList.clear();
                                        endList.clear();
                                        mapEntity.setChoicEd(true);
                                        mapEntities.set(Integer.parseInt(i), mapEntity);
                                        popupWindow.dismiss();
                                        destPositionType = "系统目标";
                                        startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                                        endList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                                        // Looks up the POI nearest the client so gotoPath has a
                                        // planned destination in endPoiBean; the route request
                                        // below does not wait for that answer.
                                        doSearchQuery(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng());
                                        mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                                getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));
                                        mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                                        mStartMarker.setObject("start");

                                        mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                                getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                                        mEndMarker.setPosition(new LatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                                        mEndMarker.setObject("end");
                                        AMapCarInfo carInfo = new AMapCarInfo();
                                        // The answer arrives in onCalculateRouteSuccess, which
                                        // draws the routes and sets chicoWaying.
                                        mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));
                                        naviLl.setVisibility(View.VISIBLE);
                                        slidingdrawer.setVisibility(View.GONE);
                                        break;
                                    default:
                                        // Default case opens the client's form page. The grid was
                                        // built from formDataEntitys in the same order, so
                                        // position indexes both; the form id is the last entry of
                                        // that item's eventData ids, and any failure is ignored.
                                        try {
                                            String formId = formDataEntitys.get(position).getEventData().getIds().get(formDataEntitys.get(position).getEventData().getIds().size() - 1);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", HttpImpl.WebUrl + "appPage?formId=" + formId + "&clientid=" + mapEntity.getClientId());
                                            bundle.putString("title", mapEntity.getClienName());
                                            bundle.putBoolean("formChat", false);
                                            bundle.putString("id", String.valueOf(mapEntity.getClientId()));
                                            bundle.putString("tableHead", tableHead);
                                            startPage(bundle, WebViewActivity.class);
                                        } catch (Exception e) {
                                        }
                                }
                            }
                        });
                    } else {
                        // Waypoint mode: a second tap on an open bubble closes it and clears
                        // showChoic; otherwise the bubble opens through mAMapSpotAdapter and
                        // render.
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                            mapEntities.get(Integer.parseInt(i)).setShowChoic(false);
                        } else {
                            mapEntities.get(Integer.parseInt(i)).setShowChoic(true);
                            marker.showInfoWindow();
                        }
                    }
                    return true;
                }
            });

            //设置长按事件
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
                    clienIds.clear();
                    for (int i = 0; i < mapEntities.size(); i++) {
                        mapEntities.get(i).setChoicEd(false);
                        mapEntities.get(i).setShowChoic(false);
                    }
                    longCancel.setText("取消选点");
                    longPath.setText("路线");
                    longTitle.setText("地图选点");
                    longInfo.setText(" ");
                    ClientMapActivity.this.latLng = latLng;
                    if (longMarKer == null) {
                        longMarKer = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red)))));
                        longMarKer.setPosition(new LatLng(latLng.latitude, latLng.longitude));
                        longMarKer.setObject("long");
                    } else {
                        longMarKer.setPosition(new LatLng(latLng.latitude, latLng.longitude));
                        longMarKer.setObject("long");
                    }
                    // Fills endPoiBean and, while the panel is visible, its title and snippet.
                    doSearchQuery(latLng.latitude, latLng.longitude);
                }
            });
        }
    }

    /**
     * Binds the waypoint buttons for this marker. "Yes" appends the client's id to clienIds, in
     * the order of the waypoints; the list is sent as planClienId when navigation starts.
     */
    private void render(Marker marker, View view) {

        wayYes = view.findViewById(R.id.way_yes);
        wayNo = view.findViewById(R.id.way_no);
        // Read once; both button listeners capture this title, so they act on the marker whose
        // bubble was rendered last.
        String i = marker.getTitle();
        wayYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(i)).setChoicEd(true);
                MapEntity mapEntity = mapEntities.get(Integer.parseInt(i));
                wayList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                clienIds.add(mapEntity.getClientId() + "");
                AMapCarInfo carInfo = new AMapCarInfo();
                carInfo.setRestriction(true);
                mAMapNavi.setCarInfo(carInfo);
                // Recalculates with the same start and end plus every waypoint so far; after two
                // confirmed clients, wayList and clienIds each hold two entries in tap order.
                mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));
                naviLl.setVisibility(View.VISIBLE);
                slidingdrawer.setVisibility(View.GONE);
            }
        });
        wayNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(i)).setShowChoic(false);
            }
        });
    }

    /**
     * Each branch matches a request/result code pair from the pickers or pages this activity
     * starts; only the first matching branch of the else-if chain runs, while the 101/301 block at
     * the end is a separate test.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1003) {//地图选点
            //获取返回的纬度
            double latitude = data.getDoubleExtra("latitude", 0);
            //获取返回的经度
            double longitude = data.getDoubleExtra("longitude", 0);
            //获取返回的地址
            String sendAddress = data.getStringExtra("address");
            String appearance = data.getStringExtra("path");
                    /* 封装结果 */
            LocationBean locationBean = new LocationBean(sendAddress, latitude, longitude, appearance);
            WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
        } else if (resultCode == 301) {
            try {
                WebClass.callJs(data.getStringExtra("addressCheck"), clientPathWeb);
            } catch (NullPointerException e) {
            }
        } else if (requestCode == 108 && resultCode == 1545) {
            //将流程返回js方法中
            String s = data.getStringExtra("s");
            if (s != null) {
                WebClass.returnFlow(s, clientPathWeb, ClientMapActivity.this);
            }
        } else if (requestCode == 1551 && resultCode == 1056) {
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 5489 && resultCode == 5458) {
            // Saves the returned draft data before the page is told to reload its drafts.
            SpUtils.saveData("web_drafts", data.getExtras().getString("navingData"));
            WebClass.returnDrafts(clientPathWeb);
        } else if (requestCode == 1054 && resultCode == 8785) {
            //动态二维码信息返回
            String resule = data.getExtras().getString("resule");
            //调用JS方法传至app
            WebClass.returnRQString(resule);
        } else if (requestCode == 1002 && resultCode == 1003) {//地图选点
            //获取返回的纬度
            double latitude = data.getDoubleExtra("latitude", 0);
            //获取返回的经度
            double longitude = data.getDoubleExtra("longitude", 0);
            //获取返回的地址
            String sendAddress = data.getStringExtra("address");
            String appearance = data.getStringExtra("path");

                    /* 封装结果 */
            LocationBean locationBean = new LocationBean(sendAddress, latitude, longitude, appearance);
            WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
        } else if (requestCode == 2455) {
            // Only the first picked file is uploaded, as type 1 with code 26.
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            if (files.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                File compressedImageFile = new File(files.get(0).getPath());
                String path = compressedImageFile.getPath();
                map.put("uploadType", 1);
                map.put("file", path);
                map.put("fileId", "");
                map.put("code", 26);
                p.requestUpLoadFile(map);
            }
        } else if (requestCode == 103) {
            // A single photo is compressed to quality 50 first; a missing "path" extra makes new
            // File(null) throw, and the catch absorbs that.
            try {
                String path = data.getStringExtra("path");
                Map<String, Object> map = new HashMap<>();
                //使用工具类压缩,获取到file
                File oldFile = new File(path);
                CompressHelper compressHelper = new CompressHelper.Builder(this)
                        .setQuality(50)
                        .build();
                File newFile = compressHelper.compressToFile(oldFile);
                path = newFile.getPath();
                map.put("uploadType", 2);
                map.put("file", path);
                map.put("fileId", "");
                map.put("code", 15);
                map.put("uuid", "");
                p.requestUpLoadFile(map);
            } catch (NullPointerException e) {

            }
        } else if (requestCode == 109) {//多张照片
            // Multiple picks: only "image/jpeg" and "video/mp4" items are handled, and items of
            // any other type are skipped.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i) != null) {
                    String mimeType = selectList.get(i).getMimeType();
                    // Each JPEG gets a UUID that is sent to the page with its file name through
                    // returnFileInfo before the upload starts.
                    if (mimeType.equals("image/jpeg")) {
                        Map<String, Object> map = new HashMap<>();
                        File file;
                        //优先使用压缩后的文件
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
                        String path = file.getPath();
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
                        p.requestUpLoadFile(map, progressListener);
                    } else if (mimeType.equals("video/mp4")) {
                        // Each video is passed alone through subList(i, i + 1), so updateVideo
                        // starts a separate thread for it.
                        updateVideo(selectList.subList(i, i + 1));
                    }
                }
            }
        } else if (requestCode == 110) {//视频
            List<LocalMedia> videoList = PictureSelector.obtainSelectorList(data);
            updateVideo(videoList);
        } else if (requestCode == 2548) {
            // The first picked file is sent to the page as Base64 together with its name.
            ArrayList<FileEntity> s = PickerManager.getInstance().files;
            if (s.size() > 0) {
                File compressedImageFile = new File(s.get(0).getPath());
                //生成Base64数据
                String base64 = FileUtil.file2Base64(compressedImageFile);
                WebClass.returnInvoice(base64, compressedImageFile.getName(), clientPathWeb);
            }
        } else if (requestCode == 2549) {//多张照片
            // Each picked photo is read into Base64 and sent to the page one by one.
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i) != null) {
                    File file;
                    //优先使用压缩后的文件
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
                    String base64Str = FileUtil.file2Base64(file);
                    Gson gson = new Gson();
                    String base64 = gson.toJson(new Base64Entity(file.getName(), base64Str));
                    WebClass.returnInvoice(base64Str, file.getName(), clientPathWeb);
                }
            }
        } else if (requestCode == 3003) {
            // Back from navigation: AMap results update locationPoiBean again for the next start.
            mlocationClient.setLocationListener(this);
        }
        if (requestCode == 101 && resultCode == 301) {
            String addressCheck = data.getStringExtra("addressCheck");
            Gson gson = new Gson();
            CheckBean checkBean = gson.fromJson(addressCheck, CheckBean.class);
            // A pick of people alone lists no organisation and asks for nothing.
            if (checkBean.getCheckOrgList() == null) {
                return;
            }
            // Collects the ids of picked organisations; setOrgs runs once, when the first id
            // arrives.
            NavigationRecordsActivity.Contacts contacts = new NavigationRecordsActivity.Contacts();
            for (int i = 0; i < checkBean.getCheckOrgList().size(); i++) {
                if (contacts.getOrgs() == null) {
                    contacts.setOrgs(new ArrayList<>());
                }
                contacts.getOrgs().add(checkBean.getCheckOrgList().get(i).getId());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("contacts", contacts);
            // Asks for each member's last position; the answer comes back as a PositionEntity and
            // is drawn by addUserMark.
            map.put("lastPosition", true);
            p.requestGetPosition(map);
        }
    }

    /**
     * Starts one thread per video. Originals are uploaded as they are, with progress from
     * progressListener; other videos are compressed first, with compression filling 0–50 of the
     * progress and upload 50–100. Each file is announced to the page with its UUID and name before
     * its bytes move.
     */
    public void updateVideo(List<LocalMedia> videoList) {
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                // isOriginal means the user picked the file to be sent uncompressed.
                if (videoList.get(i).isOriginal()) {
                    VideoBean videoBean = new VideoBean(videoList.get(i).getRealPath(),
                            videoList.get(i).getSize(),
                            "", videoList.get(i).getWidth(),
                            videoList.get(i).getHeight(),
                            videoList.get(i).getFileName(), "", "", 0, 0, "");
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            File oldFile = null;
                            oldFile = new File(videoBean.getVideoUrl());
                            Map<String, Object> map = new HashMap<>();
                            String path = oldFile.getPath();
                            map.put("uploadType", 3);
                            map.put("file", path);
                            String uuid = UUID.randomUUID().toString();
                            map.put("code", 15);
                            map.put("uuid", uuid);

                            UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                            UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                            dataBean.setName(oldFile.getName());
                            dataBean.setUuid(uuid);
                            dataBean.setFileSize((int) videoBean.getVideoSize());
                            upLoadFileEntity.setData(dataBean);
                            WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                            p.requestUpLoadFile(map, progressListener);
                        }
                    }
                    ThreadTest threadTest = new ThreadTest();
                    threadTest.start();
                } else {
                    // The id is created before compression starts, so returnFileInfo can announce
                    // the file while compression is still running.
                    String uuid = UUID.randomUUID().toString();
                    VideoBean videoBean = new VideoBean(videoList.get(i).getRealPath(),
                            CompressUtils.getFileSize(videoList.get(i).getPath()),
                            "", videoList.get(i).getWidth(), videoList.get(i).getHeight(),
                            videoList.get(i).getFileName(), "", "", 0, 0, "");
                    UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(videoList.get(i).getFileName());
                    dataBean.setUuid(uuid);
                    upLoadFileEntity.setData(dataBean);
                    //异步返回请求id
                    WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                    //压缩视频
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            FFmpegCompressor.compressVideo(videoBean.getVideoUrl(), new FFmpegCompressor.CompressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    if (progress > 0) {
                                        // Compression counts for the first half: 61 percent
                                        // compressed reports 61 / 2 = 30.
                                        videoPro = progress / 2;
                                        WebClass.returnFileProgress(videoPro, uuid);
                                    }
                                }

                                @Override
                                public void onSuccess(String videoUrl) {
                                    File oldFile = null;
                                    oldFile = new File(videoUrl);
                                    Map<String, Object> map = new HashMap<>();
                                    String path = oldFile.getPath();
                                    map.put("uploadType", 3);
                                    map.put("file", path);
                                    map.put("code", 15);
                                    map.put("uuid", uuid);
                                    p.requestUpLoadFile(map, new ProgressListener() {
                                        @Override
                                        public void onProgress(long currentBytes, long contentLength, String id) {
                                            // Upload progress fills the second half, 50–100: half
                                            // done shows 75.
                                            int progress = (int) (((float) currentBytes / contentLength) * 50);
                                            WebClass.returnFileProgress(progress + 50, id);
                                        }
                                    });

                                }

                                @Override
                                public void onError(String msg) {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                    ThreadTest threadTest = new ThreadTest();
                    threadTest.start();
                }

            }
        }
    }

    private List<UpLoadFileEntity> fIdList = new ArrayList<>();
    private int num = 0;


    /**
     * Finds the entity by comparing each clientId with the title parsed as a number. mapEntity is
     * a field, so when no id matches it keeps the entity from an earlier tap, and the null check
     * only fails before any tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        String i = marker.getTitle();//点击的位置获取客户id
        for (int j = 0; j < mapEntities.size(); j++) {
            if (mapEntities.get(j).getClientId() == Integer.parseInt(i)) {
                mapEntity = mapEntities.get(j);
                break;
            }
        }
        if (mapEntity == null) {
            return false;
        }
        Log.i(TAG, "onMarkerClick: " + chicoWaying);
        if (!chicoWaying) {
            endClienId =mapEntities.get(Integer.parseInt(i)).getClientId()+"";
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            clientName.setText(mapEntity.getClienName());
            grideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                    switch (grideBean.getType()) {
                        case 1:
                            String clieTphone = mapEntity.getPhone();
                            View contentView = LayoutInflater.from(ClientMapActivity.this).inflate(R.layout.call_client_pop, null);
                            TextView clientCom = contentView.findViewById(R.id.client_com);
                            TextView clientName = contentView.findViewById(R.id.client_name);
                            TextView clientPhone = contentView.findViewById(R.id.client_phone);
                            Button clientCancel = contentView.findViewById(R.id.client_cancel);
                            Button clientSub = contentView.findViewById(R.id.client_sub);
                            clientName.setText(mapEntity.getClienName());
                            clientPhone.setText(clieTphone);
                            final PopupWindow callPhonePop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            callPhonePop.setFocusable(true);
                            callPhonePop.setBackgroundDrawable(new BitmapDrawable());
                            callPhonePop.setOutsideTouchable(true);
                            callPhonePop.setTouchable(true);
                            callPhonePop.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                            clientCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callPhonePop.dismiss();
                                }
                            });
                            clientSub.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                            startList.clear();
                            endList.clear();
                            mapEntity.setChoicEd(true);
                            // Writes the chosen entity back over every entry with the same client
                            // id.
                            for (int m = 0; m < mapEntities.size(); m++) {
                                if (mapEntities.get(m).getClientId() == Integer.parseInt(i)) {
                                    mapEntities.set(m, mapEntity);
                                }
                            }
                            popupWindow.dismiss();
                            destPositionType = "系统目标";
                            startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                            endList.add(new NaviLatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                            doSearchQuery(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng());
                            mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                    getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));
                            mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                            mStartMarker.setObject("start");

                            mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                    getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                            mEndMarker.setPosition(new LatLng(mapEntity.getLongAndLat().getLat(), mapEntity.getLongAndLat().getLng()));
                            mEndMarker.setObject("end");
                            AMapCarInfo carInfo = new AMapCarInfo();
                            mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));
                            naviLl.setVisibility(View.VISIBLE);
                            slidingdrawer.setVisibility(View.GONE);
                            break;
                        default:
                            try {
                                String formId = formDataEntitys.get(position).getEventData().getIds().get(formDataEntitys.get(position).getEventData().getIds().size() - 1);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", HttpImpl.WebUrl + "appPage?formId=" + formId + "&clientid=" + mapEntity.getClientId());
                                bundle.putString("title", mapEntity.getClienName());
                                bundle.putBoolean("formChat", false);
                                bundle.putString("id", String.valueOf(mapEntity.getClientId()));
                                bundle.putString("tableHead", tableHead);
                                startPage(bundle, WebViewActivity.class);
                            } catch (Exception e) {
                            }
                    }
                }
            });
        } else {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                mapEntities.get(Integer.parseInt(i)).setShowChoic(false);
            } else {
                mapEntities.get(Integer.parseInt(i)).setShowChoic(true);
                marker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * Scales any bitmap to 80 × 80 px, stretching when the sides differ: a 160 × 120 source gets
     * factors 0.5 and about 0.67.
     */
    public Bitmap getNewBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
// 设置想要的大小
        int newWidth = 80;
        int newHeight = 80;
// 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
// 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
// 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Same scaling to 120 × 140 px, used for the red long-press and search pins.
     */
    public Bitmap getNewBitmapBig(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
// 设置想要的大小
        int newWidth = 120;
        int newHeight = 140;
// 计算缩放比例，
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
// 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
// 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 批量添加marker
     */
    private void addMarkTwo(List<MapEntity> mapEntities) {
        for (int i = 0; i < mapEntities.size(); i++) {
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(), mapEntities.get(i).getLongAndLat().getLng()));
                markerOption.draggable(false);
                // The entity joins mapEntities; the title holds its index there, which the click handler reads.
                this.mapEntities.add(mapEntities.get(i));
                markerOption.title(this.mapEntities.size() - 1 + "");
                markerOption.icon(BitmapDescriptorFactory.fromView(getTwoMyView(mapEntities.get(i))));
                aMap.addMarker(markerOption);
            } catch (NullPointerException e) {
                ToastUtils.showMsg("参数类型有误" + e.getMessage());
            }
        }
        // Tapping a route line makes its overlay opaque and puts it on top, selects that route for
        // navigation and stores it as selPath; the others drop to 0.4 transparency at z-index 0.
        // Each call to this method adds another such listener.
        clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                    for (int j = 0; j < mCustomRouteOverlays.size(); j++) {
                        RouteOverLay mRouteOverLay = mCustomRouteOverlays.get(j);
                        if (mRouteOverLay.getPolylineIdList().contains(polyline.getId())) {
                            int id = routeOverlays.keyAt(j);
                            routeOverlays.get(id).setTransparency(1.0f);
                            routeOverlays.get(id).setZindex(1);
                            mAMapNavi.selectRouteId(routeOverlays.keyAt(j));
                            selPath = routeOverlays.get(id).getAMapNaviPath();
                        } else {
                            int id = routeOverlays.keyAt(j);
                            routeOverlays.get(id).setTransparency(0.4f);
                            routeOverlays.get(id).setZindex(0);
                        }
                    }
                }
            }
        });
    }


    /**
     * 批量添加marker
     */
    private void addMark(List<MapEntity> mapEntities) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getMapScreenMarkers covers only markers inside the visible area; markers off
                // screen stay on the map.
                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                for (int i = 0; i < mapScreenMarkers.size(); i++) {
                    Marker marker = mapScreenMarkers.get(i);
                    marker.remove();
                }
                // A client whose fields throw NullPointerException, such as one with missing
                // coordinates, is logged and skipped.
                for (int i = 0; i < mapEntities.size(); i++) {
                    try {
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(), mapEntities.get(i).getLongAndLat().getLng()));
                        markerOption.draggable(false);
                        // The title holds the client's index in mapEntities, which the click handler reads.
                        markerOption.title(ClientMapActivity.this.mapEntities.indexOf(mapEntities.get(i)) + "");
                        // getMyView blocks here until the UI thread has set the icon; the view is
                        // then turned into the marker bitmap.
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(mapEntities.get(i))));
                        aMap.addMarker(markerOption);
                    } catch (NullPointerException e) {
                        Log.i(TAG, "addMark: " + e.toString());
                        continue;
                    }
                }
                // Same route-line tap handling as in addMarkTwo; a new listener is added on every
                // redraw.
                clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
                    @Override
                    public void onPolylineClick(Polyline polyline) {
                        if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                            for (int j = 0; j < mCustomRouteOverlays.size(); j++) {
                                RouteOverLay mRouteOverLay = mCustomRouteOverlays.get(j);
                                if (mRouteOverLay.getPolylineIdList().contains(polyline.getId())) {
                                    int id = routeOverlays.keyAt(j);
                                    routeOverlays.get(id).setTransparency(1.0f);
                                    routeOverlays.get(id).setZindex(1);
                                    mAMapNavi.selectRouteId(routeOverlays.keyAt(j));
                                    selPath = routeOverlays.get(id).getAMapNaviPath();
                                } else {
                                    int id = routeOverlays.keyAt(j);
                                    routeOverlays.get(id).setTransparency(0.4f);
                                    routeOverlays.get(id).setZindex(0);
                                }
                            }
                        }
                    }
                });
            }
        }).start();
        // Runs right after the thread starts, so the dialog is closed as soon as the worker is
        // started, not when it finishes.
        hideDialog();
    }

    /**
     * Marker view for addMarkTwo, built on the calling thread; unlike getMyView it shows no
     * creation time.
     */
    protected View getTwoMyView(MapEntity mapEntity) {
        View view = getLayoutInflater().inflate(R.layout.client_two_item, null);
        clientIv = view.findViewById(R.id.client_iv);
        locationIv = view.findViewById(R.id.location_iv);
        // Icons 1 to 10 map to location1 through location10; any other value, including 0 from a
        // missing 标记, gets the default pin.
        switch (mapEntity.getIcon()) {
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
        }
        LinearLayout linearLayout = view.findViewById(R.id.clent_ll);
        linearLayout.removeAllViews();
        TextView addText = new TextView(this);
        // The waypoint hint is baked into the marker bitmap, so it shows chicoWaying and isChoicEd
        // as they were when the marker was made.
        if (chicoWaying && !mapEntity.isChoicEd()) {
            addText.setText("点击添加为途经点");
            linearLayout.addView(addText);
        }
        TextView clientText = new TextView(this);
        clientText.setText(mapEntity.getClienName());
        linearLayout.addView(clientText);
        for (int i = 0; i < mapEntity.getClienMsg().size(); i++) {
            // Entries starting with formData or tableHead stay in clienMsg but are not shown.
            if (mapEntity.getClienMsg().get(i).startsWith("formData") || mapEntity.getClienMsg().get(i).startsWith("tableHead")) {
                continue;
            }
            TextView textView = new TextView(this);
            textView.setText(mapEntity.getClienMsg().get(i));
            textView.setMaxWidth(500);
            textView.setMaxHeight(80);
            textView.setMaxLines(1);
            linearLayout.addView(textView);
        }

        return view;
    }

    protected View getMyView(MapEntity mapEntity) {
        View view = getLayoutInflater().inflate(R.layout.client_item, null);
        clientIv = view.findViewById(R.id.client_iv);
        locationIv = view.findViewById(R.id.location_iv);
        // Glide and the ImageView are used on the UI thread; the latch makes the worker wait until
        // the icon switch has run there. When the caller is already on the UI thread,
        // runOnUiThread runs the block at once and await returns immediately.
        CountDownLatch loaded = new CountDownLatch(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mapEntity.getIcon()) {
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
            Thread.currentThread().interrupt();
        }
        LinearLayout linearLayout = view.findViewById(R.id.clent_ll);
        linearLayout.removeAllViews();
        TextView addText = new TextView(this);
        if (chicoWaying && !mapEntity.isChoicEd()) {
            addText.setText("点击添加为途经点");
            linearLayout.addView(addText);
        }
        TextView clientText = new TextView(this);
        clientText.setText(mapEntity.getClienName());
        linearLayout.addView(clientText);
        // Unlike getTwoMyView, this view also shows the creation time taken from the 展示时间 column.
        TextView timeTv = new TextView(this);
        timeTv.setText(mapEntity.getCreateTime());
        linearLayout.addView(timeTv);
        for (int i = 0; i < mapEntity.getClienMsg().size(); i++) {
            if (mapEntity.getClienMsg().get(i).startsWith("formData") || mapEntity.getClienMsg().get(i).startsWith("tableHead")) {
                continue;
            }
            TextView textView = new TextView(this);
            textView.setText(mapEntity.getClienMsg().get(i));
            textView.setMaxWidth(500);
            textView.setMaxHeight(80);
            textView.setMaxLines(1);
            linearLayout.addView(textView);
        }

        return view;
    }

    /**
     * 返回手动获取位置
     */
    private Location getLastKnownLocation(LocationManager mLocationManager) {
        //获取所有的位置提供者的名称
        List<String> prividers = mLocationManager.getProviders(true);
        // Keeps the fix with the smallest accuracy radius, so GPS at 8 m beats network at 30 m.
        // Providers with no cached fix are skipped, and with none at all the result is null.
        Location bestLocation = null;//以精度为判断标准
        for (String provider : prividers) {//遍历所有提供者
            // Without either location permission, the method returns null before reading any
            // provider.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location location = mLocationManager.getLastKnownLocation(provider); //获取该提供者最后一次的地理位置
            if (location != null) {
                if (bestLocation == null) {
                    bestLocation = location;//记录第一次的地理位置，方便比较使用
                } else {
                    if (location.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = location;
                    }
                }
            }
        }
        return bestLocation;
    }

    /**
     * 绑定数据操作
     */
    private void setPopwindow() {
        // Builds the client popup once. Its grid has one item per form action, in formDataEntitys
        // order, and the marker tap handler shows it and sets the grid's click listener.
        contentView = LayoutInflater.from(this).inflate(R.layout.client_bottn, null);
        clientHead = contentView.findViewById(R.id.client_head);
        clientName = contentView.findViewById(R.id.client_name);
        rlBottom = contentView.findViewById(R.id.rl_bottom);
        clientOperation = contentView.findViewById(R.id.client_operation);
        List<GrideBean> grideBeans = new ArrayList<>();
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
            }

            // The event type decides what a tap does: 1 calls, 2 routes, anything else opens the
            // form page.
            grideBean.setType(formDataEntitys.get(i).getEventType());
            grideBeans.add(grideBean);
        }
        grideAdapter = new GrideClientAdapter(grideBeans);
        PagerGridLayoutManager manager = new PagerGridLayoutManager(1, 4, 1);
        clientOperation.initView(ClientMapActivity.this, grideAdapter, manager);
        // Full width and wrapping height, shown at the bottom by the marker handler; focus,
        // outside touch and a background drawable let a tap outside close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }


    /**
     * a and ee are the ellipsoid's semi-major axis in metres and its squared eccentricity:
     * gps84_To_Gcj02 divides by a(1−ee)/(1−ee·sin²φ)^1.5 and by a/√(1−ee·sin²φ)·cos φ to turn
     * metre offsets into degrees.
     */
    public static double pi = 3.14159265358979324;
    public static double ee = 0.00669342162296594323;
    public static double a = 6378245.0;

    /**
     * 84 to 高德坐标系(GCJ-02)
     */
    public static MyLocation gps84_To_Gcj02(double lat, double lon) {
        // The offsets are polynomials in the distance from 105° E, 35° N; a point at 118.8, 32.0
        // uses x = 13.8 and y = −3.0. The shift is applied to any input, and no region is checked.
        double dlat = transformLat(lon - 105.0, lat - 35.0);
        double dlon = transformLon(lon - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * pi;
        double magic = Math.sin(radlat);
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Converts both offsets to degrees using the meridian radius for latitude and the parallel
        // radius for longitude at this latitude.
        dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
        dlon = (dlon * 180.0) / (a / sqrtmagic * Math.cos(radlat) * pi);
        double mglat = lat + dlat;
        double mglon = lon + dlon;
        return new MyLocation(mglat, mglon);
    }

    /**
     * Latitude offset as a function of x = lon − 105 and y = lat − 35; the sine terms add the
     * periodic part on top of the polynomial.
     */
    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude offset with the same x and y; here the larger sine terms depend on x, the
     * longitude distance.
     */
    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Every presenter answer closes the progress dialog first.
        hideDialog();
        if (baseEntity instanceof PositionEntity) {
            PositionEntity positionEntity = (PositionEntity) baseEntity;
            List<MapEntity> mapEntities = new ArrayList<>();//所有人员位置
            // Reads only the first entry of each member's positionList, so each member needs at
            // least one position; the user id goes into clientId for the avatar lookup in
            // getUserView.
            for (int i = 0; i < positionEntity.getData().size(); i++) {
                MapEntity mapEntity = new MapEntity();
                MapEntity.LongAndLat longAndLat = new MapEntity.LongAndLat();
                longAndLat.setLat(positionEntity.getData().get(i).getPositionList().get(0).getPosition().getPoint().getA());
                longAndLat.setLng(positionEntity.getData().get(i).getPositionList().get(0).getPosition().getPoint().getB());
                mapEntity.setLongAndLat(longAndLat);
                mapEntity.setPositionTime(positionEntity.getData().get(i).getPositionList().get(0).getDateTime());
                mapEntity.setClienName(positionEntity.getData().get(i).getUserName());
                mapEntity.setClientId(positionEntity.getData().get(i).getUserId());
                mapEntities.add(mapEntity);
            }
            addUserMark(mapEntities);
        } else if (baseEntity instanceof NaviEntity) {
            NaviEntity naviEntity = (NaviEntity) baseEntity;
            // Code 0 means the navigation record was accepted; any other code leaves the screen as
            // it is.
            if (naviEntity.code == 0) {
                Intent intent = new Intent(getApplicationContext(), RouteNaviActivity.class);
                intent.putExtra("gps", false);
                intent.putExtra("code", pathCode);
                // Waypoint client ids, as a JSON array in tap order.
                intent.putExtra("planClienId", new Gson().toJson(clienIds));
                intent.putExtra("endClienId", endClienId);
                // When urls has no second entry, the navigation screen starts without a "url"
                // extra.
                try {
                    intent.putExtra("url", urls.get(1));
                } catch (Exception e) {
                }
                clienIds.clear();
                // Stops the AMap updates, so locationPoiBean is not replaced while navigation
                // runs.
                mlocationClient.unRegisterLocationListener(this);
                if (pathPopupWindow != null) {
                    pathPopupWindow.dismiss();
                }
                // onActivityResult's 3003 branch starts the updates again.
                startActivityForResult(intent, 3003);
            }
        } else if (baseEntity instanceof DestListEntity) {
        } else if (baseEntity instanceof UpLoadFileEntity) {
            if (baseEntity instanceof UpLoadFileEntity) {
                //返回文件Id
                UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseEntity;
                if (upLoadFileEntity.getData() != null) {
                    hideDialog();
                    // The page takes a list, so the single result is wrapped before being
                    // serialised.
                    List<UpLoadFileEntity> upLoadFileEntityList = new ArrayList<>();
                    upLoadFileEntityList.add(upLoadFileEntity);
                    //返回Js
                    WebClass.returnFid(new Gson().toJson(upLoadFileEntityList), clientPathWeb);
                }
            }
        }
    }

    /**
     * Titles are indexes in this user list, and each marker carries the object "user", so a tap
     * opens no client popup. The marker is added only when its avatar loads, in getUserView.
     */
    private void addUserMark(List<MapEntity> mapEntities) {
        for (int i = 0; i < mapEntities.size(); i++) {
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mapEntities.get(i).getLongAndLat().getLat(),
                        mapEntities.get(i).getLongAndLat().getLng()));
                markerOption.draggable(false);
                // Titles count from 0 within this member list, not within mapEntities.
                markerOption.title(i + "");
                getUserView(markerOption, mapEntities.get(i));
            } catch (NullPointerException e) {
                ToastUtils.showMsg("参数类型有误");
            }
        }
        //设置轨迹点击事件
        clientMap.getMap().addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (mCustomRouteOverlays != null || mCustomRouteOverlays.size() != 1) {
                    for (int j = 0; j < mCustomRouteOverlays.size(); j++) {
                        RouteOverLay mRouteOverLay = mCustomRouteOverlays.get(j);
                        if (mRouteOverLay.getPolylineIdList().contains(polyline.getId())) {
                            int id = routeOverlays.keyAt(j);
                            routeOverlays.get(id).setTransparency(1.0f);
                            routeOverlays.get(id).setZindex(1);
                            mAMapNavi.selectRouteId(routeOverlays.keyAt(j));
                            selPath = routeOverlays.get(id).getAMapNaviPath();
                        } else {
                            int id = routeOverlays.keyAt(j);
                            routeOverlays.get(id).setTransparency(0.4f);
                            routeOverlays.get(id).setZindex(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds an avatar for a member and, once Glide delivers it, adds that member's marker.
     */
    private void getUserView(MarkerOptions markerOption, MapEntity mapEntity) {
        View view = getLayoutInflater().inflate(R.layout.client_item, null);
        clientIv = view.findViewById(R.id.client_iv);
        locationIv = view.findViewById(R.id.location_iv);
        // Avatar source, in order: the server photo under HttpImpl.FileUrl, the stored initial
        // head, or a 180 × 180 text image made from the Chinese name; with no stored user, the
        // text image uses the client name.
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(mapEntity.getClientId());
        String imgUrl = null;
        if (userInfoBean != null) {
            if (userInfoBean.getPhoto() != null) {
                imgUrl = HttpImpl.FileUrl + userInfoBean.getPhoto();
            } else if (userInfoBean.getInitialHead() != null) {
                imgUrl = userInfoBean.getInitialHead();
            } else {
                // The text image is written to a file named after the client name in the app's
                // pictures folder.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), mapEntity.getClienName());
                File view1 = TextHeadUtils.createView(ClientMapActivity.this, 180, 180, userInfoBean.getCnName(), file);
                imgUrl = view1.getAbsolutePath();
            }
        } else {
            //无用户信息时用名称生成文字头像
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), mapEntity.getClienName());
            File view1 = TextHeadUtils.createView(ClientMapActivity.this, 180, 180, mapEntity.getClienName(), file);
            imgUrl = view1.getAbsolutePath();
        }

        LinearLayout linearLayout = view.findViewById(R.id.clent_ll);
        linearLayout.removeAllViews();
        TextView clientText = new TextView(this);
        clientText.setText(mapEntity.getClienName());
        linearLayout.addView(clientText);
        // Position time formatted through TimeUtils.getSMillon.
        TextView timeText = new TextView(this);
        timeText.setText(TimeUtils.getSMillon(mapEntity.getPositionTime()));
        linearLayout.addView(timeText);
        // The token header is sent with every avatar request from the server; a local file path
        // (the text image) is loaded as it is.
        GlideUrl glideUrl = new GlideUrl(imgUrl, new LazyHeaders.Builder()
                .addHeader("Authorization", SpUtils.readData("token_key"))
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build());
        Glide.with(this)
                .load(imgUrl.startsWith("/") ? imgUrl : glideUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        ((ImageView) view.findViewById(R.id.client_iv)).setImageDrawable(drawable);
                        // The icon is a snapshot of the view at this moment, so name, time and
                        // avatar are fixed in the bitmap.
                        markerOption.icon(BitmapDescriptorFactory.fromView(view));
                        aMap.addMarker(markerOption).setObject("user");
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_client_map;
    }

    @Override
    public void initView() {
        // Asks for storage access; the request does not wait for an answer.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("客户地图");
        clientMap = findViewById(R.id.client_map);
        naviLl = findViewById(R.id.navi_ll);
        naviCancel = findViewById(R.id.navi_cancel);
        naviStart = findViewById(R.id.navi_start);
        choiceBt = findViewById(R.id.choice_bt);
        // Cancel drops every route overlay, waypoint and choice flag, and shows the search drawer
        // again.
        naviCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviLl.setVisibility(View.GONE);
                slidingdrawer.setVisibility(View.VISIBLE);
                clearRoute();
                chicoWaying = false;
                startList.clear();
                endList.clear();
                wayList.clear();
                routeOverlays.clear();
                mCustomRouteOverlays.clear();
                clienIds.clear();
                for (int i = 0; i < mapEntities.size(); i++) {
                    mapEntities.get(i).setChoicEd(false);
                    mapEntities.get(i).setShowChoic(false);
                }
            }
        });
        // Start opens the navigation web page; gotoPath runs later, when that page broadcasts.
        naviStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webCode();
            }
        });
        clientEd = findViewById(R.id.client_ed);
        clientSearch = findViewById(R.id.client_search);
        // userSelectEntity comes from initData; when it is absent, plain defaults are shown.
        if (userSelectEntity != null) {
            clientEd.setHint(userSelectEntity.getInput());
            choiceBt.setText(userSelectEntity.getCascader());
        } else {
            clientEd.setHint("请输入");
            choiceBt.setText("请选择");
        }
        clientSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input does nothing; otherwise WorkDetailsActivity runs the search, and the
                // result comes back as the returnSearchUsr broadcast, whose handler hides the
                // dialog.
                if (clientEd.getText().toString().trim().isEmpty()) {

                } else {
                    showDialog();
                    WorkDetailsActivity.searchClient(clientEd.getText().toString());
                }
            }
        });
        editLl = findViewById(R.id.edit_ll);
        choiceLl = findViewById(R.id.choice_ll);
        choiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompanyPicker();
            }
        });
        poiEd = findViewById(R.id.poi_ed);
        poiBt = findViewById(R.id.poi_bt);
        tvMsg = findViewById(R.id.tv_msg);
        poiRv = findViewById(R.id.poi_rv);
        slidingdrawer = findViewById(R.id.slidingdrawer);
        handleSearch = findViewById(R.id.handle_search);
        readSearch = findViewById(R.id.read_search);
        // While open, the drawer swaps the handle bar for the full search view.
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
        // Starts with a null list; the tips listener fills it.
        poiAdapter = new PoiAdapter(mCurrentTipList);
        poiRv.setAdapter(poiAdapter);
        poiRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Tip tip = (Tip) adapter.getData().get(position);
                // Route button: only tips with a POI id start a POI id search; the others do
                // nothing here.
                if (view.getId() == R.id.path_poi) {//路径
                    if (!chicoWaying){
                        // Outside waypoint mode the destination is not a client, so no client id
                        // is sent.
                        endClienId =null;
                    }
                    selectedPoi = new Poi(tip.getName(), new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), tip.getPoiID());
                    if (!TextUtils.isEmpty(selectedPoi.getPoiId())) {
                        PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", city);
                        //可按字段进行排序
                        query.setDistanceSort(false);
                        //是否返回扩展信息
                        query.requireSubPois(true);
                        //构造 PoiSearch 对象
                        PoiSearch poiSearch = null;
                        try {
                            poiSearch = new PoiSearch(getApplicationContext(), query);
                            //设置监听回调
                            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                                @Override
                                public void onPoiSearched(PoiResult result, int rcode) {

                                }

                                @Override
                                public void onPoiItemSearched(PoiItem item, int rcode) {
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()), 14f));
                                    if (searMarKer == null) {
                                        searMarKer = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                                getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red)))));
                                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                                        searMarKer.setObject("search");

                                    } else {
                                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                                        searMarKer.setObject("search");
                                    }
                                    // endPoiBean takes the POI's details, which gotoPath later
                                    // sends as the planned destination.
                                    endPoiBean = new PoiBean();
                                    endPoiBean.setTitleName(item.getTitle());
                                    endPoiBean.setCityName(item.getCityName());
                                    endPoiBean.setAd(item.getAdName());
                                    endPoiBean.setSnippet(item.getSnippet());
                                    endPoiBean.setPoint(new MyLatLonPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                                    LatLng latLng = null;
                                    // 1000 is the success code of the search services, which the
                                    // tips listener also checks.
                                    if (rcode == 1000) {
                                        if (item == null) {
                                            return;
                                        }
                                        try {
                                            LatLonPoint exit = item.getExit();
                                            LatLonPoint enter = item.getEnter();
                                            if (pointType == 0) {//进出口都有，优先出口
                                                if (exit != null) {
                                                    latLng = new LatLng(exit.getLatitude(), exit.getLongitude());
                                                } else {
                                                    if (enter != null) {
                                                        latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                                                    }
                                                }
                                            }
                                            if (pointType == 1) {//只选择进口
                                                if (enter != null) {
                                                    latLng = new LatLng(enter.getLatitude(), enter.getLongitude());
                                                }
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                    // End point is the chosen access point if there is one, else
                                    // the tip's own coordinate. The start is myLocation, so a
                                    // system fix must have arrived first.
                                    try {
                                        Poi endPoi = null;
                                        if (latLng != null) {//有进出口
                                            endPoi = new Poi(selectedPoi.getName(), latLng, selectedPoi.getPoiId());
                                        } else {//无进出口
                                            endPoi = selectedPoi;
                                        }
                                        slidingdrawer.close();
                                        destPositionType = "自定义目标";
                                        startList.clear();
                                        endList.clear();
                                        startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                                        endList.add(new NaviLatLng(endPoi.getCoordinate().latitude, endPoi.getCoordinate().longitude));
                                        mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                                getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start)))));
                                        mStartMarker.setPosition(new LatLng(myLocation.latitude, myLocation.longitude));
                                        mStartMarker.setObject("start");
                                        mEndMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                                getNewBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end)))));
                                        mEndMarker.setPosition(new LatLng(endPoi.getCoordinate().latitude, endPoi.getCoordinate().longitude));
                                        mEndMarker.setObject("end");
                                        AMapCarInfo carInfo = new AMapCarInfo();
                                        carInfo.setRestriction(true);
                                        mAMapNavi.setCarInfo(carInfo);
                                        mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));
                                        naviLl.setVisibility(View.VISIBLE);
                                        slidingdrawer.setVisibility(View.GONE);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                }

                            });
                            poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());
                        } catch (com.amap.api.services.core.AMapException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (view.getId() == R.id.poi_ll) {//定位
                    // Locate button: zooms to 17 on the tip and moves the single search pin there.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), 17f));
                    if (searMarKer == null) {
                        searMarKer = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(
                                getNewBitmapBig(BitmapFactory.decodeResource(getResources(), R.drawable.location_red)))));
                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                        searMarKer.setObject("search");

                    } else {
                        searMarKer.setPosition(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                        searMarKer.setObject("search");
                    }
                }
            }
        });
        showEd = findViewById(R.id.show_ed);
        poiEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String newText = s.toString().trim();
                showEd.setText(newText);
                // Every non-blank change sends a tips request; an empty field sends none and
                // leaves the list as it is.
                if (!TextUtils.isEmpty(newText)) {
                    //利用事件动态提示
                    InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                    Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                            try {
                                if (rCode == 1000) {// 正确返回
                                    mCurrentTipList = new ArrayList<Tip>();
                                    for (Tip t : list) {
                                        // Tips without a point are dropped, since both the pin and
                                        // the route need a coordinate.
                                        if (t.getPoint() == null) {
                                            continue;
                                        } else {
                                            mCurrentTipList.add(t);
                                        }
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
        myLocationIv = findViewById(R.id.my_location_iv);
        myLocationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-applies the location style and, once a system fix exists, centres the map on
                // it at zoom 17.
                aMap = clientMap.getMap();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
                //设置显示定位蓝点
                aMap.getUiSettings().setZoomPosition(1);
                MyLocationStyle myLocationStyle;
                myLocationStyle = new MyLocationStyle();
                myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
                MarkerOptions markerOptions = new MarkerOptions();
                aMap.addMarker(markerOptions);
                if (myLocation != null) {

                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.latitude, myLocation.longitude), 17));
                }
            }
        });
        moreSel = findViewById(R.id.more_sel);
        showMenu = findViewById(R.id.show_menu);
        showMenu.setVisibility(View.VISIBLE);
        choiceUser = findViewById(R.id.choice_user);
        resetBtn = findViewById(R.id.reset_btn);
        choiceUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the second query; its results arrive as the returnTwoDate broadcast.
                WorkDetailsActivity.getTwoDate();
            }
        });
        twoDate = findViewById(R.id.two_date);
        try {
            // When the extras are missing, NullPointerException is caught here, leaving both flags
            // false and formData null, so no client popup is built.
            showTwoBtn = getIntent().getExtras().getBoolean("showTwoBtn", false);
            showSearch = getIntent().getExtras().getBoolean("showSearch", false);
            String postId = getIntent().getExtras().getString("urls");
            urls = new Gson().fromJson(postId, new TypeToken<List<String>>() {
            }.getType());
            Log.i(TAG, "initView:url " + postId);
            formData = getIntent().getExtras().getString("formData");
            // Whenever this line runs, the stored form_data replaces the value from the intent.
            formData = SpUtils.readData("form_data");
        } catch (NullPointerException e) {

        }
        if (formData != null) {
            try {
                // A list of form actions; setPopwindow builds the popup only after this parse
                // succeeds.
                formDataEntitys = new Gson().fromJson(formData, new TypeToken<List<FormDataEntity>>() {
                }.getType());
                setPopwindow();
                Log.i(TAG, "initView:formData " + formData);
            } catch (Exception e) {
                Log.i(TAG, "initView: formData" + e.toString());
            }
        }
        if (!showTwoBtn) {
            // Zero-size layout params hide the bar while keeping it in the layout.
            twoDate.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        if (!showSearch) {
            editLl.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        //菜单展开收起
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        longRl = findViewById(R.id.long_rl);
        longTitle = findViewById(R.id.long_title);
        longInfo = findViewById(R.id.long_info);
        longCancel = findViewById(R.id.long_cancel);
        longPath = findViewById(R.id.long_path);
        longRl.setVisibility(View.GONE);
        longPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latLng != null && latLng != null) {
                    // The first tap calculates a route from myLocation to the long-pressed point
                    // and renames the buttons; once drawRoutes sets chicoWaying, the same button
                    // opens the navigation page.
                    if (!chicoWaying) {//计算路线
                        endClienId =null;
                        startList.clear();
                        endList.clear();
                        wayList.clear();
                        startList.add(new NaviLatLng(myLocation.latitude, myLocation.longitude));
                        endList.add(new NaviLatLng(latLng.latitude, latLng.longitude));
                        AMapCarInfo carInfo = new AMapCarInfo();
                        carInfo.setRestriction(true);
                        mAMapNavi.setCarInfo(carInfo);
                        mAMapNavi.calculateDriveRoute(startList, endList, wayList, mAMapNavi.strategyConvert(true, true, true, true, true));
                        longCancel.setText("取消导航");
                        longPath.setText("开始导航");
                    } else {
                        webCode();
                    }
                }
            }
        });
        longCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pins in the visible area are scanned; the field is cleared either way.
                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                for (int i = 0; i < mapScreenMarkers.size(); i++) {
                    Marker marker = mapScreenMarkers.get(i);
                    if (marker.getObject() != null && marker.getObject().equals("long")) {
                        marker.remove();
                    }
                }
                longMarKer = null;
                latLng = null;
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
                clienIds.clear();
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
        poiClear = findViewById(R.id.poi_clear);
        poiClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with empty text, which sends no request.
                poiEd.setText("");
            }

        });
    }

    private ImageView poiClear;

    /**
     * Each opening gets a new navigation code and a new web view; the previous popup is dismissed
     * and its web view destroyed first. If the page is opened twice, only the second code reaches
     * gotoPath.
     */
    public void webCode() {
        pathCode = UUID.randomUUID().toString();
        if (clientPathWeb != null) {
            pathPopupWindow.dismiss();
            clientPathWeb.destroy();
        }
        initPathPop();
        pathPopupWindow.showAtLocation(pathInfolayout, Gravity.BOTTOM, 0, -100);
    }

    public void initPathPop() {
        pathInfolayout = LayoutInflater.from(this).inflate(R.layout.client_path_web, null);
        // -1 is MATCH_PARENT for both width and height.
        pathPopupWindow = new PopupWindow(pathInfolayout, -1, -1);
        pathPopupWindow.setFocusable(true);
        pathPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        pathPopupWindow.setOutsideTouchable(true);
        pathPopupWindow.setTouchable(true);
        pathPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        clientPathWeb = pathInfolayout.findViewById(R.id.client_path_web);
        // The page calls WebClass under the name "android"; the saved state is handed over as
        // well.
        clientPathWeb.addJavascriptInterface(new WebClass(this, clientPathWeb, savedInstanceState), "android");
        if (urls != null) {
            clientPathWeb.loadUrl(HttpImpl.WebUrl +urls.get(0));
        }
    }

    /**
     * Hides every child at once and then runs a 200 ms slide from 500 px on each, staggered by 30
     * ms: four children start at 0, 30, 60 and 90 ms.
     */
    private void endAnimation(LinearLayout moreSel) {
        final Handler handler = new Handler();
        for (int i = 0; i < moreSel.getChildCount(); i++) {
            final View view = moreSel.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 500, 0);
                    animator.setDuration(200);
                    animator.start();
                }
            }, i * 30);
        }
    }

    /**
     * Hides each child, then shows it and slides it in from −500 px, 30 ms after the previous one,
     * so the menu items appear one after another.
     */
    private void startAnimation(LinearLayout moreSel) {
        final Handler handler = new Handler();
        for (int i = 0; i < moreSel.getChildCount(); i++) {
            final View view = moreSel.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -500, 0);
                    animator.setDuration(200);
                    animator.start();
                }
            }, i * 30);
        }
    }

    /**
     * Removes each overlay's lines from the map and empties routeOverlays; callers clear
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

    /**
     * Fills the presenter p through MineModels(this).
     */
    @Override
    public void inject() {
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }

    /**
     * 解析全部客户信息
     */
    @Override
    public void initData() {
        // The three stored strings are read and then emptied, so a later opening of the map does
        // not reuse them.
        String client_data = SpUtils.readData("client_data");
        tableHead = SpUtils.readData("client_head");
        json = SpUtils.readData("client_json");
        SpUtils.saveData("client_data", "");
        SpUtils.saveData("client_head", "");
        SpUtils.saveData("client_json", "");
        // "undefined" is treated like a missing value, and the defaults are used.
        if (client_data == null || client_data.equals("undefined")) {
            userSelectEntity = new UserSelectEntity();
            userSelectEntity.setCascader("请选择");
            userSelectEntity.setInput("请输入");
        } else {
            userSelectEntity = new Gson().fromJson(client_data, UserSelectEntity.class);
        }
        List<ClientEntity> list = null;
        try {
            // Each ClientEntity is one column: a label and one value per client. Malformed JSON
            // leaves list null, and no clients are built.
            list = new Gson().fromJson(json, new TypeToken<List<ClientEntity>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Log.i(TAG, "initData: " + json);
        }
        List<List<String>> homeSort = new ArrayList<>();//客户

        //按行整理为"标签:值"格式
        if (list != null && list.get(0).getData() != null) {
            // Turns columns into rows: with columns id [1.0, 2.0] and 标题 [A, B], row 0 becomes
            // ["id:1.0", "标题:A"]. The length of the first column decides the number of rows.
            for (int i = 0; i < list.get(0).getData().size(); i++) {
                List<String> data = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    try {
                        if (list.get(j).getLabel().equals("id")) {
                            Log.i(TAG, "initData:list " + list.get(j).getLabel() + ":" + list.get(j).getData().get(i));
                        }
                        data.add(list.get(j).getLabel() + ":" + list.get(j).getData().get(i));
                    } catch (IndexOutOfBoundsException e) {
                        // A column shorter than the first gives only its label for that row.
                        data.add(list.get(j).getLabel());
                    }
                }
                homeSort.add(data);
            }
        }

        mapEntities = new ArrayList<>();
        MapEntity mapEntity;
        for (int i = 0; i < homeSort.size(); i++) {
            mapEntity = new MapEntity();
            for (int j = 0; j < homeSort.get(i).size(); j++) {
                // split(":") cuts at every colon and only se[1] is read, so text after a second
                // colon is dropped: "电话:010:123" gives se[1] = "010"; the coordinate's JSON is
                // read whole. A label with no value has no se[1], which the catches below absorb.
                String[] se = homeSort.get(i).get(j).split(":");
                List<String> data = new ArrayList<>();
                // Labels with a field of their own fill that field; every other column goes into
                // clienMsg for display.
                switch (se[0]) {
                    case "标记":
                        try {
                            // "3.0" gives icon 3; a missing value gives icon 0, which shows the
                            // default pin.
                            mapEntity.setIcon(Integer.parseInt(se[1].split("\\.")[0]));
                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                            mapEntity.setIcon(0);
                        }
                        break;
                    case "id":
                        try {
                            mapEntity.setClientId(Integer.parseInt(se[1]));
                        } catch (NumberFormatException e) {
                            // "12.0" fails parseInt and is retried as "12", giving 12.
                            mapEntity.setClientId(Integer.parseInt(se[1].split("\\.")[0]));
                        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                            mapEntity.setClientId(0);
                        } catch (Exception e) {
                            mapEntity.setClientId(0);
                        }
                        break;
                    case "标题":
                        try {
                            mapEntity.setClienName(se[1]);
                        } catch (Exception e) {
                            mapEntity.setClienName("");
                        }
                        break;
                    case "经纬度":
                        if (se[1] != null) {
                            try {
                                mapEntity.setLongAndLat(new Gson().fromJson(homeSort.get(i).get(j).split(":", 2)[1], MapEntity.LongAndLat.class));
                            } catch (JsonSyntaxException e) {
                                ToastUtils.showMsg("缺少必填参数");
                            }
                        } else {
                            MapEntity.LongAndLat empty = new MapEntity.LongAndLat();
                            empty.setLat(0);
                            empty.setLng(0);
                            mapEntity.setLongAndLat(empty);
                        }
                        break;
                    case "展示时间":
                        try {
                            mapEntity.setCreateTime(se[1]);
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                        }
                        break;
                    case "电话":
                        Log.i(TAG, "initData: 电话");
                        try {
                            mapEntity.setPhone(se[1]);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        try {
                            // Reads the raw entry again from column j, since row entries were
                            // built in column order; a value such as "部门:A:B" stays whole here.
                            data.add(list.get(j).getLabel() + ":" + list.get(j).getData().get(i));
                        } catch (IndexOutOfBoundsException e) {
                            data.add(list.get(j).getLabel());
                        }
                        break;
                }
                // The first column creates clienMsg and later columns append to it, so columns
                // with a known label add nothing.
                if (mapEntity.getClienMsg() == null) {
                    mapEntity.setClienMsg(data);
                } else {
                    mapEntity.getClienMsg().addAll(data);
                }
            }
            mapEntities.add(mapEntity);
        }
        LogUtils.json(mapEntities);
        // Asks for the destination list; its answer arrives as a DestListEntity, for which
        // refreshView's branch is empty.
        p.getDestList();
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }


    /**
     * Shown when AMapNavi reports that it could not initialise.
     */
    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void outLogin() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int type, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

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
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the night-mode test, so a theme change made while paused takes effect.
        if (aMap != null) {
            //夜间模式
            if (getApplicationContext().getResources().getConfiguration().uiMode == 33) {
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        clientMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        clientMap.onDestroy();
        // Stops the system location updates; the AMap client is stopped and destroyed just after.
        locationManager.removeUpdates(locationListener);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if(mAMapNavi!=null){
            mAMapNavi.removeAMapNaviListener(this);
            // Releases the shared navigation instance after removing this listener.
            AMapNavi.destroy();
        }
        try {
            // When onCreate returned early, the receiver was never registered and this throws
            // IllegalArgumentException, which is ignored; other such failures are rethrown.
            unregisterReceiver(dynamicReceiver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
                // 接收器未注册时忽略
            } else {
                throw e;
            }
        }
    }

    /**
     * Resets the route state when the navigation page is left: aMap.clear removes every marker and
     * overlay, including the point and search pins, and the clients are drawn again. clienIds is
     * not cleared here; refreshView already emptied it when navigation started.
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
        for (int j = 0; j < mapEntities.size(); j++) {
            mapEntities.get(j).setChoicEd(false);
            mapEntities.get(j).setShowChoic(false);
        }
        aMap.clear();
        addMark(mapEntities);
    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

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
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * Replaces any drawn routes with the ones just calculated and draws each id that has a path.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult value) {
        clearRoute();
        mCustomRouteOverlays.clear();
        mAMapNavi.startNavi(1);

        int[] ids = value.getRouteid();
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < ids.length; i++) {
            AMapNaviPath path = paths.get(ids[i]);
            if (path != null) {
                drawRoutes(ids[i], path);
            }
        }
    }

    /**
     * Adds one overlay with traffic colouring and re-highlights after each add. routeOverlays
     * keeps its keys ascending, so with ids 12, 13 and 14 route 12 ends up opaque and selected as
     * selPath, while 13 and 14 stay at 0.4.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {

        new Thread().run();
        // Tilt 0 flattens the camera before the lines are drawn.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
        mCustomRouteOverlays.add(routeOverLay);
        //第一条路线高亮并选中，其余半透明
        for (int i = 0; i < routeOverlays.size(); i++) {
            if (i == 0) {
                int id = routeOverlays.keyAt(i);
                routeOverlays.get(id).setTransparency(1.0f);
                routeOverlays.get(id).setZindex(1);
                mAMapNavi.selectRouteId(routeOverlays.keyAt(i));
                selPath = routeOverlays.get(id).getAMapNaviPath();
            } else {
                int id = routeOverlays.keyAt(i);
                routeOverlays.get(id).setTransparency(0.4f);
                routeOverlays.get(id).setZindex(0);
            }
        }
        // Marks that a route is on the map, which switches marker taps into waypoint mode.
        chicoWaying = true;
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Answer to the city picker's district search. Error code 1000 is success: the button shows
     * the city code, the camera moves to the district centre at zoom 8, and the boundary is drawn
     * on a worker thread.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || districtResult.getDistrict() == null) {
            return;
        }
        if (districtResult != null && districtResult.getDistrict() != null) {
            if (districtResult.getAMapException() != null && districtResult.getAMapException().getErrorCode() == 1000) {
                final DistrictItem item = districtResult.getDistrict().get(0);
                if (item == null) {
                    return;
                }
                choiceBt.setText(item.getCitycode());
                LatLonPoint centerPoint = item.getCenter();
                if (centerPoint != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerPoint.getLatitude(),
                            centerPoint.getLongitude()), 8f));
                }
                ThreadUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String[] polyStr = item.districtBoundary();
                        if (polyStr == null || polyStr.length == 0) {
                            return;
                        }
                        for (String str : polyStr) {
                            // Each boundary string is "lng,lat;lng,lat;…", so lats[0] is longitude
                            // and lats[1] latitude: "118.7,32.0" becomes LatLng(32.0, 118.7).
                            String[] lat = str.split(";");
                            PolygonOptions polygonOption = new PolygonOptions();
                            boolean isFirst = true;
                            LatLng firstLatLng = null;
                            for (String latstr : lat) {
                                String[] lats = latstr.split(",");
                                if (isFirst) {
                                    isFirst = false;
                                    firstLatLng = new LatLng(Double.parseDouble(lats[1]),
                                            Double.parseDouble(lats[0]));
                                }
                                polygonOption.add(new LatLng(Double.parseDouble(lats[1]),
                                        Double.parseDouble(lats[0])));
                            }
                            // The first point is appended again to close the ring.
                            if (firstLatLng != null) {
                                polygonOption.add(firstLatLng);
                            }
                            // Alpha 50 of 255 gives a fill of about 20 % opacity.
                            polygonOption.fillColor(Color.argb(50, 0x29, 0x9E, 0xE3)).strokeWidth(10);
                            aMap.addPolygon(polygonOption);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After each polygon, the button text is cleared.
                                    choiceBt.setText("");
                                }
                            });
                        }
                    }
                });
            } else if (districtResult.getAMapException() != null) {
                ToastUtils.showMsg("" + districtResult.getAMapException().getErrorCode());
            }
        }
    }

    /**
     * 选择城市级联
     */
    private void showCompanyPicker() {
        // Reads province.json from assets and builds the three picker levels from it.
        String json = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<CityEntity> jsonBean = parseData(json);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份并填充市
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            // Index 0 of each province's city list is null and index 0 of its area lists is empty,
            // so picking city 0 means the whole province; the real cities start at index 1.
            cityList.add(null);
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            province_AreaList.add(new ArrayList());

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                cityList.add(jsonBean.get(i).getCity().get(c).getName());

                ArrayList<String> city_AreaList = new ArrayList<>();//添加该城市所有地区的数据
                city_AreaList.addAll(jsonBean.get(i).getCity().get(c).getArea());

                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String ce = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "";
                String ot = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ? options3Items.get(options1).get(option2).get(options3) : "";
                // A null or empty city falls back to the province, and a non-empty area wins over
                // both. Province P with city 0 gives P; city index 2 gives P's second city, or the
                // chosen area when that city has areas.
                String chooseContent = ce != null && !ce.equals("") ? ce : tx;
                if (ot.isEmpty()) {
                } else {
                    chooseContent = ot;
                }
                // 获取搜索对象
                try {
                    // The chosen name goes to a district search that includes boundaries; the
                    // answer arrives in onDistrictSearched.
                    DistrictSearch search = new DistrictSearch(ClientMapActivity.this);
                    // 创建搜索条件实例
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    // 设置搜索的区域名字
                    query.setKeywords(chooseContent);
                    // 设置是否返回区域边界值
                    query.setShowBoundary(true);
                    // 给对象设置查询条件
                    search.setQuery(query);
                    // 设置查询回调
                    search.setOnDistrictSearchListener(ClientMapActivity.this);
                    // 发送异步查询请求
                    search.searchDistrictAnsy();
                } catch (com.amap.api.services.core.AMapException e) {
                    e.printStackTrace();
                }
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Parses each array element separately; on an error it returns the entities parsed so far, or
     * an empty list when nothing parses.
     */
    public ArrayList<CityEntity> parseData(String result) {//Gson 解析
        ArrayList<CityEntity> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityEntity entity = gson.fromJson(data.optJSONObject(i).toString(), CityEntity.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    DynamicReceiver dynamicReceiver;
    /*
    动态注册广播接收器
    */
    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast closes the progress dialog, including the one shown by the client
            // search.
            hideDialog();
            String action = intent.getAction();
            if (action.equals("jaldelia.com.returnSearchUsr")) {
                String userData = intent.getStringExtra("userId");
                if (userData != null) {//搜索到了人
                    List<ClientEntity> searchList = new Gson().fromJson(userData, new TypeToken<List<ClientEntity>>() {
                    }.getType());
                    searchMapEntities = new ArrayList<>();
                    // The first column holds the matching ids, for example "12.0" becomes 12;
                    // every mapEntities entry with that id is kept.
                    for (int i = 0; i < searchList.get(0).getData().size(); i++) {
                        for (int j = 0; j < mapEntities.size(); j++) {
                            int id = Integer.parseInt(searchList.get(0).getData().get(i).toString().split("\\.")[0]);
                            if (mapEntities.get(j).getClientId() == id) {
                                searchMapEntities.add(mapEntities.get(j));
                            }
                        }
                    }
                    // clear(true) removes every marker and overlay but keeps the location dot;
                    // zoom 1 gives the widest view before addMark draws the hits.
                    aMap.clear(true);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(1);
                    aMap.moveCamera(cameraUpdate);
                    addMark(searchMapEntities);
                } else {
                    ToastUtils.showMsg("未找到信息");
                }
            } else if (action.equals("jaldelia.com.returnTwoDate")) {
                String userDateTwo = intent.getStringExtra("userDateTwo");
                List<ClientEntity> twoQuery = new Gson().fromJson(userDateTwo, new TypeToken<List<ClientEntity>>() {
                }.getType());
                List<List<String>> homeSort = new ArrayList<>();//客户
                // Same column-to-row step as in initData.
                if (twoQuery != null && twoQuery.get(0).getData() != null) {
                    for (int i = 0; i < twoQuery.get(0).getData().size(); i++) {
                        List<String> data = new ArrayList<>();
                        for (int j = 0; j < twoQuery.size(); j++) {
                            try {

                                data.add(twoQuery.get(j).getLabel() + ":" + twoQuery.get(j).getData().get(i));
                            } catch (IndexOutOfBoundsException e) {
                                data.add(twoQuery.get(j).getLabel());
                            }
                        }
                        homeSort.add(data);
                    }
                }
                List<MapEntity> mapEntities = new ArrayList<>();
                MapEntity mapEntity;
                for (int i = 0; i < homeSort.size(); i++) {
                    mapEntity = new MapEntity();
                    for (int j = 0; j < homeSort.get(i).size(); j++) {
                        String[] se = homeSort.get(i).get(j).split(":");
                        List<String> data = new ArrayList<>();
                        switch (se[0]) {
                            case "标记":
                                try {
                                    mapEntity.setIcon(Integer.parseInt(se[1].split("\\.")[0]));
                                } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                                    mapEntity.setIcon(0);
                                }
                                break;
                            // Unlike initData, this path matches the key "Id" with a capital I.
                            // Its icon branch also cuts the value at the dot, so "3.0" gives
                            // icon 3.
                            case "Id":
                                try {
                                    mapEntity.setClientId(Integer.parseInt(se[1].split("\\.")[0]));
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    mapEntity.setClientId(0);
                                }
                                break;
                            case "标题":
                                mapEntity.setClienName(se[1]);
                                break;
                            case "经纬度":
                                if (se[1] != null) {
                                    try {
                                        mapEntity.setLongAndLat(new Gson().fromJson(homeSort.get(i).get(j).split(":", 2)[1], MapEntity.LongAndLat.class));
                                    } catch (JsonSyntaxException e) {
                                        ToastUtils.showMsg("缺少必填参数");
                                    }
                                } else {
                                    MapEntity.LongAndLat empty = new MapEntity.LongAndLat();
                                    empty.setLat(0);
                                    empty.setLng(0);
                                    mapEntity.setLongAndLat(empty);
                                }

                                break;
                            default:
                                try {
                                    data.add(twoQuery.get(j).getLabel() + ":" + twoQuery.get(j).getData().get(i));
                                } catch (IndexOutOfBoundsException e) {
                                    data.add(twoQuery.get(j).getLabel());
                                }
                                break;
                        }
                        if (mapEntity.getClienMsg() == null) {
                            mapEntity.setClienMsg(data);
                        } else {
                            mapEntity.getClienMsg().addAll(data);
                        }
                    }
                    mapEntities.add(mapEntity);
                }
                // The new entities are appended to mapEntities and drawn without clearing the map.
                addMarkTwo(mapEntities);
            } else if (action.equals("jaldelia.com.gotoNavigation")) {
                Log.i(TAG, "onReceive: gotoNavigation");
                // The page's navigate request; gotoPath sends nothing until both a route and an
                // AMap fix exist.
                gotoPath();
            }
        }
    }
}
