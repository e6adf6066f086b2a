/*
 * Shows users' location tracks on a map, one coloured route per user, with a slide-in filter panel
 * for user, department and time range. On creation the "json" intent extra picks the mode. When
 * locationRadio is 1, the extra fills the spinners and positions for the last seven days are
 * requested; results come back through refreshView, which passes each user's data to setRouteInfo.
 * When locationRadio is 2, the extra's points are grouped by userId and drawn at once. The spinner
 * listeners and date pickers only record selectUser, selectOrg, starTimeLong and endTimeLong; the
 * search button reads them to build a Contacts object and request again. The MapView lifecycle
 * calls are forwarded from the activity's own.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.mine.NavigationEntity;
import com.jaldelia.jaldelia.entity.mine.PositionEntity;
import com.jaldelia.jaldelia.entity.mine.TrackEntity;
import com.jaldelia.jaldelia.entity.mine.WebTrackEntity;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.DateUtil;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.TimeUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NavigationRecordsActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {

    /**
     * Filter panel whose children are shown or hidden together by the showMenu button, with a
     * staggered slide animation.
     */
    private LinearLayout moreChoice;
    /**
     * Parsed only when locationRadio is 1; the spinner listeners and the search button index into
     * its user and org lists, and the search button checks it for null first.
     */
    private TrackEntity trackEntity;
    private NiceSpinner userSp, orgSp;
    private Button startTime, endTime, searchBtn, resetBtn;
    /**
     * Epoch milliseconds of the chosen range, where 0 means not chosen; the pickers keep the span
     * under seven days, and the search sends endTime only when it is non-zero.
     */
    private long starTimeLong, endTimeLong; //开始结束时间转换时间戳
    /**
     * Route palette filled in onCreate with 14 entries, matching the bound of nextInt(14) in
     * setRouteInfo so every index drawn is valid.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * These itme* view fields are reassigned to whichever marker layout was inflated last, so the
     * Glide callbacks look up views in their own layout instead of reading these fields.
     */
    private ImageView toolbarBack, showMenu, itmeIv;
    private TextView toolbarTitle, itmeTv, itmeTime;
    private LinearLayout itmeLl;

    @Override
    public void refreshView(BaseEntity entity) {
        // Only PositionEntity results are handled; any other entity passed in is ignored.
        if (entity instanceof PositionEntity) {
            PositionEntity positionEntity = (PositionEntity) entity;
            if (positionEntity.getData() != null) {
                // Each user's DataBean is handed to setRouteInfo in list order from a separate
                // thread, so several routes are drawn in one pass.
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < positionEntity.getData().size(); i++) {
                            setRouteInfo(positionEntity.getData().get(i));
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Draws one user's track: a small time badge at every point, a polyline through the points,
     * and head markers with avatar, name and time at the first and last points. A single colour
     * index r is chosen per call, so all of that user's badges, head markers and line share one
     * palette colour.
     */
    public void setRouteInfo(final PositionEntity.DataBean data) {
        // nextInt(14) yields 0 to 13, one index for each entry in colors.
        int r = new Random().nextInt(14) + 0;
        final List<PositionEntity.DataBean.PositionListBean> positionList = data.getPositionList();
        List<LatLng> latLngs = new ArrayList<>();
        // getMap is fetched lazily in case this runs before onCreate assigned aMap.
        if (aMap == null) {
            aMap = recordMap.getMap();
        }
        // Each point gets its own freshly inflated badge view, because fromView renders the view
        // at that moment and one view cannot be shared between markers.
        for (int j = 0; j < positionList.size(); j++) {
            try {
                // latLngs.add comes after the getPosition and getPoint calls, so a point whose
                // position or point is null throws first and is left out of the polyline as well
                // as the markers.
                double endLat = positionList.get(j).getPosition().getPoint().getA();
                double endLong = positionList.get(j).getPosition().getPoint().getB();
                latLngs.add(new LatLng(endLat, endLong));
                View xanvs;
                xanvs = LayoutInflater.from(NavigationRecordsActivity.this).inflate(R.layout.navigation_itme, null);
                itmeLl = xanvs.findViewById(R.id.itme_ll);
                itmeLl.setBackgroundColor(colors.get(r));
                itmeIv = xanvs.findViewById(R.id.itme_iv);
                itmeTv = xanvs.findViewById(R.id.itme_tv);
                itmeTime = xanvs.findViewById(R.id.itme_time);
                // Point badges show only the time; the name text appears only on the start and end
                // head markers.
                itmeTv.setVisibility(View.GONE);
                MarkerOptions markerOptions = new MarkerOptions();
                // Every point marker carries the same userId+"start" title as the start head
                // marker.
                markerOptions.title(data.getUserId() + "start");
                double lat = positionList.get(j).getPosition().getPoint().getA();
                double lng = positionList.get(j).getPosition().getPoint().getB();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.draggable(false);
                String time = positionList.get(j).getDateTime();
                // The raw dateTime string is formatted by TimeUtils.getMillon before it is shown
                // on the badge.
                String start_time = TimeUtils.getMillon(time);
                itmeTime.setText(start_time);
                markerOptions.icon(BitmapDescriptorFactory.fromView(xanvs));
                aMap.addMarker(markerOptions);
            } catch (NullPointerException e) {
                LogUtils.json(data);
            }

        }
        // The camera centres on the first collected point at zoom 7, so at least one point must
        // have been added to latLngs by the loop above.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLngs.get(0).latitude,
                latLngs.get(0).longitude), 7));
        // The polyline joins the points in list order, 20 px wide, in the same colour as the
        // badges.
        aMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(20).color(colors.get(r)));
        // The avatar source is chosen in order: the server photo path appended to HttpImpl.FileUrl
        // if non-empty; otherwise the locally stored user's initialHead; otherwise a generated
        // 40x40 text image of the name saved under the app's pictures directory.
        String img;
        if (data.getPhoto() != null && !data.getPhoto().equals("")) {
            img = HttpImpl.FileUrl + data.getPhoto();
        } else {
            // The local user record is looked up by userId, and a null result means no local
            // record exists for this user.
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(data.getUserId());
            if (userInfoBean != null) {
                if (userInfoBean.getInitialHead() != null) {
                    img = userInfoBean.getInitialHead();
                } else {
                    // The text avatar file is named after the user's cnName, so users with the
                    // same name write to the same file.
                    File fileSDCard = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    String path = fileSDCard.getAbsolutePath();
                    String userName = userInfoBean.getCnName();
                    File files = new File(path, userName);
                    img = TextHeadUtils.createView(this, 40, 40, userInfoBean.getCnName(), files).getAbsolutePath();
                }
            } else {
                // Without a local record the name carried in the position data is used for both
                // the file name and the generated image.
                File fileSDCard = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String path = fileSDCard.getAbsolutePath();
                String userName = data.getUserName();
                File files = new File(path, userName);
                img = TextHeadUtils.createView(this, 40, 40, data.getUserName(), files).getAbsolutePath();
            }
        }
        // Start and end markers each inflate their own head layout, because both Glide loads
        // finish later and each callback must render its own view.
        View headView = LayoutInflater.from(NavigationRecordsActivity.this).inflate(R.layout.navigation_itme_head, null);
        itmeLl = headView.findViewById(R.id.itme_ll);
        itmeLl.setBackgroundColor(colors.get(r));
        itmeIv = headView.findViewById(R.id.itme_iv);
        itmeTv = headView.findViewById(R.id.itme_tv);
        itmeTime = headView.findViewById(R.id.itme_time);

        // Glide loads and circle-crops the avatar asynchronously, so the start marker is added
        // only once the image is ready and may appear after the route line.
        Glide.with(this)
                .load(img)
                .apply(new RequestOptions()
                        .bitmapTransform(new CircleCrop()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // fill the views of this marker's own layout, the shared fields may point elsewhere by now
                        ((ImageView) headView.findViewById(R.id.itme_iv)).setImageDrawable(resource);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.title(data.getUserId() + "start");
                        // The start marker sits at the first point in positionList, labelled with
                        // the user name and the formatted time of that point.
                        double lat = positionList.get(0).getPosition().getPoint().getA();
                        double lng = positionList.get(0).getPosition().getPoint().getB();
                        markerOptions.position(new LatLng(lat, lng));
                        markerOptions.draggable(false);
                        ((TextView) headView.findViewById(R.id.itme_tv)).setText(data.getUserName());
                        String start_time = TimeUtils.getMillon(data.getPositionList().get(0).getDateTime());
                        ((TextView) headView.findViewById(R.id.itme_time)).setText(start_time);
                        markerOptions.icon(BitmapDescriptorFactory.fromView(headView));
                        aMap.addMarker(markerOptions);
                    }
                });
        // End head marker, built the same way as the start one but placed at the last point; with
        // a one-point list both head markers land on the same spot.
        View endView = LayoutInflater.from(NavigationRecordsActivity.this).inflate(R.layout.navigation_itme_head, null);
        itmeLl = endView.findViewById(R.id.itme_ll);
        itmeLl.setBackgroundColor(colors.get(r));
        itmeIv = endView.findViewById(R.id.itme_iv);
        itmeTv = endView.findViewById(R.id.itme_tv);
        itmeTime = endView.findViewById(R.id.itme_time);
        Glide.with(this)
                .load(img)
                .apply(new RequestOptions()
                        .bitmapTransform(new CircleCrop()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ((ImageView) endView.findViewById(R.id.itme_iv)).setImageDrawable(resource);
                        MarkerOptions markerOptions = new MarkerOptions();
                        // The "end" title suffix tells this marker apart from the start and
                        // per-point markers of the same user.
                        markerOptions.title(data.getUserId() + "end");
                        // size() - 1 picks the last point, e.g. index 4 for a five-point track.
                        double lat = positionList.get(positionList.size() - 1).getPosition().getPoint().getA();
                        double lng = positionList.get(positionList.size() - 1).getPosition().getPoint().getB();
                        markerOptions.position(new LatLng(lat, lng));
                        markerOptions.draggable(false);
                        ((TextView) endView.findViewById(R.id.itme_tv)).setText(data.getUserName());
                        String end_time = TimeUtils.getMillon(data.getPositionList().get(positionList.size() - 1).getDateTime());
                        ((TextView) endView.findViewById(R.id.itme_time)).setText(end_time);
                        markerOptions.icon(BitmapDescriptorFactory.fromView(endView));
                        aMap.addMarker(markerOptions);
                    }
                });
    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarBack.setVisibility(View.VISIBLE);
        // Toolbar title meaning "track".
        toolbarTitle.setText("轨迹");
        moreChoice = findViewById(R.id.more_choice);
        userSp = findViewById(R.id.user_sp);
        orgSp = findViewById(R.id.org_sp);
        showMenu = findViewById(R.id.show_menu);
        // Spinner index 0 is the "all users" entry inserted in onCreate, so index n maps to
        // userList[n-1]; e.g. picking position 3 stores the id at index 2, and picking 0 resets
        // selectUser to -1.
        userSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (position != 0) {
                    selectUser = trackEntity.getUserList().get(position - 1).getId();
                } else {
                    selectUser = -1;
                }
            }
        });
        // Same mapping for departments: index 0 is "all departments" and stores -1, any other
        // index is shifted down by one into orgList.
        orgSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (position != 0) {
                    selectOrg = trackEntity.getOrgList().get(position - 1).getId();
                } else {
                    selectOrg = -1;
                }
            }
        });
        showMenu.setVisibility(View.VISIBLE);
        // Toggles the filter panel and swaps the icon to close while it is open; visibility is
        // switched before the child animation runs.
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreChoice.getVisibility() == View.VISIBLE) {
                    moreChoice.setVisibility(View.GONE);
                    endAnimation(moreChoice);
                    GlideUtils.loadLoactionImg(R.drawable.moreblack, showMenu);
                } else {
                    moreChoice.setVisibility(View.VISIBLE);
                    startAnimation(moreChoice);
                    GlideUtils.loadLoactionImg(R.drawable.close, showMenu);
                }
            }
        });
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);

        // The start and end buttons open separate pickers, because each one writes its own
        // timestamp and adjusts the other when the range grows too long.
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器
                showDatePicker();
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器
                showDatePicker1();
            }
        });
        searchBtn = findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no single selection, every id from trackEntity is sent, so "all" means each
                // listed id rather than an empty filter; if trackEntity is null the list stays
                // unset.
                Contacts contacts = new Contacts();
                if (selectUser != -1) {
                    List<Integer> users = new ArrayList<>();
                    users.add(selectUser);
                    contacts.setUsers(users);
                } else if (trackEntity != null && trackEntity.getUserList() != null) {
                    List<Integer> users = new ArrayList<>();
                    for (int i = 0; i < trackEntity.getUserList().size(); i++) {
                        users.add(trackEntity.getUserList().get(i).getId());
                    }
                    contacts.setUsers(users);
                }
                // Orgs follow the same rule as users: one selected id, otherwise all listed org
                // ids.
                if (selectOrg != -1) {
                    List<Integer> orgs = new ArrayList<>();
                    orgs.add(selectOrg);
                    contacts.setOrgs(orgs);
                } else if (trackEntity != null && trackEntity.getOrgList() != null) {
                    List<Integer> orgs = new ArrayList<>();
                    for (int i = 0; i < trackEntity.getOrgList().size(); i++) {
                        orgs.add(trackEntity.getOrgList().get(i).getId());
                    }
                    contacts.setOrgs(orgs);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("contacts", contacts);
                // startTime is always sent even when it is still 0, while endTime is added only
                // when one has been set.
                params.put("startTime", starTimeLong);
                if (endTimeLong != 0)
                    params.put("endTime", endTimeLong);
                // The request goes out before the map is cleared; new routes arrive later through
                // refreshView, so the old ones vanish right away.
                p.requestGetPosition(params);
                aMap.clear();
            }
        });
        resetBtn = findViewById(R.id.reset_btn);
        // Clears the drawn routes and all filter state back to the unselected values, -1 for
        // selections and 0 for times, and restores the button placeholder labels.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.clear();
                selectOrg = -1;
                selectUser = -1;
                endTimeLong = 0;
                starTimeLong = 0;
                endTime.setText("结束时间");
                startTime.setText("开始时间");
                initData();
            }
        });
    }

    /**
     * Raw "json" intent extra read in onCreate, and null when the intent had no extras.
     */
    private String json;
    /**
     * Map controller taken from recordMap; setRouteInfo and the search and reset buttons all draw
     * on or clear this one instance.
     */
    private AMap aMap;
    private MapView recordMap;

    /**
     * Picker for the start time. The wheels cover year through minute, with seconds turned off in
     * setType, and the dialog cannot be dismissed by tapping outside it.
     */
    private void showDatePicker() {
        TimePickerView datePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //返回选择的时间
                String ds = DateUtil.dateToString(date);
                startTime.setText(ds);
                starTimeLong = date.getTime();
                // 7*24*60*60*1000 is 604,800,000 ms and fits in an int. If the end time is set and
                // the span reaches seven days, the end time is pulled in: a start at T with an end
                // at T+9 days moves the end to T+7 days and shows a seven-day warning.
                if (endTimeLong != 0 && endTimeLong - starTimeLong >= 7 * 24 * 60 * 60 * 1000) {
                    ToastUtils.showMsg("选择时间范围最大为7天");
                    endTimeLong = starTimeLong + 7 * 24 * 60 * 60 * 1000;
                    endTime.setText(TimeUtils.getSMillon(endTimeLong));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // Reopening the picker starts from the previously chosen start time rather than from the
        // current time.
        if (starTimeLong != 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(starTimeLong);
            calendar.setTime(date);
            datePickerDialog.setDate(calendar);
        }
        datePickerDialog.show();
    }

    /**
     * Picker for the end time; it mirrors showDatePicker but moves the start time instead of the
     * end.
     */
    private void showDatePicker1() {
        TimePickerView datePickerDialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //返回选择的时间
                String ds = DateUtil.dateToString(date);
                endTime.setText(ds);
                endTimeLong = date.getTime();
                // After a reset starTimeLong is 0, so any real end time exceeds the limit and the
                // start becomes end minus seven days; e.g. an end at T gives a start at T-7 days.
                if (endTimeLong != 0 && endTimeLong - starTimeLong >= 7 * 24 * 60 * 60 * 1000) {
                    ToastUtils.showMsg("选择时间范围最大为7天");
                    starTimeLong = endTimeLong - 7 * 24 * 60 * 60 * 1000;
                    startTime.setText(TimeUtils.getSMillon(starTimeLong));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        // Reopening the picker starts from the previously chosen end time.
        if (endTimeLong != 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(endTimeLong);
            calendar.setTime(date);
            datePickerDialog.setDate(calendar);
        }
        datePickerDialog.show();
    }

    /**
     * Runs when the panel closes: each child is hidden at once, then after i*30 ms its
     * translationX is animated from 500 back to 0 over 200 ms, so a later opening starts from a
     * zero offset.
     */
    private void endAnimation(final LinearLayout linearLayout) {
        final Handler handler = new Handler();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            final View view = linearLayout.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationX", 500, 0.0f);
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                }
            }, i * 30);
        }
    }

    /**
     * Runs when the panel opens: all children are hidden first, then child i is shown after i*30
     * ms and slides in from -500 px to 0 over 200 ms; e.g. the third child starts at 60 ms.
     */
    private void startAnimation(final LinearLayout linearLayout) {
        final Handler handler = new Handler();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            final View view = linearLayout.getChildAt(i);
            view.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationX", -500, 0.0f);
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                }
            }, i * 30);
        }
    }

    /**
     * Layout holding the record_map MapView, the filter panel and the toolbar views looked up in
     * initView and onCreate.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_navigation_records;
    }


    @Override
    public void initData() {

    }

    @Override
    public void inject() {
        // The Dagger component is built with MineModels for this view, and inject fills this
        // activity's injected fields.
        DaggerMineComponent
                .builder()
                .mineModels(new MineModels(this))
                .build()
                .inject(this);
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void netWorkError(Context context) {
        // Network failures show the shared error dialog in the given context.
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordMap.onResume();
        if (aMap != null) {
            // Night mode is checked again on resume because it may change while the activity is
            // paused. uiMode must equal exactly NIGHT_YES|TYPE_NORMAL; any other type bits, such
            // as car or television, fall back to the normal map.
            if (getApplicationContext().getResources().getConfiguration().uiMode == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL)) {
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView needs each lifecycle event forwarded to keep its rendering in step with the
        // activity.
        recordMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordMap.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Privacy agreement and display flags are recorded before the MapView is created, so the
        // map SDK starts with consent already set to true.
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        recordMap = findViewById(R.id.record_map);
        // recordMap.onCreate must run before getMap and before any marker or camera call.
        recordMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = recordMap.getMap();
        }
        if (aMap != null) {
            if (getApplicationContext().getResources().getConfiguration().uiMode == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL)) {
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
        // Default zoom 8 applies until a route moves the camera to zoom 7 on its first point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
        // Fourteen colours, one per index that setRouteInfo can draw.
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
        // getExtras returns null when the intent has no extras; the caught NullPointerException
        // then leaves json null, and nothing is requested or drawn.
        Bundle extras = getIntent().getExtras();
        try {
            json = extras.getString("json", null);
        } catch (NullPointerException e) {
        }
        if (json != null) {
            NavigationEntity navigationEntity = new Gson().fromJson(json, NavigationEntity.class);
            // locationRadio selects the mode: 1 parses a user and org list for filtering and asks
            // for positions, while 2 carries the points themselves and is drawn locally.
            if (navigationEntity.getLocationRadio() == 1) {
                trackEntity = new Gson().fromJson(json, TrackEntity.class);
                // Starts with every listed org and user id, the same content the search button
                // builds when nothing is selected.
                NavigationRecordsActivity.Contacts contacts = new NavigationRecordsActivity.Contacts();
                if (trackEntity != null) {
                    if (trackEntity.getOrgList() != null) {
                        List<Integer> users = new ArrayList<>();
                        List<String> spinner = new ArrayList<>();
                        spinner.add("全部部门");
                        for (int i = 0; i < trackEntity.getOrgList().size(); i++) {
                            users.add(trackEntity.getOrgList().get(i).getId());
                            // The org spinner shows the label with its userNum in parentheses,
                            // e.g. a department with 12 users appears as "label(12)", after the
                            // "all departments" entry at index 0.
                            spinner.add(trackEntity.getOrgList().get(i).getLabel() + "(" + trackEntity.getOrgList().get(i).getUserNum() + ")");
                        }
                        contacts.setOrgs(users);
                        orgSp.attachDataSource(spinner);
                    }
                    if (trackEntity.getUserList() != null) {
                        List<Integer> users = new ArrayList<>();
                        List<String> spinner = new ArrayList<>();
                        spinner.add("全部用户");
                        for (int i = 0; i < trackEntity.getUserList().size(); i++) {
                            users.add(trackEntity.getUserList().get(i).getId());
                            spinner.add(trackEntity.getUserList().get(i).getLabel());
                        }
                        contacts.setUsers(users);
                        userSp.attachDataSource(spinner);
                    }
                }
                // The default range is the last seven days ending now, and both buttons show it in
                // TimeUtils.getSMillon format.
                endTimeLong = System.currentTimeMillis();
                endTime.setText(TimeUtils.getSMillon(endTimeLong));
                starTimeLong = endTimeLong - 7 * 24 * 60 * 60 * 1000;
                startTime.setText(TimeUtils.getSMillon(starTimeLong));
                Map<String, Object> params = new HashMap<>();
                params.put("contacts", contacts);
                params.put("startTime", starTimeLong);
                if (endTimeLong != 0)
                    params.put("endTime", endTimeLong);
                p.requestGetPosition(params);
            } else if (navigationEntity.getLocationRadio() == 2) {
                // Groups the flat location list by userId into PositionEntity so setRouteInfo can
                // draw one route per user.
                WebTrackEntity webTrackEntity = new Gson().fromJson(json, WebTrackEntity.class);
                PositionEntity positionEntity = new PositionEntity();
                for (int i = 0; i < webTrackEntity.getLocation().size(); i++) {
                    boolean has = false;
                    if (positionEntity.getData() != null) {
                        for (int j = 0; j < positionEntity.getData().size(); j++) {
                            // An entry whose userId matches an existing DataBean has its point
                            // appended there; e.g. entries for users 5, 7 and 5 give two
                            // DataBeans, and user 5 ends up with two points in input order.
                            if (webTrackEntity.getLocation().get(i).getUserId() == positionEntity.getData().get(j).getUserId()) {
                                try {
                                    PositionEntity.DataBean.PositionListBean positionListBean = new PositionEntity.DataBean.PositionListBean();
                                    PositionEntity.DataBean.PositionListBean.PositionBean position = new PositionEntity.DataBean.PositionListBean.PositionBean();
                                    // Only the first item of each entry's positionList is taken,
                                    // so each location entry adds at most one point.
                                    position.setPoint(new PositionEntity.DataBean.PositionListBean.PositionBean.PointBean(webTrackEntity.getLocation().get(i).getPositionList().get(0).getPosition().getA(), webTrackEntity.getLocation().get(i).getPositionList().get(0).getPosition().getB()));
                                    positionListBean.setDateTime(webTrackEntity.getLocation().get(i).getPositionList().get(0).getDateTime());
                                    positionListBean.setPosition(position);
                                    positionEntity.getData().get(j).getPositionList().add(positionListBean);
                                    has = true;
                                } catch (NullPointerException e) {
                                }
                            }
                        }
                    }
                    // No matching user was found, so a new DataBean is created with this single
                    // point, and the data list is created on first use.
                    if (!has) {
                        try {
                            PositionEntity.DataBean data = new PositionEntity.DataBean();
                            data.setUserId(webTrackEntity.getLocation().get(i).getUserId());
                            data.setUserName(webTrackEntity.getLocation().get(i).getUserName());
                            PositionEntity.DataBean.PositionListBean positionListBean = new PositionEntity.DataBean.PositionListBean();
                            PositionEntity.DataBean.PositionListBean.PositionBean position = new PositionEntity.DataBean.PositionListBean.PositionBean();
                            position.setPoint(new PositionEntity.DataBean.PositionListBean.PositionBean.PointBean(webTrackEntity.getLocation().get(i).getPositionList().get(0).getPosition().getA(), webTrackEntity.getLocation().get(i).getPositionList().get(0).getPosition().getB()));
                            positionListBean.setDateTime(webTrackEntity.getLocation().get(i).getPositionList().get(0).getDateTime());
                            positionListBean.setPosition(position);
                            data.setPositionList(new ArrayList<PositionEntity.DataBean.PositionListBean>());
                            data.getPositionList().add(positionListBean);
                            if (positionEntity.getData() == null) {
                                positionEntity.setData(new ArrayList<PositionEntity.DataBean>());
                            }
                            positionEntity.getData().add(data);
                        } catch (NullPointerException e) {
                        }
                    }
                }
                // Mode 2 draws each grouped user directly on this thread, with no request and no
                // refreshView call.
                if (positionEntity.getData() != null) {
                    for (int i = 0; i < positionEntity.getData().size(); i++) {
                        setRouteInfo(positionEntity.getData().get(i));
                    }
                }
            }
        }
    }

    /**
     * -1 means no single org or user is chosen, and search then sends every listed id.
     */
    private int selectOrg = -1;
    private int selectUser = -1;

    /**
     * Filter body sent under the "contacts" request key; each list holds plain ids, and a list
     * stays null when it is never set.
     */
    public static class Contacts {
        private List<Integer> orgs;
        private List<Integer> roles;
        private List<Integer> users;

        public List<Integer> getOrgs() {
            return orgs;
        }

        public void setOrgs(List<Integer> orgs) {
            this.orgs = orgs;
        }

        public List<Integer> getUsers() {
            return users;
        }

        public void setUsers(List<Integer> users) {
            this.users = users;
        }

        public List<Integer> getRoles() {
            return roles;
        }

        public void setRoles(List<Integer> roles) {
            this.roles = roles;
        }
    }
}
