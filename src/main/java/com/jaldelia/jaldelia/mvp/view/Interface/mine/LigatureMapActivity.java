/*
 * Draws movement routes on an AMap map. Each route entity from the "mapDate" JSON extra is turned
 * into a marker for each point and a polyline joining them. One colour is picked at random from a
 * fixed palette for the whole route, and that colour is used for the line and for the background
 * of each marker label. A search box passes the typed text to WorkDetailsActivity.appSearchClient.
 * A receiver for the "jaldelia.com.returnSearchUsr" broadcast clears the map and redraws it from
 * the JSON the broadcast carries. The map view's lifecycle is forwarded from the activity's
 * onCreate, onResume, onPause and onDestroy.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.mine.LigatureEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LigatureMapActivity extends AppCompatActivity {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private MapView navigationRecycle;
    private AMap aMap;
    private LinearLayout itemBg;
    private TextView userName;
    private TextView locationTv;
    private TextView timeTv;
    private ImageView locationIv;
    DynamicReceiver dynamicReceiver;
    /**
     * The palette is filled in initDate with 14 entries. Routes and marker backgrounds index it
     * with values from 0 to 13.
     */
    private List<Integer> colors = new ArrayList<Integer>();
    private EditText clientEd;
    private Button clientSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ligature_map);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navigationRecycle = findViewById(R.id.navigation_recycle);
        aMap = navigationRecycle.getMap();
        // The MapView must get the activity's saved state here. The onResume, onPause and
        // onDestroy overrides below keep the rest of its lifecycle in step.
        navigationRecycle.onCreate(savedInstanceState);
        // Zoom is set to 1 here and again whenever a broadcast redraws the routes.
        CameraUpdate update = CameraUpdateFactory.zoomTo(1);
        aMap.moveCamera(update);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jaldelia.com.returnSearchUsr");
        dynamicReceiver = new DynamicReceiver();
        // Registered as not exported, so apps other than this one cannot reach the receiver. It
        // must be unregistered in onDestroy to match this call.
        ContextCompat.registerReceiver(this, dynamicReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);//动态注册广播

        initView();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationRecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigationRecycle.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Leaving it out would keep the receiver
        // registered after the activity is gone.
        unregisterReceiver(dynamicReceiver);
        navigationRecycle.onDestroy();
    }

    private void initDate() {
        // The intent must carry a "mapDate" JSON array of LigatureEntity. Without it the parsed
        // list is null and the loop below cannot run.
        String datas = this.getIntent().getExtras().getString("mapDate", null);
        List<LigatureEntity> entities = new Gson().fromJson(datas, new TypeToken<List<LigatureEntity>>() {
        }.getType());
        // These 14 colours must stay in step with nextInt(14). Adding or removing one changes
        // which indices can be drawn.
        colors.add(Color.rgb(255, 182, 193));
        colors.add(Color.rgb(199, 21, 133));
        colors.add(Color.rgb(0, 255, 127));
        colors.add(Color.rgb(255, 165, 0));
        colors.add(Color.rgb(255, 69, 0));
        colors.add(Color.rgb(128, 0, 0));
        colors.add(Color.rgb(199, 21, 133));
        colors.add(Color.rgb(218, 112, 214));
        colors.add(Color.rgb(216, 191, 216));
        colors.add(Color.rgb(221, 160, 221));
        colors.add(Color.rgb(238, 130, 238));
        colors.add(Color.rgb(255, 0, 255));
        colors.add(Color.rgb(139, 0, 139));
        colors.add(Color.rgb(186, 85, 211));
        // Each route gets its own random palette index, so two routes may share a colour. For
        // example, nextInt(14) returning 5 gives colors.get(5), rgb(128,0,0), for both the
        // polyline and its marker labels.
        for (int i = 0; i < entities.size(); i++) {
            int end = 0;
            Random random = new Random();
            end = random.nextInt(14) + 0;
            List<LigatureEntity.ListsBean> beans = entities.get(i).getLists();
            setRouteInfo(beans, end);
        }
    }

    private void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("导航轨迹");
        clientEd = findViewById(R.id.client_ed);
        clientSearch = findViewById(R.id.client_search);
        clientSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clientEd.getText().toString().isEmpty()) {
                    // Blank input is ignored. Any other text is passed unchanged to
                    // WorkDetailsActivity.appSearchClient.
                    WorkDetailsActivity.appSearchClient(clientEd.getText().toString());
                }
            }
        });
    }


    /**
     * Scales each axis on its own to an 80 by 80 pixel bitmap, so the aspect ratio is not kept.
     * For example, 160 by 40 gives scales 0.5 and 2.0.
     */
    public Bitmap getNewBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(80 / ((float) width), 80 / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Adds one marker per waypoint and one polyline through all the points in list order, both in
     * colour index end. A null list draws nothing. Markers are only added, never removed, so
     * callers clear the map first when redrawing.
     */
    public void setRouteInfo(List<LigatureEntity.ListsBean> wayPoints, int end) {
        List<LatLng> lessLatLngs = new ArrayList<>();
        if (wayPoints != null) {
            for (int i = 0; i < wayPoints.size(); i++) {
                lessLatLngs.add(new LatLng(wayPoints.get(i).getPosition().getLat(), wayPoints.get(i).getPosition().getLng()));
                MarkerOptions startOptions = new MarkerOptions();
                startOptions.position(new LatLng(wayPoints.get(i).getPosition().getLat(), wayPoints.get(i).getPosition().getLng()));
                startOptions.draggable(false);
                // Each marker's title is its zero-based position in the route.
                startOptions.title(i + "");
                // The marker icon is a snapshot of a view inflated for this waypoint in the
                // route's colour.
                startOptions.icon(BitmapDescriptorFactory.fromView(getMyView(wayPoints.get(i), end)));
                aMap.addMarker(startOptions);
            }
            aMap.addPolyline(new PolylineOptions().
                    addAll(lessLatLngs).width(10).color(colors.get(end)));
        }

    }

    /**
     * Inflates a new label view for each call and fills it from the bean. The itemBg, userName,
     * locationTv, timeTv and locationIv fields are reassigned each time, so afterwards they hold
     * only the widgets of the last view built.
     */
    protected View getMyView(LigatureEntity.ListsBean beans, int i) {
        View view = getLayoutInflater().inflate(R.layout.ligature_item, null);
        itemBg = view.findViewById(R.id.item_bg);
        userName = view.findViewById(R.id.user_name);
        locationTv = view.findViewById(R.id.location_tv);
        timeTv = view.findViewById(R.id.time_tv);
        locationIv = view.findViewById(R.id.location_iv);
        itemBg.setBackgroundColor(colors.get(i));
        userName.setText(beans.getInformation());
        locationTv.setText(beans.getTitle());
        timeTv.setText(beans.getShowTime());
        return view;
    }

    class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because the filter registered in onCreate lists only
            // this action.
            if (intent.getAction().equals("jaldelia.com.returnSearchUsr")) {
                // 更新UI界面
                Log.i("qwer", "onReceive: ");
                // The "userId" extra carries a JSON array of LigatureEntity in the same shape as
                // "mapDate", not a single id.
                String usrId = intent.getStringExtra("userId");
                LogUtils.json(usrId);
                if (usrId != null) {
                    List<LigatureEntity> entities = new Gson().fromJson(usrId, new TypeToken<List<LigatureEntity>>() {
                    }.getType());
                    LogUtils.json(entities);
                    // Existing routes are removed before redrawing, because setRouteInfo only ever
                    // adds markers and lines.
                    aMap.clear(true);
                    CameraUpdate update = CameraUpdateFactory.zoomTo(1);
                    aMap.moveCamera(update);
                    for (int i = 0; i < entities.size(); i++) {
                        int end = 0;
                        Random random = new Random();
                        end = random.nextInt(14) + 0;
                        List<LigatureEntity.ListsBean> beans = entities.get(i).getLists();
                        setRouteInfo(beans, end);
                    }
                }
                else {
                    // A broadcast without the extra leaves the current routes on the map and only
                    // shows a toast.
                    ToastUtils.showMsg("未找到信息");
                }
            }
        }
    }

}
