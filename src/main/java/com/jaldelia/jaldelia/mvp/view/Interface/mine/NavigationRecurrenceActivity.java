/*
 * Replays a recorded route. initData asks the presenter for the track of the given path code.
 * refreshView draws the polyline, start and end markers, and a moving marker on the first point.
 * The play button toggles a self-reposting step runnable that moves the marker one point every 500
 * ms through showPoint, and index keeps the position across pauses. The map view needs every
 * lifecycle method forwarded.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.RecordBean;
import com.jaldelia.jaldelia.entity.mine.UserNavigationEntity;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.di.DaggerWebComponent;
import com.jaldelia.jaldelia.mvp.di.WebModels;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.TimeUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轨迹回放: 按导航编号(extra mapId)取回一次导航上传的轨迹点, 画出路线和起终点,
 * 点“回放”让标记沿轨迹逐点移动, 并显示该点的时间和累计里程
 */
public class NavigationRecurrenceActivity extends BaseActivity<WebPresenter> implements WebContract.IWebView {
    /**
     * 回放时每个轨迹点停留的毫秒数
     */
    private static final long STEP_TIME = 500;
    private ImageView toolbarBack;
    private TextView toolbarTitle, recurrenceInfo, recurrencePlay;
    private MapView recurrenceMap;
    private AMap aMap;
    /**
     * Stays empty until a non-empty track arrives, which keeps the play button inert; refreshView
     * then replaces it with the response's list.
     */
    private List<RecordBean> records = new ArrayList<>();
    private Marker moveMarker;
    /**
     * Index of the point the next step will show. When playback ends, the step leaves it on the
     * last point.
     */
    private int index;
    private boolean playing;
    private final Handler handler = new Handler();
    /**
     * Shows the current point, then advances and reposts while points remain. Example with 3
     * points: it shows points 0, 1 and 2 at 0, 500 and 1000 ms, then stops with index 2.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            showPoint(index);
            if (index < records.size() - 1) {
                index++;
                handler.postDelayed(this, STEP_TIME);
            } else {
                setPlaying(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        super.onCreate(savedInstanceState);
        // recurrenceMap is read here, so initView must already have assigned it by the time
        // super.onCreate returns.
        recurrenceMap.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_navigation_recurrence;
    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("轨迹回放");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recurrenceMap = findViewById(R.id.recurrence_map);
        aMap = recurrenceMap.getMap();
        recurrenceInfo = findViewById(R.id.recurrence_info);
        recurrencePlay = findViewById(R.id.recurrence_play);
        recurrencePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (records.isEmpty()) {
                    return;
                }
                if (playing) {
                    // Pausing keeps index, which the step has already advanced, so pressing play
                    // again continues from the next point not yet shown.
                    handler.removeCallbacks(step);
                    setPlaying(false);
                } else {
                    // 播完后再点从头开始
                    if (index >= records.size() - 1) {
                        index = 0;
                    }
                    setPlaying(true);
                    // post runs the first step at once, not after STEP_TIME.
                    handler.post(step);
                }
            }
        });
    }

    @Override
    public void inject() {
        DaggerWebComponent
                .builder()
                .webModels(new WebModels(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pathCode", getIntent().getStringExtra("mapId"));
        map.put("code", 90);
        p.request(map);
        // The loading dialog is hidden at the start of refreshView for any response, including an
        // empty track.
        showDialog();
    }

    @Override
    public void refreshView(BaseEntity entity) {
        hideDialog();
        if (entity instanceof UserNavigationEntity) {
            UserNavigationEntity.DataBean data = ((UserNavigationEntity) entity).getData();
            // Missing data, a missing record list or an empty one all end with a toast and nothing
            // drawn, and records keeps its previous contents.
            if (data == null || data.getRecord() == null || data.getRecord().isEmpty()) {
                ToastUtils.showMsg("暂无轨迹");
                return;
            }
            // The list is replaced wholesale, and index is reset to 0 below so playback starts at
            // the first point of the new track.
            records = data.getRecord();
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                latLngs.add(new LatLng(records.get(i).getLat(), records.get(i).getLng()));
            }
            aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(20).color(Color.rgb(42, 123, 246)));
            aMap.addMarker(new MarkerOptions().position(latLngs.get(0)).title("起点"));
            // With a single point, the start, end and moving markers share one spot, and playback
            // stops right after showing it.
            aMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).title("终点"));
            moveMarker = aMap.addMarker(new MarkerOptions().position(latLngs.get(0)).title("回放"));
            // The camera centres on the start point at zoom 14, not on the whole route.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 14));
            index = 0;
            showPoint(0);
        }
    }

    /**
     * 标记移到第 i 个轨迹点, 显示该点时间和累计里程
     */
    private void showPoint(int i) {
        RecordBean record = records.get(i);
        moveMarker.setPosition(new LatLng(record.getLat(), record.getLng()));
        // The distance is divided by 1000 and shown with two decimals, e.g. 1500 becomes 1.50公里.
        // The time is formatted by TimeUtils.getSMillon.
        recurrenceInfo.setText(TimeUtils.getSMillon(record.getTime()) + "  "
                + String.format("%.2f", record.getDistance() / 1000) + "公里");
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        recurrencePlay.setText(playing ? "暂停" : "回放");
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        recurrenceMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recurrenceMap.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending steps are removed before the map is destroyed, so none can run against a
        // destroyed marker.
        handler.removeCallbacks(step);
        recurrenceMap.onDestroy();
        super.onDestroy();
    }
}
