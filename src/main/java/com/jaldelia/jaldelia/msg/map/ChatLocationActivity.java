/*
 * Lets the user pick a place to share. Once location permission is held, a one-shot location fix
 * centers the map and starts a nearby search, and the keyboard's search action runs a keyword
 * search in the detected city. Both searches refill the shared poiBeans list behind the adapter,
 * and select() marks one entry, moves the single marker and records it in checkPoiBean. send()
 * needs that selection: it screenshots the map, writes a PNG and returns coordinates, address and
 * file path to the caller. The MapView receives the activity's lifecycle calls, which it needs in
 * order to render and release.
 */
package com.jaldelia.jaldelia.msg.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.msg.map.adapter.SearchPoiAdapter;
import com.jaldelia.jaldelia.msg.map.bean.MyLatLonPoint;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择要发送的位置（聊天输入栏、网页 choiceLocation 以请求码 1002 打开）：定位后列出附近地点，
 * 也可按关键字搜索；选中一项后“发送”截取地图存为图片，以结果码 1003 返回
 * latitude、longitude、address 和截图文件 path
 */
public class ChatLocationActivity extends AppCompatActivity {
    /**
     * Result code passed to setResult by send(); leaving with the back button gives the default
     * cancelled result instead.
     */
    private static final int RESULT_LOCATION = 1003;
    /**
     * Request code for the EasyPermissions location request, matched in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_CODE = 1;
    /** 附近地点的搜索半径（米） */
    private static final int AROUND = 1000;

    private MapView locationMap;
    private AMap aMap;
    private EditText searchEd;
    private SearchPoiAdapter searchPoiAdapter;
    /**
     * Backing list shared with searchPoiAdapter; searches clear and refill it in place so the
     * adapter keeps the same reference.
     */
    private List<PoiBean> poiBeans = new ArrayList<>();
    /**
     * Null when no result is chosen, and send() then refuses with a prompt.
     */
    private PoiBean checkPoiBean;
    /**
     * Created on the first select() and only moved afterwards, so repeated selections never stack
     * markers.
     */
    private Marker locationMarker;
    private AMapLocationClient mlocationClient;
    /**
     * Latest issued query; the search callback compares results against it by reference to drop
     * results from superseded searches.
     */
    private PoiSearch.Query query;
    /**
     * Set by the first successful fix; until then an empty-keyword search is skipped.
     */
    private LatLonPoint centerPoint;
    /**
     * Scopes keyword searches; stays empty if no fix arrived or the fix had no city.
     */
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_location);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.location_sub).setOnClickListener(v -> send());
        locationMap = findViewById(R.id.location_map);
        // The MapView must get onCreate with the saved state before getMap() is used.
        locationMap.onCreate(savedInstanceState);
        aMap = locationMap.getMap();
        aMap.setMyLocationEnabled(true);

        searchPoiAdapter = new SearchPoiAdapter(poiBeans);
        RecyclerView locationPoi = findViewById(R.id.location_poi);
        locationPoi.setLayoutManager(new LinearLayoutManager(this));
        locationPoi.setAdapter(searchPoiAdapter);
        searchPoiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions map straight onto poiBeans because the adapter displays that same
                // list.
                select(poiBeans.get(position));
            }
        });

        searchEd = findViewById(R.id.location_search_ed);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search; returning true consumes it, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchQuery(searchEd.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // With both permissions already granted, locating starts at once; otherwise it waits for
        // the permission result.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "发送位置需要定位权限", LOCATION_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝时定位失败并提示，仍可按关键字搜索
        if (requestCode == LOCATION_CODE) {
            startLocation();
        }
    }

    /**
     * 定位一次，以当前位置为中心搜索附近地点
     */
    private void startLocation() {
        // Consent is recorded before the client is built; if construction throws, the method
        // returns without locating, leaving only keyword search.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode, so the nearby search runs once per startLocation() call.
        option.setOnceLocation(true);
        // Address data is requested so that getCity() can supply the city used by keyword
        // searches.
        option.setNeedAddress(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(aMapLocation -> {
            // A nonzero error code means no fix: the SDK message is shown and centerPoint stays
            // unset.
            if (aMapLocation.getErrorCode() != 0) {
                Toast.makeText(this, aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
                return;
            }
            centerPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (aMapLocation.getCity() != null) {
                city = aMapLocation.getCity();
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));
            // An empty keyword selects the nearby search around the new centerPoint.
            doSearchQuery("");
        });
        mlocationClient.startLocation();
    }

    /**
     * 无关键字时搜当前位置附近（近的在前），有关键字时按当前城市搜；第一项预先选中
     */
    private void doSearchQuery(String keyWord) {
        // A nearby search needs a center, so before the first fix it is ignored silently.
        if (keyWord.isEmpty() && centerPoint == null) {
            return;
        }
        // Assigning the field before the search is issued marks it as latest. For example, if
        // keyword A and then B are searched quickly and A's result arrives last, its query is not
        // this field and it is discarded.
        query = new PoiSearch.Query(keyWord, "", city);
        // Only the first page of up to 20 results is ever fetched.
        query.setPageSize(20);
        query.setPageNum(1);
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // 只用最近一次搜索的结果
                    if (i != 1000 || poiResult == null || poiResult.getQuery() != query) {
                        return;
                    }
                    // Cleared in place because the adapter holds this exact list.
                    poiBeans.clear();
                    for (PoiItem poiItem : poiResult.getPois()) {
                        PoiBean poiBean = new PoiBean();
                        poiBean.setTitleName(poiItem.getTitle());
                        poiBean.setCityName(poiItem.getCityName());
                        poiBean.setAd(poiItem.getAdName());
                        poiBean.setSnippet(poiItem.getSnippet());
                        // Address is city, district, snippet and title joined without separators,
                        // with null parts as empty text; e.g. city X, district Y, null snippet and
                        // title Z give XYZ.
                        poiBean.setLocAddress(nonNull(poiItem.getCityName()) + nonNull(poiItem.getAdName())
                                + nonNull(poiItem.getSnippet()) + nonNull(poiItem.getTitle()));
                        poiBean.setPoint(new MyLatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                        poiBean.setTime(System.currentTimeMillis());
                        poiBeans.add(poiBean);
                    }
                    // With no results the old selection is dropped, so send() will prompt;
                    // otherwise the first result is selected, which also refreshes the list.
                    if (poiBeans.isEmpty()) {
                        checkPoiBean = null;
                        searchPoiAdapter.notifyDataSetChanged();
                        Toast.makeText(ChatLocationActivity.this, "没有找到地点", Toast.LENGTH_SHORT).show();
                    } else {
                        select(poiBeans.get(0));
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // The bound applies only to the nearby search: AROUND metres around centerPoint, with
            // the flag set to sort by distance; keyword searches rely on the city alone.
            if (keyWord.isEmpty()) {
                poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, AROUND, true));
            }
            poiSearch.searchPOIAsyn();
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 选中一个地点：标记移到那里，列表里只有它高亮
     */
    private void select(PoiBean poiBean) {
        // The adapter reads this flag in convert, so every flag is cleared before one is set.
        for (PoiBean bean : poiBeans) {
            bean.setSelected(false);
        }
        poiBean.setSelected(true);
        checkPoiBean = poiBean;
        LatLng latLng = new LatLng(poiBean.getPoint().getLat(), poiBean.getPoint().getLon());
        if (locationMarker == null) {
            locationMarker = aMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            locationMarker.setPosition(latLng);
        }
        // The camera follows the selection at the same zoom 16 as the initial fix.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // A full refresh, because both the old and the new selected rows change.
        searchPoiAdapter.notifyDataSetChanged();
    }

    /**
     * 截取地图存成图片，连同选中的地点返回
     */
    private void send() {
        if (checkPoiBean == null) {
            Toast.makeText(this, "请选择位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured in a local so the asynchronous screenshot callback returns the selection made
        // at tap time, even if a later search changes checkPoiBean.
        PoiBean poiBean = checkPoiBean;
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // The millisecond timestamp in the name keeps repeated sends from overwriting each
                // other; files go to the app-specific external pictures directory.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "location_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (IOException e) {
                    // On a write failure the activity stays open, so the user can send again.
                    Toast.makeText(ChatLocationActivity.this, "地图截图保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("latitude", poiBean.getPoint().getLat());
                intent.putExtra("longitude", poiBean.getPoint().getLon());
                intent.putExtra("address", poiBean.getLocAddress());
                intent.putExtra("path", file.getPath());
                // The caller reads latitude and longitude as doubles and address and path as
                // strings.
                setResult(RESULT_LOCATION, intent);
                finish();
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        locationMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            // The client may never have been created if construction failed.
            mlocationClient.onDestroy();
        }
        locationMap.onDestroy();
    }
}
