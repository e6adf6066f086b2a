/*
 * Exposes native Android features to the JavaScript running in a QuickWebView and sends the
 * results back to the page. Page scripts call the @JavascriptInterface methods, which open
 * pickers, dialogs, map popups, location clients, route calculation or other activities. Results
 * come back later through the static return and callback methods. Those methods post to the UI
 * thread and call webView.loadUrl with a javascript: URL whose arguments are escaped by jsString.
 * The static activity, webView, webId and index are shared by every instance and by the static
 * methods, so the latest entry call decides which page function and callback ids a result reaches.
 * SpUtils keys such as web_date, web_drafts and web_sign pass data between screens and are cleared
 * after they are read.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.UserInfoEntity;
import com.jaldelia.jaldelia.entity.web.PositioningPunchEntity;
import com.jaldelia.jaldelia.entity.web.WebCityEntity;
import com.jaldelia.jaldelia.msg.activity.chat.GsyActivity;
import com.jaldelia.jaldelia.msg.map.ChatLocationActivity;
import com.jaldelia.jaldelia.msg.map.adapter.SearchPoiAdapter;
import com.jaldelia.jaldelia.msg.map.bean.MyLatLonPoint;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.ClientMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.LigatureMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecordsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecurrenceActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaBackInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.SelectiveTypeActivity;
import com.jaldelia.jaldelia.mvp.view.ui.SignatureActivity;
import com.jaldelia.jaldelia.mvp.view.ui.calendar.CalendarList;
import com.jaldelia.jaldelia.mvp.view.ui.pageImg.MyImagePreview;
import com.jaldelia.jaldelia.mvp.view.ui.pick.GlideEngine;
import com.jaldelia.jaldelia.mvp.view.ui.pick.WeChatStyle;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.DateUtil;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.GetJsonDataUtil;
import com.jaldelia.jaldelia.utils.KeybordUtil;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.SpatialRelationUtil;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Most state is static, so creating a new WebClass retargets results that are already pending.
 * Each constructor that takes an Activity or a QuickWebView writes the shared static fields, and
 * the newest instance wins.
 */
public class WebClass {
    private static final String TAG = "WebClass";
    /**
     * mGeoFenceReceiver compares each received intent's action with this string to decide whether
     * to log "in" or "out".
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private int num = 0;
    /**
     * Returned to JS by showMenu. It starts true, and only the constructor with the boolean show
     * parameter changes it.
     */
    private  boolean menu = true;
    private static List<String> arrList = new ArrayList<>();
    /**
     * Holds the date range picked in showBottomDialog as [startMillis, finishMillis], or nothing
     * when no range was chosen. It is cleared each time the dialog opens and again on every new
     * pick.
     */
    private  List<Long> times = new ArrayList<>();
    /**
     * Set by ClientInfo from data1 and data2. They are passed back unchanged to the page by
     * returnSearch and getTwoUserDate.
     */
    private static String webUserData=null;
    private static String webUserData2=null;
    /**
     * Set by starRQ from its point argument and sent as the "type" key of the scan result built in
     * returnRQString.
     */
    private static String type;
    private static String table;
    /**
     * Second callback id, paired with webId. Most JS entry points overwrite both, and most return
     * methods pass both to the page. Because they are static, two overlapping requests share one
     * pair and the later request's ids are used for both results.
     */
    private static String index=null;

    /**
     * Given by the WebViewActivity constructors and returned by getClientInfo as tableData.
     */
    private String formData=null;

    /**
     * Returned by getClientInfo as tableHead, next to formData.
     */
    private String tableHead=null;

    /**
     * Three-level data for the address picker, built by addressChoice from the assets file.
     * options1Items holds provinces. options2Items holds one city-label list per province.
     * options3Items holds one area list per city. The indices of each level line up with the level
     * above.
     */
    private List<WebCityEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * First callback id for the page. It is set from point, webId or type arguments, depending on
     * the entry method.
     */
    private static String webId;
    /**
     * Public and static so that the static return methods and other classes can reach the current
     * screen. The constructors, setActivity, returnFlow and appScanSuccess replace it.
     */
    public static Activity activity;
    /**
     * The WebView that receives most javascript: callbacks. Some return methods instead use the
     * QuickWebView passed to them.
     */
    private static QuickWebView webView;


    /**
     * 当前本地经纬度
     */
    LatLng locLatLng=null;

    /**
     * 当前打卡位置经纬度
     */
    LatLng comLatLng=null;

    /**
     * Created by initMap from the popup's MapView and released by colse, which clears its overlays
     * and drops the reference.
     */
    private  static AMap aMap;
    /**
     * The POI popup built in initMap. doSearchQuery shows it after a search, and colse, the
     * confirm button and the cancel button dismiss it.
     */
    private  static PopupWindow popupWindow;
    /**
     * The draggable marker that points at the chosen POI. doSearchQuery resets it to null so that
     * a fresh marker is added for each search; list clicks then only move it.
     */
    private   Marker locationMarker;
    /**
     * Root view of poi_pop_layout. It is the popup's content and the anchor for showAtLocation.
     */
    private View locationInflate;
    private MapView locationMap;
    private Button locationCancel;
    private Button locationSub;
    private RecyclerView locationPoi;
    /**
     * Adapter over tem. It is replaced on every initMap call.
     */
    private SearchPoiAdapter searchPoiAdapter;
    private String locationProvider;

    /**
     * 选中的筛选对象
     */
    private PoiBean checkPoiBean = null;

    /**
     * 位置列表
     */
    private List<PoiBean> tem = new ArrayList<>();

    /**
     * POI搜索条件
     */
    private PoiSearch.Query query;
    /**
     * Path of the saved map screenshot, built in the confirm handler and reset by doSearchQuery.
     */
    private String savePath;

    private TextView goToFile;
    private TextView goToCamer;
    private TextView goToPto;
    private TextView createCanelBtn;


    /**
     * 地址选择
     */
    private static final int REQUEST_SELECT_ADDRESS_CODE = 1002;
    private File file;
    private Uri uri;

    /**
     * 网页端传给的数据
     */
    GetFileEntity getFileEntity = new GetFileEntity();

    /**
     * 地理围栏广播
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        // Only logs. An intent whose action equals GEOFENCE_BROADCAST_ACTION counts as entering,
        // and any other action counts as leaving.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
                Log.i(TAG, "onReceive:in");
            } else {
                Log.i(TAG, "onReceive:out");
            }
        }
    };

    /**
     * Returned unchanged by getUserKey. Several constructors store a table value here instead.
     */
    public String json;
    /**
     * Reported to the page by fromChat.
     */
    private boolean formChat;
    /**
     * Receives the json from ChoiceOaBack. It is set only by the two constructors that take it.
     */
    private OaBackInterface oaBackInterface;
    /**
     * Passed to locationMap.onCreate in initMap, so the popup map can restore its state.
     */
    private Bundle savedInstanceState;

    /**
     * Assigns the static activity, which redirects every static return method to this screen.
     */
    public WebClass(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, String json, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.json = json;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, String json, boolean formChat, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.json = json;
        this.formChat = formChat;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, String json, boolean formChat, OaBackInterface oaBackInterface, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.json = json;
        this.formChat = formChat;
        this.oaBackInterface = oaBackInterface;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, boolean formChat, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.formChat = formChat;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, QuickWebView webView, boolean formChat, OaBackInterface oaBackInterface, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        this.formChat = formChat;
        this.oaBackInterface = oaBackInterface;
        this.savedInstanceState = savedInstanceState;
    }

    public WebClass(Activity activity, String json, Bundle savedInstanceState) {
        this.activity = activity;
        this.json = json;
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Stores table in json, so getUserKey returns it. savedInstanceState stays null, so initMap
     * creates its map without a saved bundle.
     */
    public WebClass(Activity activity, boolean show, String table, Bundle savedInstanceState) {
        this.activity = activity;
        this.menu=show;
        this.json = table;
    }

    /**
     * Request code used with EasyPermissions for both the camera request and the location request.
     */
    private static final int CAMERA_REQUESTCODE = 101;

    /**
     * Gives tableData and tableHead to getClientInfo through formData and tableHead.
     */
    public WebClass(WebViewActivity webViewActivity, QuickWebView webView, String tableData, String tableHead, Bundle savedInstanceState) {
        this.activity = webViewActivity;
        this.webView = webView;
        this.formData = tableData;
        this.tableHead =tableHead;
        this.savedInstanceState = savedInstanceState;
    }
    /**
     * Like the constructor above, but table is also kept in json for getUserKey.
     */
    public WebClass(WebViewActivity webViewActivity, QuickWebView webView, String tableData,String table, String tableHead, Bundle savedInstanceState) {
        this.activity = webViewActivity;
        this.webView = webView;
        this.formData = tableData;
        this.tableHead =tableHead;
        this.savedInstanceState = savedInstanceState;
        this.json = table;
    }

    /**
     * Sets neither activity nor webView. The static ones left by an earlier instance stay in use.
     */
    public WebClass(String json, Bundle savedInstanceState) {
        this.json = json;
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * 返回表格数据和表头
     *
     * @return
     */
    @JavascriptInterface
    public String getClientInfo() {
        // Gson leaves out null fields by default, so a missing formData or tableHead is absent
        // from the JSON rather than sent as null.
        clientInfo clientInfo = new clientInfo();
        clientInfo.setTableData(formData);
        clientInfo.setTableHead(tableHead);
        return new Gson().toJson(clientInfo);
    }

    @JavascriptInterface
    public boolean requestLocationPre() {
        Log.i(TAG, "requestLocationPre: ");
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(activity, "填写的信息需要位置权限",
                    CAMERA_REQUESTCODE, perms);
            return false;
        }
    }

    /**
     * Converts each array element with Gson. Any exception, such as malformed JSON or a null
     * element, ends the loop and returns the items parsed so far, so the result is never null but
     * may be empty.
     */
    public ArrayList<WebCityEntity> parseData(String result) {//Gson 解析
        ArrayList<WebCityEntity> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            WebCityEntity entity;
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                entity = gson.fromJson(data.optJSONObject(i).toString(), WebCityEntity.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /*地址选择*/
    @JavascriptInterface
    public void addressChoice(String json, String webId, String index) {
        this.webId = webId;
        this.index = index;
        //获取assets目录下的json文件数据
        String JsonData = new GetJsonDataUtil().getJson(activity, "province2.json");
        Gson gson = new Gson();
        List<WebCityEntity> list = gson.fromJson(JsonData, new TypeToken<List<WebCityEntity>>() {
        }.getType());
        options1Items = list;
        /**
         * 添加二级数据，注意如果不包含有子集数据的global实体对象，则需要创建一个空数组以保持二级，三级选项在视觉效果上的对等，且保证
         * options2Items包含的子数组（即二级数组）数量和options1Items的item[参数]的数量保持一致
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            // 添加城市数据
            cityList.add(null);
            province_AreaList.add(new ArrayList<String>());
            for (int c = 0; c < options1Items.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                cityList.add(options1Items.get(i).getChildren().get(c).getLabel());
                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city without children gets an empty area list. A city with children gets a
                // leading null slot and then its labels, so area position 0 also means "no area".
                if (options1Items.get(i).getChildren().get(c).getChildren() != null) {
                    city_AreaList.add(null);
                    for (int d = 0; d < options1Items.get(i).getChildren().get(c).getChildren().size(); d++) {
                        city_AreaList.add(options1Items.get(i).getChildren().get(c).getChildren().get(d).getLabel());
                    }
                }
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        // The picker needs a live window, so nothing is shown, and no answer goes back, when the
        // activity is already destroyed.
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View
                                v) {
                            //返回的分别是三个级别的选中位置
                            String opt1tx = options1Items.size() > 0 ?
                                    options1Items.get(options1).getPickerViewText() : "";
                            // Position 0 returns the null slot. returnAdd drops null and empty
                            // labels, so choosing the blank city sends only the province.
                            String opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                                    options2Items.get(options1).get(option2) : "";
                            // The area text follows the same rule. For example, province 2, city
                            // 1, area 0 gives the null slot, so only province and city reach the
                            // page.
                            String opt3tx = options2Items.size() > 0
                                    && options3Items.get(options1).size() > 0
                                    && options3Items.get(options1).get(option2).size() > 0 ?
                                    options3Items.get(options1).get(option2).get(options3) : "";
                            returnAdd(opt1tx, opt2tx, opt3tx, webView);
                        }
                    })
                            .setTitleText("城市选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20)
                            .isDialog(true)
                            .build();
                    pvOptions.setPicker(options1Items, options2Items, options3Items);
                    // The page passes the current value as a JSON array of 1 to 3 labels.
                    // Malformed JSON is ignored, and a JSON null becomes an empty list, so the
                    // picker opens at its default position.
                    List<String> stringList = new ArrayList<>();
                    try {
                        stringList = new Gson().fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (JsonSyntaxException ignored) {
                    }
                    if (stringList == null) {
                        stringList = new ArrayList<>();
                    }

                    // Matches the labels level by level: province by label, city by text, and area
                    // by text after skipping null slots. The break leaves only the area loop, so
                    // the outer loops keep scanning and a later equal pair would override the
                    // selection.
                    if (stringList.size() == 3) {
                        String sheng = stringList.get(0);
                        String shi = stringList.get(1);
                        String quan = stringList.get(2);
                        for (int i = 0; i < options1Items.size(); i++) {
                            if (sheng.equals(options1Items.get(i).getLabel())) {
                                for (int j = 0; j < options2Items.get(i).size(); j++) {
                                    if (shi.equals(options2Items.get(i).get(j))) {
                                        for (int k = 0; k < options3Items.get(i).get(j).size(); k++) {
                                            if (options3Items.get(i).get(j).get(k)!=null) {
                                                if (options3Items.get(i).get(j).get(k).equals(quan)) {
                                                    pvOptions.setSelectOptions(i, j, k);
                                                    break;
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                    else if (stringList.size() == 2) {
                        String sheng = stringList.get(0);
                        String shi = stringList.get(1);
                        for (int i = 0; i < options1Items.size(); i++) {
                            if (sheng.equals(options1Items.get(i).getLabel())) {
                                for (int j = 0; j < options2Items.get(i).size(); j++) {
                                    if (shi.equals(options2Items.get(i).get(j))) {
                                        pvOptions.setSelectOptions(i, j);
                                    }
                                }
                            }
                        }
                    }
                    else if (stringList.size() == 1) {
                        String sheng = stringList.get(0);
                        for (int i = 0; i < options1Items.size(); i++) {
                            if (sheng.equals(options1Items.get(i).getLabel())) {
                                pvOptions.setSelectOptions(i);
                            }
                        }
                    }
                    // The last setGravity(BOTTOM) replaces the CENTER gravity set here, so the
                    // full-width dialog sits at the bottom of the screen.
                    WindowManager.LayoutParams layoutParams = pvOptions.getDialog().getWindow().getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    pvOptions.getDialog().getWindow().setAttributes(layoutParams);
                    pvOptions.getDialog().getWindow().setGravity(Gravity.BOTTOM);
                    pvOptions.show();
                }
            });
        }
    }

    /**
     * Builds a JSON array of the non-empty labels, so ("P", "", null) gives ["P"] and the page
     * receives between 0 and 3 entries. webId and index come from the latest addressChoice call.
     * The picker callback calls this on the UI thread.
     */
    public static void returnAdd(String province,String city,String county, QuickWebView webView) {
        List<String> stringList = new ArrayList<>();
        if (province!=null && !province.equals(""))
            stringList.add(province);
        if (city!=null && !city.equals(""))
            stringList.add(city);
        if (county!=null && !county.equals(""))
            stringList.add(county);
        String json = new Gson().toJson(stringList);
        webView.loadUrl("javascript:appAddressChoice('" + jsString(json) + "','" + jsString(webId) +"','"+ jsString(index) +"')");
    }

    @JavascriptInterface
    public String getDraftsInfo() {
        String info= SpUtils.readData("web_drafts");
        //用后即删除
        SpUtils.saveData("web_drafts",null);
        return info;

    }

    @JavascriptInterface
    public String getPositionDistance(String json) {
        Log.i(TAG, "getPositionDistance: ");
        List<NaviLatLng> start = new ArrayList<>();
        List<NaviLatLng> end = new ArrayList<>();
        List<NaviLatLng> pass = new ArrayList<>();
        List<Pot> list = new Gson().fromJson(json, new TypeToken<List<Pot>>() {
        }.getType());
        if (list.size() >= 2) {
            for (int i = 1; i < list.size()-1; i++) {
                pass.add(new NaviLatLng(list.get(i).getLat(), list.get(i).getLng()));
            }
            start.add(new NaviLatLng(list.get(0).getLat(), list.get(0).getLng()));
            end.add(new NaviLatLng(list.get(list.size() - 1).getLat(), list.get(list.size() - 1).getLng()));
        } else {
            ToastUtils.showMsg("经纬度必须为两个才能计算");
        }
        try {
            if (mAMapNavi== null)
            {
                // The navigation instance is fetched lazily. A successful result sets the field
                // back to null, so the next call fetches the instance again.
                mAMapNavi = AMapNavi.getInstance(activity.getApplicationContext());
            }
            mAMapNavi.calculateDriveRoute(start, end, pass, mAMapNavi.strategyConvert(true, true, true, true, true));
            // The listener is added after the route request. It reports the first route id that
            // has a path, then returns; either result removes it from the instance it was added to.
            final AMapNavi navi = mAMapNavi;
            mAMapNavi.addAMapNaviListener(new AMapNaviListener() {
                @Override
                public void onInitNaviFailure() {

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
                public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

                }

                @Override
                public void onGetNavigationText(int i, String s) {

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
                public void onCalculateRouteFailure(int i) {

                }

                @Override
                public void onCalculateRouteFailure(AMapCalcRouteResult routeResult) {
                    navi.removeAMapNaviListener(this);
                }

                @Override
                public void onCalculateRouteSuccess(int[] ints) {

                }

                @Override
                public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                    // Only the first route id that has a path in getNaviPaths is reported; routes
                    // that come later are ignored.
                    AMapNaviPath naviPath;
                    int[] routeid = aMapCalcRouteResult.getRouteid();
                    navi.removeAMapNaviListener(this);
                    if (mAMapNavi == null) {
                        return;
                    }
                    HashMap<Integer, AMapNaviPath> Paths = mAMapNavi.getNaviPaths();
                    for (int i = 0; i < routeid.length; i++) {
                        naviPath = Paths.get(routeid[i]);
                        if (naviPath == null) {
                            continue;
                        }
                        int len = naviPath.getAllLength();
                        int time = naviPath.getAllTime();
                        int cost = naviPath.getTollCost();
                        ReturnPosition returnPosition = new ReturnPosition();
                        returnPosition.setAllLength(len);
                        returnPosition.setAllTime(time);
                        returnPosition.setTollCost(cost);
                        // The field is cleared before the result is posted. The listener was
                        // already removed from the captured navi, so clearing the field does not
                        // affect that removal.
                        mAMapNavi = null;
                        returnPositionDistance(new Gson().toJson(returnPosition));
                        return;
                    }
                    return;
                }

                @Override
                public void notifyParallelRoad(int i) {

                }

                @Override
                public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

                }

                @Override
                public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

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
                public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

                }

                @Override
                public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

                }

                @Override
                public void onPlayRing(int i) {

                }

                @Override
                public void onGpsSignalWeak(boolean b) {

                }

                @Override
                public void onGpsOpenStatus(boolean b) {

                }

                @Override
                public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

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
                public void onNaviInfoUpdate(NaviInfo naviInfo) {

                }
            });
            // Multiple-route mode is switched on after the request is made, on the same instance.
            mAMapNavi.setMultipleRouteNaviMode(true);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return distanceResult;
    }
    AMapNavi mAMapNavi;
    private String distanceResult;
    /**
     * Hands the serialized ReturnPosition to the page's returnPositionDistance on the UI thread.
     * It does nothing when the activity is destroyed.
     */
    public static void returnPositionDistance(String data){
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:returnPositionDistance ('" + jsString(data) + "')");
                }
            });
        }
    }

    /**
     * Plain holder of two strings, with a readable toString.
     */
    static class WebData{
        private String json;
        private String data;

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "WebData{" +
                    "json='" + json + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
    /**
     * 导航结果
     */
    public static class ReturnPosition {
        private int allLength;
        private int allTime;
        private int tollCost;
        private int type;

        public ReturnPosition() {
        }

        /**
         * @param allLength 总长
         * @param allTime   总时
         * @param tollCost  总费用
         */
        public ReturnPosition(int allLength, int allTime, int tollCost, int type) {
            this.allLength = allLength;
            this.allTime = allTime;
            this.tollCost = tollCost;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAllLength() {
            return allLength;
        }

        public void setAllLength(int allLength) {
            this.allLength = allLength;
        }

        public int getAllTime() {
            return allTime;
        }

        public void setAllTime(int allTime) {
            this.allTime = allTime;
        }

        public int getTollCost() {
            return tollCost;
        }

        public void setTollCost(int tollCost) {
            this.tollCost = tollCost;
        }
    }

    /**
     * 经纬度实体
     */
    public class Pot {

        /**
         * lng : 116.481488
         * lat : 39.990464
         */

        private double lng;
        private double lat;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }

    @JavascriptInterface
    public String getToken() throws InterruptedException {
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        ReturnToken returnToken = new ReturnToken();
        returnToken.setLang(language);
        returnToken.setToken(SpUtils.readData("token_key"));
        String tokenInfo = new Gson().toJson(returnToken);
        return tokenInfo;
    }

    class ReturnToken {
        private String token;
        private String Lang;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLang() {
            return Lang;
        }

        public void setLang(String lang) {
            Lang = lang;
        }
    }

    // -----------内部跳转方法集合-----------
    @JavascriptInterface
    public void openNewPage(String json,String date) {
        Log.i(TAG, "openNewPage: ");
        SpUtils.saveData("web_date", date);
        Intent intent = new Intent(activity, WebViewActivity.class);
        String url=HttpImpl.WebUrl+json;
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void choiceLocation(String webId,String index) {
        this.webId = webId;
        this.index = index;
        SpUtils.saveData("web_date",index);
        Intent intent = new Intent(activity, ChatLocationActivity.class);
        activity.startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);

    }
    @JavascriptInterface
    public String getWebData(){
        String wedData=SpUtils.readData("web_date");
        SpUtils.saveData("web_date",null);
        return wedData;
    }

    @JavascriptInterface
    public void draftsLlNum(int num) {
        WebViewActivity.setNum(num);
    }

    /**
     * 销毁优化信息
     */
    public static void colse(){
        if (locationManager!=null) {
            locationManager=null;
        }
        if (aMap!=null) {
            aMap.clear();
            aMap=null;
        }
        if (popupWindow!=null) {
            popupWindow.dismiss();
            popupWindow=null;
        }
    }
    /**
     * One location client is shared by getMyLocation, punchClock and positioningPunch.
     * StopGetLocation destroys it and sets it to null, so the next start creates a new one.
     */
    public static AMapLocationClient mlocationClient;
    public static AMapLocationClientOption mLocationOption = null;

    /**
     * 地图地址展示
     * @param point
     * @param callBack
     * @param aroud 搜索半径
     * @param hasSearch 是否显示周边搜索
     */
    @JavascriptInterface
    public void getMyLocation(String point, String callBack,int aroud, boolean hasSearch) {
        // The ids are stored before the double-tap check, so a quick second tap only replaces them
        // and returns. Without hasSearch, the first good location result goes back through
        // locationCallback. With hasSearch, a POI search of radius aroud runs around it, and the
        // user picks from the popup.
        Log.i(TAG, "getMyLocation: ");
        requestLocationPre();
        webId = point;
        index = callBack;
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        AMapLocationClient.updatePrivacyAgree(JaldeLiaApp.getContext(), true);
        AMapLocationClient.updatePrivacyShow(JaldeLiaApp.getContext(), true, true);
        // A new popup, adapter and MapView are built on every call that gets past the double-tap
        // check.
        initMap();
        try {
            if (mlocationClient==null) {
                mlocationClient = new AMapLocationClient(JaldeLiaApp.getContext());
            }else {
                mlocationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //定位参数设置
        mLocationOption.setLocationCacheEnable(false);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔
        mLocationOption.setInterval(1000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听器
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        if (!hasSearch) {
                            PoiBean poiBean=new PoiBean();
                            MyLatLonPoint myLatLonPoint = new MyLatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            poiBean.setPoint(myLatLonPoint);
                            poiBean.setTitleName(aMapLocation.getPoiName());
                            poiBean.setAd(aMapLocation.getAddress());
                            poiBean.setTime(aMapLocation.getTime());
                            poiBean.setCityName(aMapLocation.getCity());
                            returnLocation(new Gson().toJson(poiBean), webView);
                            if (!aMapLocation.getAddress().equals("")) {
                                returnLocation(new Gson().toJson(poiBean), webView);
                                mlocationClient.stopLocation();
                            }
                            // After the first good result the listener is removed and updates
                            // stop, so each call gives at most one answer, even though continuous
                            // mode is set.
                            mlocationClient.setLocationListener(null);
                            mlocationClient.stopLocation();
                        } else {
                            // Only the first good result starts the POI search. The chosen POI is
                            // sent later by uploadFile, after the user confirms.
                            mlocationClient.unRegisterLocationListener(this);
                            mlocationClient.stopLocation();
                            doSearchQuery("", aMapLocation.getLatitude(), aMapLocation.getLongitude(),aroud,aMapLocation.getTime());
                        }
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError","location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 打卡,判断当前位置是否在打卡范围内
     * @param json
     */
    @JavascriptInterface
    public void punchClock(String json) {
        // The json must have a dataBeans array of {lat, lon, range}. Any previous client is
        // destroyed first, and the new one keeps updating every 2000 ms, showing one toast per
        // target on each result that has an address.
        Log.i(TAG, "punchClock: ");
        PunchClock punchClock = new Gson().fromJson(json, PunchClock.class);
        StopGetLocation();
        AMapLocationClient.updatePrivacyAgree(JaldeLiaApp.getContext(), true);
        AMapLocationClient.updatePrivacyShow(JaldeLiaApp.getContext(), true, true);
        try {
            mlocationClient = new AMapLocationClient(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime()));
                        if (aMapLocation.getAddress() != null) {
                            locLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            for (int i = 0; i < punchClock.getDataBeans().size(); i++) {
                                PunchClock.DateBean dateBean = punchClock.getDataBeans().get(i);
                                comLatLng = new LatLng(dateBean.getLat(), dateBean.getLon());
                                if (locLatLng != null && comLatLng != null) {
                                    // calculateLineDistance gives metres, so range is a radius in
                                    // metres. For example, a point 80 m away from a target with
                                    // range 100 shows the success toast.
                                    if (AMapUtils.calculateLineDistance(locLatLng, comLatLng) <= dateBean.getRange()) {
                                        ToastUtils.showMsg("打卡成功");
                                    } else {
                                        ToastUtils.showMsg("当前位置不打卡范围内，打卡失败");
                                    }
                                } else {
                                    ToastUtils.showMsg("位置初始化异常，打卡失败");
                                }
                            }
                        }
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError","location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * 查看导航记录
     * @param json
     */
    @JavascriptInterface
    public void showTrack(String json) {
        // The json is logged and handed unchanged to NavigationRecordsActivity.
        LogUtils.json(json);
        Intent intent = new Intent(activity, NavigationRecordsActivity.class);
        intent.putExtra("json", json);
        activity.startActivity(intent);
    }

    /**
     * Resets the selection, marker and screenshot path, then searches asynchronously, without a
     * keyword, for one page of up to 20 POIs inside a circle of maxRadius metres around lat/lon.
     * The results fill tem and the popup in the listener, and every POI carries the given time.
     */
    public PoiBean doSearchQuery(String keyWord,double lat,double lon,int maxRadius,long time) {
        checkPoiBean =null;
        locationMarker=null;
        savePath=null;
        query = new PoiSearch.Query("", "");//不带关键字，按范围搜索
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        try {
            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }

                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // Only the search success code is handled. Any other code leaves the previous
                    // list and the popup as they were.
                    if (i == 1000) {
                        tem.clear();
                        // The query is compared with the field, so results that belong to an
                        // earlier search are dropped.
                        if (poiResult != null && poiResult.getQuery() != null &&
                                poiResult.getQuery().equals(query)) {
                            List<PoiItem> pois = poiResult.getPois();
                            if (pois != null && pois.size() > 0) {
                                for (int j = 0; j < pois.size(); j++) {
                                    PoiItem poiItem = pois.get(j);
                                    PoiBean poiBean = new PoiBean();
                                    poiBean.setTitleName(poiItem.getTitle());
                                    poiBean.setCityName(poiItem.getCityName());
                                    poiBean.setAd(poiItem.getAdName());
                                    poiBean.setSnippet(poiItem.getSnippet());
                                    MyLatLonPoint myLatLonPoint = new MyLatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                                    poiBean.setPoint(myLatLonPoint);
                                    poiBean.setTime(time);
                                    tem.add(poiBean);
                                    LogUtils.json(tem);
                                    // The adapter update and popup display are posted for each
                                    // POI. Every post shows the same shared list, and the popup is
                                    // opened only while it is hidden.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchPoiAdapter.setNewData(tem);
                                            searchPoiAdapter.notifyDataSetChanged();
                                            if (!popupWindow.isShowing()) {
                                                popupWindow.showAtLocation(locationInflate, Gravity.BOTTOM, 0, 0);
                                            }
                                        }
                                    });
                                }
                                MarkerOptions markerOptions = new MarkerOptions();
                                aMap.addMarker(markerOptions);
                                // The camera first goes to the search centre at zoom 14, and then
                                // to the first POI at zoom 15 below.
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14));

                                // The first POI is preselected so that confirm works without a
                                // tap.
                                tem.get(0).setSelected(true);
                                checkPoiBean = tem.get(0);
                                /*第一个定位点位*/
                                MyLatLonPoint point1 = tem.get(0).getPoint();
                                // locationMarker was reset at the start of doSearchQuery, so this
                                // branch adds the marker at the search centre. List taps move it
                                // afterwards.
                                if (locationMarker == null) {
                                    locationMarker = aMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(lat, lon))
                                            .icon(BitmapDescriptorFactory
                                                    .fromBitmap(getNewBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.poilocation))))
                                            //传入Bitmap对象
                                            .draggable(true));
                                } else {
                                    locationMarker.setPosition(new LatLng(tem.get(0).getPoint().getLat(), tem.get(0).getPoint().getLon()));
                                }

                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point1.getLat(), point1.getLon()), 15));
                                return;
                            }
                        }
                    }
                }
            });
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), maxRadius, true));
            poiSearch.searchPOIAsyn();
        } catch (com.amap.api.services.core.AMapException e) {
            Log.i(TAG, "doSearchQuery: "+e.getErrorMessage());
            e.printStackTrace();
        }

        return checkPoiBean;
    }

    /**
     * 定位初始化
     */
    public void initMap() {
        searchPoiAdapter=new SearchPoiAdapter(tem);
        locationInflate  = LayoutInflater.from(activity).inflate(R.layout.poi_pop_layout, null);
        locationCancel=locationInflate .findViewById(R.id.location_cancel);
        locationSub=locationInflate .findViewById(R.id.location_sub);
        locationPoi=locationInflate .findViewById(R.id.location_poi);

        popupWindow = new PopupWindow(locationInflate , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        if (locationMap!=null) {
            locationMap.onDestroy();
        }
        locationMap=locationInflate .findViewById(R.id.location_map);
        locationMap.onCreate(savedInstanceState);
        aMap = locationMap.getMap();
        if (aMap!=null) {
            // Only this exact whole uiMode value selects the night map; every other value gets the
            // normal map.
            if (JaldeLiaApp.getInstance().getResources().getConfiguration().uiMode==0x21) {
                //黑色模式
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            } else {
                //非黑色模式 MAP_TYPE_NORMAL
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
        /*设置地图缩放级别*/
        aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
         /*设置列表项*/
        locationPoi.setAdapter(searchPoiAdapter);
        locationPoi.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(7);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        /*列表项点击事件*/
        searchPoiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap moves the single marker (or creates it), centres the camera at zoom 15,
                // and makes the tapped POI the only selected item and the upload target.
                PoiBean itemData = (PoiBean) adapter.getData().get(position);
                MyLatLonPoint itemPoint=itemData.getPoint();
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(itemData.getPoint().getLat(),itemData.getPoint().getLon()))
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(getNewBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.poilocation))))
                            //传入Bitmap对象
                            .draggable(true));
                } else {
                    locationMarker.setPosition(new LatLng(itemData.getPoint().getLat(),itemData.getPoint().getLon()));
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(itemPoint.getLat(),itemPoint.getLon()), 15));
                checkPoiBean =itemData;
                for (int i = 0; i < tem.size(); i++) {
                    tem.get(i).setSelected(false);
                }
                itemData.setSelected(true);
                searchPoiAdapter.notifyDataSetChanged();
            }
        });
        //确定
        locationSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection the tap does nothing. With one, the map is captured, cropped
                // to 50x60, and saved as a PNG named t_ plus yyyyMMddHHmmss under myou/cacheimage
                // in external storage; it is then uploaded with the selected POI.
                if (checkPoiBean!=null) {
                    aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            bitmap = zoomBitmap(bitmap, 50, 60);
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            String datapath = Environment.getExternalStorageDirectory().toString() + "/myou" + "/cacheimage" + "/";
                            savePath = (datapath + "t_"+ format.format(new Date()) + ".png");
                            // The path is built first, but nothing is written when zoomBitmap
                            // gives back null.
                            if(null == bitmap){
                                return;
                            }
                            try {
                                File file = new File(datapath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                FileOutputStream fos = new FileOutputStream(new File(savePath));
                                boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                try {
                                    fos.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                StringBuffer buffer = new StringBuffer();
                                // The popup closes and the upload starts only when the PNG was
                                // written. A failed compress leaves the popup open.
                                if(b){
                                    buffer.append("截屏成功 ");
                                    popupWindow.dismiss();
                                    checkPoiBean.getPoint().setLat(checkPoiBean.getPoint().getLat());
                                    checkPoiBean.getPoint().setLon(checkPoiBean.getPoint().getLon());
                                    uploadFile(savePath,checkPoiBean,checkPoiBean.getTime());
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMapScreenShot(Bitmap bitmap, int i) {

                        }
                    });
                }
            }
        });
        //取消
        locationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel replaces the selection with an empty PoiBean and closes the popup without
                // uploading or calling the page.
                checkPoiBean = new PoiBean();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 地图截图上传返回图片ID
     * @param savePath
     */
    public void uploadFile(String savePath,PoiBean poiBean,long time) {
        OkHttpClient build = new OkHttpClient.Builder().build();
        File file = new File(savePath);
        final RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploadType", String.valueOf(1))
                .addFormDataPart("file", savePath.substring(savePath.lastIndexOf("/") + 1), fileBody)
                .build();
        Request request = new Request.Builder().url(HttpImpl.WebUrl + "api/custom/uploadFile")
                .addHeader("Authorization", SpUtils.readData("token_key"))
                .post(multipartBody)
                .build();
        final Call call = build.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: "+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; only the parsing and the
                // JavaScript call are moved to the UI thread.
                String res = response.body().string();
                if (!activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new GsonBuilder()
                                    .disableHtmlEscaping()
                                    .create();

                            UpLoadFileEntity loadFileEntity = gson.fromJson(res, UpLoadFileEntity.class);
                            // A response without data sends nothing to the page.
                            if (loadFileEntity == null || loadFileEntity.getData() == null) {
                                return;
                            }
                            poiBean.setFid(loadFileEntity.getData().getFid());
                            poiBean.setTime(time);
                            returnLocation(new Gson().toJson(poiBean), webView);
                        }
                    });
                }
            }
        });

    }
     /**
     * 对图片进行缩放裁剪
     * @param bit
     * @param w
     * @param h
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bit, float w, float h){
        int width = bit.getWidth();
        int height = bit.getHeight();
        float x=0;
        float y=0;
        float sx = 0.0f;
        float sy = 0.0f;
        Matrix matrix = new Matrix();// 创建操作图片用的矩阵对象
        if ((float) width / height <= w / h) {//以宽为准
            sx = w / width;
            y = (height * sx - h) / 2 / sx;
        }else {//以高为准
            sy = h / height;
            x = (width * sy - w ) / 2 / sy;
        }
        float sw=(sx==0.0f?sy:sx)/1;
        matrix.postScale(sw, sw);//按比例缩放
        Bitmap resizeBmp=null;
        // When the crop leaves no width or height, null is returned. When createBitmap throws, the
        // uncropped original is returned.
        if(width-x>0&&height-y>0&&bit!=null){
            try{
                resizeBmp = Bitmap.createBitmap(bit, (int)Math.abs(x), (int)Math.abs(y), (int) Math.abs(width-x*2), (int) Math.abs(height-y*2), matrix,
                        false);
            }catch(Exception e){
                e.printStackTrace();
                return bit;
            }
        }
        return resizeBmp;//返回经过压缩后的Bitmap对象
    }

    /**
     * 定位标识
     * @param mybitmap
     * @return
     */
    public Bitmap getNewBitmap(Bitmap mybitmap) {
        //获得Bitmap 的高和宽
        int w = mybitmap.getWidth();
        int h = mybitmap.getHeight();
        //设置想要的大小
        int newWidth = 120;
        int newHeight = 120;
        //计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        Bitmap newBm = Bitmap.createBitmap(mybitmap, 0, 0, w, h, matrix, true);
        return newBm;
    }

    // 从可用的位置提供器中取得最后一次已知位置
    private Location getLastKnownLocation(LocationManager locationManager) {
        // Passing false lists providers whether or not they are enabled. Providers with no stored
        // location are skipped.
        List<String> providers = locationManager.getProviders(false);
        Location bestLocation = null;
        for (String provider : providers) {
            //检查app是否有访问设备位置的权限。
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
              return null;
            }
            //获取当前可用的位置
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null
                    || location.getTime() < bestLocation.getTime()) {
                bestLocation = location;
            }
            if (bestLocation!=null)
            Log.i(TAG, "getLastKnownLocation: "+bestLocation.getTime());
        }
        return bestLocation;
    }

    @JavascriptInterface
    public String getUserInfo() {
        MyInfo myInfo = new MyInfo();
        try {
            final UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
            List<UserInfoEntity.DataBean.RolesBean> rolesBeanList = new Gson().fromJson(userInfoBean.getRoles().toString(), new com.google.gson.reflect.TypeToken<List<UserInfoEntity.DataBean.RolesBean>>() {
            }.getType());
            List<UserInfoEntity.DataBean.OrgsBean> orgsBeans = new Gson().fromJson(userInfoBean.getOrgs().toString(), new com.google.gson.reflect.TypeToken<List<UserInfoEntity.DataBean.OrgsBean>>() {
            }.getType());
            myInfo.setOrg(orgsBeans);
            myInfo.setRole(rolesBeanList);
            myInfo.setUserCnName(userInfoBean.getCnName());
            myInfo.setUserId(SpUtils.readIntData("userId"));
            myInfo.setComId(SpUtils.readIntData("con_id"));
            myInfo.setTenantKey(SpUtils.readData("tenant_key"));
        } catch (NullPointerException e) {
            CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
            myInfo.setUserId(SpUtils.readIntData("userId"));
            myInfo.setComId(SpUtils.readIntData("con_id"));
            myInfo.setTenantKey(SpUtils.readData("tenant_key"));
        }
        return new Gson().toJson(myInfo);
    }

    /*Gps位置监听事件*/
    static LocationManager locationManager;
    static float  accuracy = 200;
    @JavascriptInterface
    public static void StopGetLocation() {
        Log.i(TAG, "StopGetLocation: ");
        if (mlocationClient!=null){
            mlocationClient.stopLocation();//停止定位
            mlocationClient.onDestroy();//销毁定位客户端。
            mlocationClient=null;
        }
        accuracy=200;
    }

    /**
     * 获取当前登录用户信息
     * @param json
     * @return
     */
    @JavascriptInterface
    public String getUserKey(String json) {
        // The argument is ignored. The value is the json given to the constructor.
        Log.i(TAG, "getUserKey: " + this.json);
        return this.json;
    }

    /**
     * 改变屏幕方向
     */
    @JavascriptInterface
    public void changeView() {
        Log.i(TAG, "changeView: ");
        // Locks the activity in landscape until something else changes the requested orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
    }
    /**
     * 刷新页面
     */
    @JavascriptInterface
    public void refreshView() {
        // Bridge calls arrive on a WebView background thread, while WebView methods must run on
        // the UI thread. That is why this call, and the other calls to loadUrl, are posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void openImg(String json, int i) {
        ArrayList<String> getimgPathList = new ArrayList<>();
        /*json转实体类*/
        ImgFid imgFid = new Gson().fromJson(json, ImgFid.class);
        for (int j = 0; j < imgFid.getData().size(); j++) {
            GlideUrl glideUrl = new GlideUrl(HttpImpl.FileUrl + imgFid.getData().get(j).getValue(),
                    new LazyHeaders.Builder()
                            .addHeader("Authorization", SpUtils.readData("token_key"))
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Accept", "application/json")
                            .build());
            try {
                URL url = glideUrl.toURL();
                getimgPathList.add(url.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        MyImagePreview.getInstance()
                .setContext(activity)
                .setIndex(i)
                .setZoomTransitionDuration(400)
                .setImageList(getimgPathList)
                .setEnableDragClose(true)
                .setLoadStrategy(MyImagePreview.LoadStrategy.AlwaysOrigin)
                .start();
    }

    /**
     * 公共方法,消息提示
     * @param msg
     */
    @JavascriptInterface
    public void showToast(String msg) {
        ToastUtils.showMsg(msg);
    }

    /**
     * 关闭WebView
     */
    @JavascriptInterface
    public void finishthis() {
        activity.finish();
    }

    /**
     * 应用类型
     * @return
     */
    @JavascriptInterface
    public String appIndex() {
        // Returns the static table field.
        return table;
    }

    /**
     * 是否显示底部菜单
     * @return
     */
    @JavascriptInterface
    public boolean showMenu() {
        return menu;
    }



    /**
     * 选择照片/调用相机处
     * -- 拍照      拍摄照片 可编辑，拍摄的视频不可编辑
     * -- 去相册选择        选择视频，图片 可编辑
     * @param json 文件限制条件
     */
    @JavascriptInterface
    public void starInvoiceChoice(String json, String point, String callBack,int size) {
        // Shows a bottom popup with three choices. File opens FilePickerActivity with request code
        // 2455, photo opens the camera, and camera opens a gallery of images and video. size is
        // the request code the picture selector uses, and picNum 0 becomes 99 in the six-argument
        // starCameraChoice.
        Log.i(TAG, "starInvoiceChoice: ");
        webId = point;
        index = callBack;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_file, null);//获取填充后的视图
        goToFile =  v.findViewById(R.id.go_to_file);
        goToCamer =  v.findViewById(R.id.go_to_camer);
        createCanelBtn = v.findViewById(R.id.create_canel_btn);
        goToPto = v.findViewById(R.id.go_to_pto);
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The json is parsed on the UI thread when the popup is built. An empty string keeps the
        // limits from the previous call.
        if (!json.equals("")) {
            getFileEntity = new Gson().fromJson(json, GetFileEntity.class);
        }
        goToFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FilePickerActivity.class);
                intent.putExtra("type", getFileEntity.getAccept());
                intent.putExtra("fileSize", getFileEntity.getFileSize());
                intent.putExtra("sizeUnit", getFileEntity.getSizeUnit());
                activity.startActivityForResult(intent, 2455);
                popupWindow.dismiss();
            }
        });
        goToPto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the camera, which ignores the count and size limits.
                starCameraChoice(2, point, callBack, 0, size, maxFileSize());
                popupWindow.dismiss();
            }
        });
        goToCamer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starCameraChoice(3, point, callBack, 0, size, maxFileSize());
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * 相册的大小上限: fileSize 按 sizeUnit 换算(相册把小于 1048576 的值当 KB, 其余当字节),
     * 网页给的条件不变, 再次打开时照原值换算
     */
    private int maxFileSize() {
        // For example, fileSize 5 with unit MB returns 5120, which the selector reads as KB. With
        // KB, or any other unit, 5 is returned unchanged.
        int size = getFileEntity.getFileSize();
        if ("GB".equals(getFileEntity.getSizeUnit())) {
            return size * 1024 * 1024 * 1024;
        }
        return "MB".equals(getFileEntity.getSizeUnit()) ? size * 1024 : size;
    }

    /**
     * 调用文件处
     *
     * @param json 文件限制条件
     */
    @JavascriptInterface
    public void starFileChoice(String json, String point, String callBack) {
        // Same popup as starInvoiceChoice, but the json is parsed before posting, the file picker
        // also gets fileNum, and only the file and camera choices get listeners.
        Log.i(TAG, "starFileChoice: "+json);
        webId = point;
        index = callBack;
        if (!json.equals("")) {
            getFileEntity = new Gson().fromJson(json, GetFileEntity.class);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_file, null);//获取填充后的视图
        goToFile =  v.findViewById(R.id.go_to_file);
        goToCamer = v.findViewById(R.id.go_to_camer);
        createCanelBtn =  v.findViewById(R.id.create_canel_btn);
        goToPto = v.findViewById(R.id.go_to_pto);
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        goToFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*自定义文选择页面*/
                Intent intent = new Intent(activity, FilePickerActivity.class);
                intent.putExtra("type", getFileEntity.getAccept());
                intent.putExtra("fileSize",getFileEntity.getFileSize());
                intent.putExtra("sizeUnit", getFileEntity.getSizeUnit());
                intent.putExtra("fileNum",getFileEntity.getFileNum());
                activity.startActivityForResult(intent, 2455);
                popupWindow.dismiss();
            }
        });
        goToCamer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery of images and video, limited to fileNum items, or 99 when
                // fileNum is 0. The request code 0 becomes 109.
                starCameraChoice(3, point, callBack, getFileEntity.getFileNum(), 0, maxFileSize());
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * 页面跳转,添加流程
     *
     * @param json
     */
    @JavascriptInterface
    public void addflow(String json, String point, String callBack,String file,int num) {
        // The flow result comes back under request code 108, to the callback ids kept here.
        Log.i(TAG, "addflow: ");
        Intent intent = new Intent(activity, AddFlowActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("maxNum",num);
        intent.putExtra("showAndHide", file);
        activity.startActivityForResult(intent, 108);
        webId = point;
        index = callBack;
    }
    /**
     * 添加答复流程
     *
     * @param json
     */
    @JavascriptInterface
    public void addFlowChoice(String json, String table,int maxNum,String webId,String index) {
        LogUtils.json(table);
        LogUtils.json(json);
        Intent intent = new Intent(activity, AddFlowActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("maxNum",maxNum);
        intent.putExtra("showAndHide", table);
        activity.startActivityForResult(intent, 108);
        this.webId= webId;
        this.index= index;
    }



    /**
     * A new engine is created for each call, and any earlier one is shut down first. The text is
     * spoken only after init succeeds, and QUEUE_FLUSH drops anything still queued.
     */
    TextToSpeech textToSpeech;
    @JavascriptInterface
    public  void playText(String text) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech=new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINESE);
                    //开始播放
                    textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH,null);   //第二个参数用于QUEUE_FLUSH（清除队列）和QUEUE_ADD（加入队列排序播放）
                }
            }
        });

    }
    /**
     * 时间选择器
     *
     * @param json
     */
    @JavascriptInterface
    public void TimeRangeSelection(String point, String callBack,int type, String json) {
        // type 0 opens the calendar range dialog, type 1 a year-and-month range, and type 2 a
        // range down to the minute. Any other type does nothing. Each dialog returns [start, end]
        // in milliseconds through appDataPicker.
        LogUtils.json(json);
        webId = point;
        index = callBack;
        if (type == 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBottomDialog();
                }
            });
        }
        else if(type == 1) {
            mothSelDiaLog();
        }
        else if(type == 2){
            timeDiaLog();
        }
    }

    /**
     * The range dialog closes while a picker is open and reopens when a value is chosen. Once a
     * start time exists, the start picker opens at the stored start calendar.
     */
    private void timeDiaLog() {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    TimeTest timeTest =new TimeTest();
                    //自定义布局中的控件
                    Dialog dialog=new Dialog(activity, R.style.DialogTheme);
                    View inflate = View.inflate(activity, R.layout.web_time_3, null);
                    Button cancel_button = inflate.findViewById(R.id.cancel_button);
                    Button finishBtn = inflate.findViewById(R.id.finishBtn);
                    TextView startTimeTv = inflate.findViewById(R.id.start_time_tv);
                    TextView endTimeTv = inflate.findViewById(R.id.end_time_tv);

                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.main_menu_animStyle);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    startTimeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (timeTest.getStarTime()!=0) {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调

                                        String s = DateUtil.dateToString(date);
                                        startTimeTv.setText(s);
                                        timeTest.setStarTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setStarCalendar(starCalendar);
                                        dialog.show();
                                    }
                                }).setType(new boolean[]{true, true, true, true, true, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择开始时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .setDate(timeTest.getStarCalendar())
                                        .build()
                                        .show();
                                KeybordUtil.closeKeybord(activity);
                            }else{

                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调

                                        dialog.show();
                                        String s = DateUtil.dateToString(date);
                                        startTimeTv.setText(s);
                                        timeTest.setStarTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setStarCalendar(starCalendar);
                                    }
                                }).setType(new boolean[]{true, true, true, true, true, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择开始时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .build()
                                        .show();
                                KeybordUtil.closeKeybord(activity);
                            }
                        }
                    });


                    //自定义布局中的控件
                    endTimeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (timeTest.getStarTime()!=0) {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调

                                        dialog.show();
                                        String s = DateUtil.dateToString(date);
                                        endTimeTv.setText(s);
                                        timeTest.setEndTime(date.getTime());
                                        Calendar endCalendar = Calendar.getInstance();
                                        endCalendar.setTime(date);
                                        timeTest.setEndCalendar(endCalendar);

                                    }
                                }).setType(new boolean[]{true, true, true, true, true, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择结束时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .setDate(timeTest.getEndCalendar())
                                        .build()
                                        .show();

                                KeybordUtil.closeKeybord(activity);
                            }else{
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调
                                        dialog.show();
                                        String s = DateUtil.dateToString(date);
                                        endTimeTv.setText(s);
                                        timeTest.setEndTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setEndCalendar(starCalendar);
                                    }
                                }).setType(new boolean[]{true, true, true, true, true, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择结束时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .build()
                                        .show();

                                KeybordUtil.closeKeybord(activity);
                            }
                        }
                    });
                    cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    finishBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Sends [starTime, endTime]; a side the user never picked stays 0, so
                            // choosing only a start gives [start, 0].
                            List<Long> times = new ArrayList<>();
                            times.add(timeTest.starTime);
                            times.add(timeTest.endTime);
                            String json=new Gson().toJson(times);
                            appDataPicker(json,webView);
                        }
                    });
                    dialog.show();
                }
            });


        }
    }
    /**
     * State for one open range dialog, where 0 means that side has not been picked. finishBtn
     * reads starTime and endTime directly.
     */
    public class TimeTest{
        public long getStarTime() {
            return starTime;
        }

        public void setStarTime(long starTime) {
            this.starTime = starTime;
        }

        public Calendar getStarCalendar() {
            return starCalendar;
        }

        public void setStarCalendar(Calendar starCalendar) {
            this.starCalendar = starCalendar;
        }

        public Calendar getEndCalendar() {
            return endCalendar;
        }

        public void setEndCalendar(Calendar endCalendar) {
            this.endCalendar = endCalendar;
        }

        private Calendar starCalendar;
        private long starTime;

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        private Calendar endCalendar;

        private long endTime;
    }

    /**
     * 选择月份
     */
    private void mothSelDiaLog() {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TimeTest timeTest = new TimeTest();
                    //自定义布局中的控件
                    Dialog dialog = new Dialog(activity, R.style.DialogTheme);
                    View inflate = View.inflate(activity, R.layout.web_time_3, null);
                    Button cancel_button = inflate.findViewById(R.id.cancel_button);
                    Button finishBtn = inflate.findViewById(R.id.finishBtn);
                    TextView startTimeTv = inflate.findViewById(R.id.start_time_tv);
                    TextView endTimeTv = inflate.findViewById(R.id.end_time_tv);

                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.main_menu_animStyle);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    startTimeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (timeTest.getStarTime() != 0) {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调

                                        String s = DateUtil.dateToMoth(date);
                                        startTimeTv.setText(s);
                                        timeTest.setStarTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setStarCalendar(starCalendar);
                                        dialog.show();
                                    }
                                }).setType(new boolean[]{true, true, false, false, false, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择开始时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .setDate(timeTest.getStarCalendar())
                                        .setSubmitColor(activity.getResources().getColor(R.color.myui_blue))
                                        .setCancelColor(activity.getResources().getColor(R.color.red))
                                        .setTitleColor(activity.getResources().getColor(R.color.black))
                                        .setTitleBgColor(activity.getResources().getColor(R.color.black))//标题背景颜色 Night mode
                                        .setBgColor(activity.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                                        .setTextColorOut(activity.getResources().getColor(R.color.myui_gray))
                                        .setTextColorCenter(activity.getResources().getColor(R.color.black))
                                        .build()
                                        .show();
                                KeybordUtil.closeKeybord(activity);
                            } else {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调
                                        dialog.show();
                                        String s = DateUtil.dateToMoth(date);
                                        startTimeTv.setText(s);
                                        timeTest.setStarTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setStarCalendar(starCalendar);
                                    }
                                }).setType(new boolean[]{true, true, false, false, false, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择开始时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .build()
                                        .show();
                                KeybordUtil.closeKeybord(activity);
                            }
                        }
                    });


                    //自定义布局中的控件
                    endTimeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (timeTest.getStarTime() != 0) {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调

                                        dialog.show();
                                        String s = DateUtil.dateToMoth(date);
                                        endTimeTv.setText(s);
                                        timeTest.setEndTime(date.getTime());
                                        Calendar endCalendar = Calendar.getInstance();
                                        endCalendar.setTime(date);
                                        timeTest.setEndCalendar(endCalendar);

                                    }
                                }).setType(new boolean[]{true, true, false, false, false, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择结束时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .setDate(timeTest.getEndCalendar())
                                        .build()
                                        .show();

                                KeybordUtil.closeKeybord(activity);
                            } else {
                                new TimePickerBuilder(activity, new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {//选中事件回调
                                        dialog.show();
                                        String s = DateUtil.dateToMoth(date);
                                        endTimeTv.setText(s);
                                        timeTest.setEndTime(date.getTime());
                                        Calendar starCalendar = Calendar.getInstance();
                                        starCalendar.setTime(date);
                                        timeTest.setEndCalendar(starCalendar);
                                    }
                                }).setType(new boolean[]{true, true, false, false, false, false})
                                        .setCancelText("取消")//取消按钮文字
                                        .setSubmitText("确定")//确认按钮文字
                                        .setTitleSize(20)//标题文字大小
                                        .setTitleText("选择结束时间")//标题文字
                                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                                        .isCyclic(true)//是否循环滚动
                                        .setLabel("年", "月", "日", "时", "分", "秒")
                                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                                        .build()
                                        .show();

                                KeybordUtil.closeKeybord(activity);
                            }
                        }
                    });
                    cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    finishBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            List<Long> times = new ArrayList<>();
                            times.add(timeTest.starTime);
                            times.add(timeTest.endTime);
                            String json = new Gson().toJson(times);
                            appDataPicker(json, webView);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    // 日期区间选择
    private void showBottomDialog() {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View dateView = View.inflate(activity, R.layout.timepickpop, null);
        dialog.setContentView(dateView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CalendarList calendarList = dateView.findViewById(R.id.calendarList);
        times.clear();
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String startDate, String finishDate) {
                long start = getStartOfDayInMillis(startDate);
                long finish = getStartOfDayInMillis2(finishDate);
                // A later pick in the same calendar replaces the earlier one.
                times.clear();
                times.add(start);
                times.add(finish);
            }
        });
        Button cancel_button = dateView.findViewById(R.id.cancel_button);
        Button finishBtn = dateView.findViewById(R.id.finishBtn);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                times.clear();
                dialog.dismiss();
                String json = new Gson().toJson(times);
                appDataPicker(json, webView);
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String json = new Gson().toJson(times);
                appDataPicker(json, webView);
            }
        });
        dialog.show();
    }

    /**
     * Parses yyyy-MM-dd in the default time zone and returns midnight. If parsing fails, the
     * calendar stays at the current moment, so the result is today's date at 00:00:00 with the
     * current milliseconds.
     */
    public long getStartOfDayInMillis(String startDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Gives 23:59:59 of the parsed day. The milliseconds stay 0 from parsing, so the range ends
     * one second before the next midnight.
     */
    public long getStartOfDayInMillis2(String startDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }


    /**
     * The JSON shape openImg expects: {data: [{label, value, id}]}, where value is a path below
     * HttpImpl.FileUrl.
     */
    public class ImgFid {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public class DataBean {

            private String label;
            private String value;
            private int id;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
    @JavascriptInterface
    public void downLoadFile(String downLoadUrl, String fileName) {
        try {
            FileBean fileBean = new FileBean();
            fileBean.setFileUrl(downLoadUrl.replace("\"", ""));
            String souse = fileName.replace("\"", "");
            // The type is the last dot-separated piece, so scan.jpg and scan.v2.jpg both give jpg;
            // a name with no dot throws.
            String[] arr = souse.split("\\.");
            fileBean.setFileName(souse);
            fileBean.setFileType(arr[Math.max(1, arr.length - 1)]);
            if (fileBean.getFileType() != null) {
                if (fileBean.getFileType().equals("jpg") || fileBean.getFileType().equals("jpeg") || fileBean.getFileType().equals("png")) {
                    ArrayList<String> getimgPathList = new ArrayList<>();
                    GlideUrl glideUrl = new GlideUrl(HttpImpl.FileUrl + fileBean.getFileUrl(),
                            new LazyHeaders.Builder()
                                    .addHeader("Authorization", SpUtils.readData("token_key"))
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("Accept", "application/json")
                                    .build());
                    try {
                        URL url = glideUrl.toURL();
                        getimgPathList.add(url.toString());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    MyImagePreview.getInstance()
                            .setContext(activity)
                            .setIndex(0)
                            .setZoomTransitionDuration(400)
                            .setImageList(getimgPathList)
                            .setEnableDragClose(true)
                            .setLoadStrategy(MyImagePreview.LoadStrategy.AlwaysOrigin)
                            .start();
                } else if (fileBean.getFileType().equals("mp4")) {
                    Intent intent = new Intent(activity, GsyActivity.class);
                    intent.putExtra("fid", fileBean.getFileUrl());
                    intent.putExtra("thumbFid", "");
                    intent.putExtra("name", fileBean.getFileName());
                    activity.startActivity(intent);
                } else {
                    FileBean downloadFileBbean = new FileBean();
                    downloadFileBbean.setFileUrl(fileBean.getFileUrl());
                    downloadFileBbean.setFileName(fileBean.getFileName());
                    downloadFileBbean.setFileType(fileBean.getFileType());
                    OtherFileUtils.openFile(downloadFileBbean, activity);
                }
            }else {
                ToastUtils.showMsg("必要参数为空");
            }
        }catch (NullPointerException | ArrayIndexOutOfBoundsException e){
            ToastUtils.showMsg("必要参数为空");
        }
    }

    @JavascriptInterface
    public void logiStr(String ret) {
        Log.e("webLog", ": "+ret);
    }
    @JavascriptInterface
    public boolean fromChat() {
        return formChat;
    }

    @JavascriptInterface
    public void ChoiceOaBack(String json) {
        oaBackInterface.BackJson(json);

    }

    /**
     * 客户定位,签到或签离
     * @param clientJson
     * @param tableHead 表头字段
     * @param clientData 数据
     * @param data1
     * @param data2
     * @param emplId
     */
    @JavascriptInterface
    public void ClientInfo(String clientJson, String tableHead,String clientData,String data1,String data2, boolean hasSearch, boolean hasTwoButton
    ,String slData,String formData,String emplId,String jsonData) {
        //存一些不需要特别处理的业务数据
        SpUtils.saveData("web_list",jsonData);
        SpUtils.saveData("web_date",slData);
        SpUtils.saveData("form_data",formData);
        Intent clientIntent = new Intent(activity, ClientMapActivity.class);
        clientIntent.putExtra("showTwoBtn", hasTwoButton);
        clientIntent.putExtra("showSearch", hasSearch);
        clientIntent.putExtra("urls",emplId);
        SpUtils.saveData("client_json",clientJson);
        SpUtils.saveData("client_head",tableHead);
        SpUtils.saveData("client_data",clientData);
        webUserData=data1;
        webUserData2=data2;
        activity.startActivityForResult(clientIntent, 5489);
    }


    /**
     * 连线地图
     */
    @JavascriptInterface
    public  void ligatureMap(String nameAndTime,String callBack,String webId ) {
        // Stores the callback ids and opens LigatureMapActivity with the name-and-time data.
        index=callBack;
        this.webId=webId;
        Intent intent =new Intent(activity, LigatureMapActivity.class);
        intent.putExtra("mapDate",nameAndTime);
        activity.startActivity(intent);
    }
    /**
     * Tells ScanQRCodesActivity whether to keep scanning; it is set by starRQ before requestCamera
     * reads it.
     */
    private  boolean longScanpro;
    /**
     * returnRQString sends point back as type and callBack back as webId.
     */
    @JavascriptInterface
    public  void starRQ(boolean longScan,String point,String callBack ) {
        type=point;
        webId=callBack;
        longScanpro=longScan;
        // Without the permissions this only requests them, and the scanner does not open for this
        // call.
        requestCamera();
    }

    /**
     * 打开地图
     */
    @JavascriptInterface
    public  void openMap(String webId) {
        // Only the first callback id is updated; index keeps its previous value.
        this.webId=webId;

        Intent intent = new Intent(activity, OpenMapActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 调用camer
     */
    public void requestCamera() {
        // Needs camera, external storage write and audio recording permissions. The scan result
        // comes back to the activity under request code 1054.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            Log.i(TAG, "ScanQRCodesActivity: ");
            // 打开扫码页面并返回结果
            Intent intent = new Intent(activity, ScanQRCodesActivity.class);
            intent.putExtra("forReturn", true);intent.putExtra("longScan", longScanpro);
            activity.startActivityForResult(intent, 1054);
        }else {
            EasyPermissions.requestPermissions(activity, "请求相机权限",
                    CAMERA_REQUESTCODE, perms);
        }
    }

    /**
     * 将扫码结果返回给web端
     * @param data
     */
    public static void returnRQString(String data){
        System.out.println("returnRQString");
        Map<String,Object> map=new HashMap<>();
        map.put("type",type);
        map.put("webId",webId);
        if(data.startsWith("{")){
            ReturnData2 returnData2=new Gson().fromJson(data,ReturnData2.class);
            map.put("webdata",returnData2);
        }else {
            map.put("webdata",data);
        }
        String s = new Gson().toJson(map);
        //记得 加 '' ,不然无值返回
        webView.loadUrl("javascript:appScanEvent('"+ jsString(s) +"')");
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Gson target for scanned JSON objects; fields other than id and label are dropped.
     */
    public static class ReturnData2{
        private int id;
        private String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
    /**
     * 定位并判断是否在打卡范围内
     * @param webId
     */
    @JavascriptInterface
    public void positioningPunch(String webId,String index,String json){
        // Any earlier client is destroyed, and then a new one reports every 500 ms. The json is a
        // list of fences, each with a path and a radius. A path of one point is a circle, and a
        // longer path is a polygon. Every result sends mapCallback(isIn, location, webId, index)
        // once per fence, or once with false when the list is empty.
        Log.i(TAG, "positioningPunch: ");
        StopGetLocation();
        requestLocationPre();
        this.index=index;
        this.webId=webId;
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        List<PositioningPunchEntity> punchEntityList = new Gson().fromJson(json, new TypeToken<List<PositioningPunchEntity>>() {
        }.getType());

        AMapLocationClient.updatePrivacyAgree(JaldeLiaApp.getContext(), true);
        AMapLocationClient.updatePrivacyShow(JaldeLiaApp.getContext(), true, true);
        try {
                mlocationClient= new AMapLocationClient(JaldeLiaApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //定位参数设置
        mLocationOption.setLocationCacheEnable(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔
        mLocationOption.setInterval(500);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听器
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                PoiBean poiBean=new PoiBean();
                // A successful fix whose accuracy radius is 200 m or less ends location updates. This fix is
                // still reported below, so JS gets at least one result before the client stops.
                if (aMapLocation.getErrorCode() == 0 && aMapLocation.getAccuracy()<=200.0F) {
                    //如果我的位置的精度小于这个数字就停止
                    StopGetLocation();
                }
                //将我的位置数据缓存一下
                MyLatLonPoint myLatLonPoint = new MyLatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                poiBean.setPoint(myLatLonPoint);
                poiBean.setTitleName(aMapLocation.getPoiName());
                poiBean.setAd(aMapLocation.getAddress());
                poiBean.setTime(aMapLocation.getTime());
                poiBean.setCityName(aMapLocation.getCity());
                // With no fences, every result, even a failed one, is reported as outside.
                if (punchEntityList.size()==0) {
                    returnPositionIn(false,new Gson().toJson(poiBean));
                }
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        for (int i = 0; i < punchEntityList.size(); i++) {
                            if (punchEntityList.get(i).getPath().size()==1) {
                                boolean needPunch = false;
                                double radius = SpatialRelationUtil.getDistance(punchEntityList.get(i).getPath().get(0).getLng(),
                                        punchEntityList.get(i).getPath().get(0).getLat(),
                                        aMapLocation.getLongitude(), aMapLocation.getLatitude());
                                // The test is strictly less than, so a distance equal to the
                                // radius counts as outside. For example, a radius of 100 with a
                                // distance of 60 is reported as inside.
                                if (radius<punchEntityList.get(i).getRadius()) {
                                    needPunch=true;
                                }
                                returnPositionIn(needPunch,new Gson().toJson(poiBean));
                                if (needPunch) {
                                    PositioningPunchEntity punchEntity=punchEntityList.get(i);
                                    // Once a fence contains the point, the list is narrowed to
                                    // that fence. Its size is then 1, so the loop ends, and later
                                    // results are checked only against that fence.
                                    punchEntityList.clear();
                                    punchEntityList.add(punchEntity);
                                }
                            } else {
                                List<PositioningPunchEntity.PathBean> beanList = punchEntityList.get(i).getPath();
                                boolean punchFlag = false;
                                /**判断我是不是在这个范围内*/
                                punchFlag = SpatialRelationUtil.isPolygonContainsPoint1(beanList, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                                returnPositionIn(punchFlag,new Gson().toJson(poiBean));
                                if (punchFlag) {
                                    PositioningPunchEntity punchEntity=punchEntityList.get(i);
                                    punchEntityList.clear();
                                    punchEntityList.add(punchEntity);
                                }
                            }
                        }
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError","location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        //启动定位
        mlocationClient.startLocation();
    }
    /**
     * 回调给web端，是否在围栏范围内
     */
    public static  void returnPositionIn(boolean isIn,String json){
        Log.i(TAG, "returnPositionIn: "+json);
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:mapCallback('"+isIn+"','"+jsString(json)+"','"+jsString(webId)+"','"+jsString(index)+"')");
                }
            });
        }else if (mlocationClient!=null){
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();//销毁定位客户端。
                    mlocationClient=null;
        }
    }
    /**
     * 判断点是否在多边形内
     * @return true:多边形里面，false:多边形外面
     */
    public   static boolean PtInPolygon (LatLng p, List<LatLng> ptPolygon) {
        int nCross = 0;
        for (int i = 0; i < ptPolygon.size(); i++) {
            LatLng p1 = ptPolygon.get(i);
            LatLng p2 = ptPolygon.get((i + 1) % ptPolygon.size());
            // 求解 y=p.y 与 p1p2 的交点
            if ( p1.longitude == p2.longitude ) // p1p2 与 y=p0.y平行
            continue;
            if ( p.longitude < Math.min(p1.longitude, p2.longitude) ) // 交点在p1p2延长线上
            continue;
            // The half-open test counts a shared vertex for only one of its two edges, so the ray
            // is not counted twice at that vertex.
            if ( p.longitude >= Math.max(p1.longitude, p2.longitude) ) // 交点在p1p2延长线上
            continue;
            // 求交点的 X 坐标 --------------------------------------------------------------
            double x = (double)(p.longitude - p1.longitude) * (double)(p2.latitude - p1.latitude) /
                    (double)(p2.longitude - p1.longitude) + p1.latitude;
            if ( x > p.latitude )
            nCross++; // 只统计单边交点
        }
        // 单边交点为偶数，点在多边形之外 ---
        return (nCross % 2 == 1);
    }
     /**
     * 打开第二页面
     */
    @JavascriptInterface
    public void goToNewWeb(String url){
        // Only logs the url.
        Log.i(TAG, "goToNewWeb: "+url);
    }

    /**
     * 跳转到签名页面
     */
    @JavascriptInterface
    public void signName(){
        Intent intent = new Intent(activity, SignatureActivity.class);
        // The signature comes back to the activity under request code 5877. returnSign then reads
        // it from web_sign.
        activity.startActivityForResult(intent, 5877);
    }

    /**
     * 广播返回搜索的人员
     */
    @JavascriptInterface
    public void returnSearchUsr(String key){
        Log.i(TAG, "returnSearchUsr: "+key);
        Intent intent=new Intent();
        intent.setAction("jaldelia.com.returnSearchUsr");
        intent.putExtra("userId",key);
        activity.sendBroadcast(intent);
    }
    /**
     * 广播返回连线地图搜索的人员
     */
    @JavascriptInterface
    public void returnSearchLigature(String key){
        // Uses the same action and extra as returnSearchUsr, so receivers cannot tell the two
        // calls apart.
        Log.i(TAG, "returnSearchLigature: ");
        Intent intent=new Intent();
        intent.setAction("jaldelia.com.returnSearchUsr");
        intent.putExtra("userId",key);
        activity.sendBroadcast(intent);
    }
    /**
     * 统计报表设置返回现在查询的数据
     * @param key
     */
    @JavascriptInterface
    public void returnTwoDate(String key){
        // Broadcasts key under userDateTwo with the returnTwoDate action.
        Intent intent = new Intent();
        intent.setAction("jaldelia.com.returnTwoDate");
        intent.putExtra("userDateTwo", key);
        activity.sendBroadcast(intent);
    }
    /**
     * 查看人员轨迹页面
     * @param userId
     */
    @JavascriptInterface
    public void OpenLocus(String userId) {
        Intent intent = new Intent(activity, NavigationRecurrenceActivity.class);
        intent.putExtra("mapId",userId);
        activity.startActivity(intent);
    }

    /**
     * 发送导航广播
     */
    @JavascriptInterface
    public  void gotoNavigation() {
        // The broadcast carries no extras; the action alone is the signal.
        Log.i(TAG, "gotoNavigation: "+activity.getClass());
        Intent intent=new Intent();
        intent.setAction("jaldelia.com.gotoNavigation");
        activity.sendBroadcast(intent);
    }

    /**
     * 查看位置记录列表,定位列表
     * @param data
     */
    @JavascriptInterface
    public static  void loadFinish(int data) {
        // Sends ClientMapActivity.pathCode and data to appNavigation through the three-argument
        // GotoClient, which also adds the saved web_list.
        GotoClient(ClientMapActivity.pathCode,data,webView);
    }

    /**
     * 带上筛选条件调起人员对象
     */
    @JavascriptInterface
    public void starPerson(String comConfig,String selectedUser,String rangeData,String type,String callBack) {
        // The selector always starts with an empty CheckBean, and the selectedUser argument is not
        // passed on. The picked people come back under request code 101.
        Log.i(TAG, "starPerson: ");
        Intent intent = new Intent(activity, SelectiveTypeActivity.class);
        intent.putExtra("comConfig",comConfig);
        intent.putExtra("rangeData",rangeData);
        /**初始化选择人员*/
        CheckBean checkBean=new CheckBean();
        checkBean.setCheckUserList(new ArrayList<>());
        intent.putExtra("selectedUser",new Gson().toJson(checkBean));
        intent.putExtra("org","");
        // The picked people go back (callJs) with these callback ids.
        this.webId=type;
        this.index=callBack;
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 打开带有选择的人员选择页面--选择完回调给js
     * @param selectedUser
     */
    @JavascriptInterface
    public void starChoicePerson(String comConfig,String selectedUser,String point,String callBack) {
        // Passes the page's earlier selection through unchanged, so the selector opens with those
        // people checked.
        Log.i(TAG, "starChoicePerson: ");
        Intent intent = new Intent(activity, SelectiveTypeActivity.class);
        intent.putExtra("comConfig",comConfig);
        /*选择人员之前已经勾选的人员数据*/
        intent.putExtra("selectedUser",selectedUser);
        intent.putExtra("org","");
        this.index=callBack;
        this.webId=point;
        activity.startActivityForResult(intent, 101);
    }
    /**
     *    -- 拍照       可编辑
     *    -- 去选择图片   可编辑
     *    -- 去选择视频    不可编辑
     * 普通文件JS调起接口
     *
     * @param type
     */
    @JavascriptInterface
    public void starCameraChoice(int type, String point, String callBack,int picNum,int size) {
        // Type 2 opens the camera, 0 the image gallery, 3 a gallery of images and video, and any
        // other value an image gallery without the camera tile. size is the request code the
        // result returns under, and 0 becomes 109; picNum is used as given. The callback ids are
        // stored after the launch, before the result can arrive.
        if (size==0) {
            size=109;
        }
        if (type==2) {
            PictureSelector.create(activity)
                    .openCamera(SelectMimeType.ofImage()) /*相机*/
                    .forResultActivity(size);
        }else if(type==0) {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .isOriginalControl(true) //是否显示原图
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }
        //获取图片和视频
        else if (type==3) {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofAll()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .setMaxVideoSelectNum(picNum) // 视频总数量
                    .isOriginalControl(true) //是否显示原图
                    .isWithSelectVideoImage(true) // 确定之前选择的图片、视频是否可以复选
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }else {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .isDisplayCamera(false)
                    .isOriginalControl(true) //是否显示原图
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }
        this.index = callBack;
        this.webId = point;
    }
    @JavascriptInterface
    public void starCameraChoice(int type, String point, String callBack,int picNum,int size,int filesize) {
        Log.i(TAG, "starCameraChoice: fileSize= "+filesize+"i="+type+"maxnum"+picNum+"size"+size);
        if (filesize==0) {
            filesize=204800;
        }
        if (picNum==0) {
            picNum=99;
        }
        if (size==0) {
            size=109;
        }
        if (type==2) {
            PictureSelector.create(activity)
                    .openCamera(SelectMimeType.ofImage()) /*相机*/
                    .forResultActivity(size);
        }else if(type==0) {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .isOriginalControl(true) //是否显示原图
                    .setSelectMaxFileSize(filesize)
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }
        //获取图片和视频
        else if (type==3) {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofAll()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .setMaxVideoSelectNum(picNum) // 视频总数量
                    .setSelectMaxFileSize(filesize)
                    .isOriginalControl(true) //是否显示原图
                    .isWithSelectVideoImage(true) // 确定之前选择的图片、视频是否可以复选
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }else {
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage()) // 选择类型-图片/视频等
                    .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                    .setMaxSelectNum(picNum) // How many are selectable
                    .setSelectMaxFileSize(filesize)
                    .isDisplayCamera(false)
                    .isOriginalControl(true) //是否显示原图
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                    .forResult(size); // Set the request code in startActivityForResult mode
        }
        this.index = callBack;
        this.webId = point;
    }
    @JavascriptInterface
    public void startPlayVideo(String webUrl) {
        Log.i(TAG, "startPlayVideo: ");
        Intent intent = new Intent(activity, GsyActivity.class);
        if (webUrl!=null) {
            intent.putExtra("webUrl",webUrl.replace("\"",""));
            intent.putExtra("thumbFid","");
            intent.putExtra("name","");
            activity.startActivity(intent);
        }else {
            ToastUtils.showMsg("网址出错,请联系管理员");
        }
    }

    @JavascriptInterface
    public void startOaPro() {

    }
    @JavascriptInterface
    public void startVideo(String callBack, String point, int picNum, int size) {
        Log.i(TAG, "startVideo: "+picNum);
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo()) // 选择类型-图片/视频等
                .setImageEngine(GlideEngine.createGlideEngine()) // Call a method to add a custom engine
                .setMaxSelectNum(picNum) // How many are selectable
                .isOriginalControl(true) //是否显示原图
                .setSelectorUIStyle(new WeChatStyle().getStyle(activity))// Set custom UI styles
                .forResult(110); // Set the request code in startActivityForResult mode
        this.index = callBack;
        this.webId = point;
    }



    /**
     * 回调给view 时间
     *
     * @param json
     */
    public void appDataPicker(String json, QuickWebView view) {
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:appDataPicker('" + jsString(json) +"','"+jsString(webId) +"','"+ jsString(index)+"')");
                }
            });
        }
    }

    /**
     * 文件上传进度
     */
    public static  void returnFileProgress(int json,String fileUuid){
        Log.i(TAG, "returnFileProgress: "+json);
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run: SetJavaScriptEnabled"+json);
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:fileProgress('" + json + "','" + jsString(fileUuid) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }

    }


    /**
     * 文件上传后返回后台数据
     *
     */
    public static  void returnFileInfo(String json){
        Log.i(TAG, "returnFileInfo: "+json);
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run:returnFileInfo "+json);
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:returnFileInfo('"+jsString(json)+"','"+jsString(webId)+"','"+jsString(index)+"')");
                }
            });
        }

    }

    /**
     * 返回选择的地址集合
     */
    public static void returnChoiceLocation(String location) {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:returnChoiceLocation('" + jsString(location) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }
    }
    /**
     *  返回定位结果
     */
    public  static void returnLocation(String json,QuickWebView wv){
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wv!=null){
                        LogUtils.json(json);
                        webView.loadUrl("javascript:locationCallback('"+jsString(json)+"','"+jsString(webId)+"','"+jsString(index)+"')");
                    }
                }
            });
        }
    }

    /**
     * 返回票据识别
     */
    public  static void returnInvoice(String item,String json,QuickWebView wv){
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wv.loadUrl("javascript:appInvoiceBack('"+jsString(item)+"','"+jsString(json)+"','"+jsString(webId)+"','"+jsString(index)+"')");
                }
            });
        }
    }

    /**
     * 文件上传后返回后台数据
     *
     * @param json
     */
    public static void returnFid(String json, QuickWebView wv) {
        List<UpLoadFileEntity> upLoadFileEntityList = new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<UpLoadFileEntity>>() {
        }.getType());
        for (int i = 0; i < upLoadFileEntityList.size(); i++) {
            returnFileProgress(100, upLoadFileEntityList.get(i).getData().getUuid());
        }
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appUpdataBack('" + jsString(json) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }
    }
    /**
     * 输入关键字的时候,返回上次调用数据接口携带的参数
     *
     * @param json
     */
    public static void returnSearch(String json, QuickWebView wv) {
        Log.i(TAG, "returnSearch: "+json);
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appMapSeachInput('" + jsString(json) + "','" + jsString(webUserData) + "','" + jsString(webUserData2)+ "')");
                    SpUtils.saveData("web_date", null);

                }
            });
        }
    }

    /**
     * 返回搜索输入
     *
     * @param json
     */
    public static void appSearch(String json, QuickWebView wv) {
        Log.i(TAG, "appSearch: "+json);
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appSeachInput('" + jsString(json) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }
    }

    /**
     * 打开第二页面设置时直接调用这个,在前面的页面带入数据
     * @param wv
     */
    public static void getTwoUserDate(QuickWebView wv) {
        //强制运行在 UI线程中
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wv.loadUrl("javascript:appMapDataScopeClass('" + jsString(webUserData) + "','" + jsString(webUserData2) + "')");
                }
            });
        }
    }

    /**
     * 返回角色模块数据给JS端
     *
     * @param json
     */
    public static void callJs(String json, QuickWebView wv) {
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appRoleModule('" + jsString(json) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }
    }

    /**
     * 附加流程返回
     *
     * @param json
     */
    public static void returnFlow(String json, QuickWebView wv, Activity context) {
        activity = context;
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "qwerqwer: " + wv.getClass());
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appProcess('" + jsString(json) + "','" + jsString(webId) + "','" + jsString(index) + "')");
                }
            });
        }
    }

    /**
     * 返回草稿数据给JS端
     *
     * @param wv
     */
    public static void returnDrafts(QuickWebView wv) {
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String info = SpUtils.readData("web_drafts");
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appDraft('" + jsString(info) + "')");
                    //用后即删除
                    SpUtils.saveData("web_drafts", null);
                }
            });
        }
    }

    /**
     * 签名返回
     *
     * @param wv
     */
    public static void returnSign(QuickWebView wv) {
        String sign=SpUtils.readData("web_sign");
        Log.i(TAG, "returnSign: "+sign);
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:returnSign('" + jsString(sign) + "')");
                    SpUtils.saveData("web_sign", null);
                }
            });
        }
    }

    /**
     * 打开高德地图
     */
    public static void GotoClient(String json,int num) {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:appNavigation('" +jsString(json) + "','" + jsString(webId) + "')");
                }
            });
        }
    }
    /**
     * 打开高德地图
     */
    public static void GotoClient(String json,int num,QuickWebView wv) {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    String json3=SpUtils.readData("web_list");
                    wv.loadUrl("javascript:appNavigation('" +jsString(json) + "','" + jsString(json3) + "','" + num + "')");
                }
            });
        }
    }

    /**
     * 返回地址连接
     */
    public static  void returnMapDate(String json) {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.json(json);
                    //记得 加 '' ,不然无值返回
                    webView.loadUrl("javascript:getNavData('"+jsString(json)+"')");
                }
            });
        }
    }


    /**
     * 返回路径导航
     */
    public static void returnPath(String str,QuickWebView wv) {
        if (!activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:navigatorCallBack('"+jsString(str)+"')");
                    SpUtils.saveData("web_drafts", null);
                }
            });
        }
    }

    /**
     * 扫码成功回调给JS端
     */
    public static void appScanSuccess(String json, QuickWebView wv, Activity context) {
        activity = context;
        if (!activity.isDestroyed()) {
            //强制运行在 UI线程中
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //记得 加 '' ,不然无值返回
                    wv.loadUrl("javascript:appScanSuccess('" + jsString(json) + "')");
                }
            });
        }
    }

    /**
     * Retargets every static callback to this activity and WebView.
     */
    public static void setActivity(Activity context, QuickWebView webView) {
        activity = context;
        WebClass.webView=webView;
    }

    /**
     * 转义为单引号 JS 字符串字面量内容
     */
    private static String jsString(String value) {
        String text = value == null ? "null" : value;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 图片压缩引擎
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener call) {
            Luban.with(context).load(list).ignoreBy(80).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    // Local image paths are always compressed. Other paths are compressed unless
                    // they are GIFs.
                    if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                        return true;
                    }
                    return !PictureMimeType.isUrlHasGif(path);
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }


    /**
     * 位置实体
     */
    class LocationEntity {
        private double latitude;
        private double longitude;
        private String provider;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }
    }

    /**
     * Gson target returned by getClientInfo, with the keys tableData and tableHead.
     */
    public class clientInfo{

        String tableData;
        String tableHead;

        public String getTableData() {
            return tableData;
        }

        public void setTableData(String tableData) {
            this.tableData = tableData;
        }

        public String getTableHead() {
            return tableHead;
        }

        public void setTableHead(String tableHead) {
            this.tableHead = tableHead;
        }

        @Override
        public String toString() {
            return "clientInfo{" +
                    "tableData='" + tableData + '\'' +
                    ", tableHead='" + tableHead + '\'' +
                    '}';
        }
    }

    /**
     * Serialized by getUserInfo. The JSON keys follow the field names, so the org list goes out as
     * "Org" and the roles as "role".
     */
    public class MyInfo{
        public String getTenantKey() {
            return tenantKey;
        }

        public void setTenantKey(String tenantKey) {
            this.tenantKey = tenantKey;
        }

        String tenantKey;
        public int getComId() {
            return comId;
        }

        public void setComId(int comId) {
            this.comId = comId;
        }

        int comId;

        private int userId;
        private String userCnName;
        List<UserInfoEntity.DataBean.RolesBean> role;

        public List<UserInfoEntity.DataBean.RolesBean> getRole() {
            return role;
        }

        public void setRole(List<UserInfoEntity.DataBean.RolesBean> role) {
            this.role = role;
        }

        public List<UserInfoEntity.DataBean.OrgsBean> getOrg() {
            return Org;
        }

        public void setOrg(List<UserInfoEntity.DataBean.OrgsBean> org) {
            Org = org;
        }

        List<UserInfoEntity.DataBean.OrgsBean> Org;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserCnName() {
            return userCnName;
        }

        public void setUserCnName(String userCnName) {
            this.userCnName = userCnName;
        }
    }

    /**
     * Parsed from the json given to punchClock: a dataBeans list of targets, each with lat, lon
     * and range, where range is a radius in metres.
     */
    public class PunchClock{

        List<DateBean> dataBeans;

        public List<DateBean> getDataBeans() {
            return dataBeans;
        }

        public void setDataBeans(List<DateBean> dataBeans) {
            this.dataBeans = dataBeans;
        }

        public class DateBean {
            private double lat;
            private double lon;
            private float range;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public float getRange() {
                return range;
            }

            public void setRange(float range) {
                this.range = range;
            }
        }
    }
    private  Location lastKnownLocation;
}
