/*
 * Shows the user's groups on three tabs: all, those the user owns, and the rest. initData and
 * onResume both send the presenter one {groupId, updatedTime} pair per group in the local store,
 * using 0 when the time is missing. The answer arrives in refreshView, which merges each returned
 * group into the local store, collects the ids listed as exited and calls loadGroup. loadGroup
 * rereads the store, drops exited groups, splits the rest by owner against the stored userId and
 * replaces the three pager fragments. indexPage keeps the selected tab across these rebuilds.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.VpAdapter;
import com.jaldelia.jaldelia.adapter.preson.AllGroupEntity;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.entity.login.TabEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.di.DaggerPresonComponent;
import com.jaldelia.jaldelia.mvp.di.PresonModels;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivity extends BaseActivity<PresonPresenter> implements PresonContract.IPresonView {
    private ImageView toolbarBack, zxingBotton;
    private TextView toolbarTitle;
    private CommonTabLayout tablayout;
    private ViewPager groupVp;
    private VpAdapter vpAdapter;
    private ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read from the "selectedGroup" extra and passed unchanged to every GroupFragment.
     */
    private boolean selectedGroup;
    /**
     * Ids of exited groups, as strings; each answer in refreshView appends to this list and
     * nothing clears it, so it only grows while the activity lives.
     */
    private List<String> exitList = new ArrayList<>();

    /**
     * ownerGroups and inGroups are rebuilt as new lists on every loadGroup call.
     */
    private List<GroupBean> ownerGroups;
    private List<GroupBean> inGroups;
    /**
     * Last tab chosen by swipe or tap; loadGroup restores it after rebuilding the pages.
     */
    private int indexPage = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_group;
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Closes the loading dialog opened in initData.
        hideDialog();
        if (baseEntity instanceof AllGroupEntity) {
            AllGroupEntity allGroupEntity = (AllGroupEntity) baseEntity;
            // An answer without data or a group list skips the merge but still reaches loadGroup,
            // so the tabs show what is already stored.
            if (allGroupEntity.getData() != null && allGroupEntity.getData().getGroupList() != null) {
                for (int i = 0; i < allGroupEntity.getData().getGroupList().size(); i++) {
                    if (allGroupEntity.getData().getGroupList().get(i) != null) {
                        // The server sends groupId as a string; it is parsed to int for the local
                        // lookup, and a non-numeric id throws NumberFormatException.
                        GroupBean loadGroup = CallBackUtils.loadGroup(Integer.parseInt(allGroupEntity.getData().getGroupList().get(i).getGroupId()));
                        // A known group gets its owner, photo, type, update time and member count
                        // overwritten but keeps its stored name; an unknown group is inserted with
                        // all fields, name included.
                        if (loadGroup != null) {
                            loadGroup.setOwner(allGroupEntity.getData().getGroupList().get(i).getOwner());
                            loadGroup.setPhoto(allGroupEntity.getData().getGroupList().get(i).getPhoto());
                            loadGroup.setGroupType(allGroupEntity.getData().getGroupList().get(i).getGroupType());
                            loadGroup.setUpdatedTime(allGroupEntity.getData().getGroupList().get(i).getUpdatedTime());
                            loadGroup.setUserNum(allGroupEntity.getData().getGroupList().get(i).getUserNum());
                            CallBackUtils.updaGroup(loadGroup);
                        } else {
                            GroupBean groupBean = new GroupBean();
                            groupBean.setGroupId(Integer.parseInt(allGroupEntity.getData().getGroupList().get(i).getGroupId()));
                            groupBean.setUserNum(allGroupEntity.getData().getGroupList().get(i).getUserNum());
                            groupBean.setName(allGroupEntity.getData().getGroupList().get(i).getName());
                            groupBean.setPhoto(allGroupEntity.getData().getGroupList().get(i).getPhoto());
                            groupBean.setOwner(allGroupEntity.getData().getGroupList().get(i).getOwner());
                            groupBean.setUpdatedTime(allGroupEntity.getData().getGroupList().get(i).getUpdatedTime());
                            groupBean.setGroupType(allGroupEntity.getData().getGroupList().get(i).getGroupType());
                            CallBackUtils.insertGroup(groupBean);
                        }
                    }
                }
                exitList.addAll(allGroupEntity.getData().getExitList());
            }
            loadGroup();
        }
    }

    @Override
    public void initView() {
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tablayout = (CommonTabLayout) findViewById(R.id.tablayout);
        groupVp = (ViewPager) findViewById(R.id.group_vp);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText("我的群组");
        zxingBotton = findViewById(R.id.zxing_botton);
        zxingBotton.setImageResource(R.drawable.add);
        zxingBotton.setVisibility(View.VISIBLE);
        // Opens AddPersonActivity with an empty selection (a CheckBean holding an empty user list)
        // and group display and selection off; no result is awaited.
        zxingBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                CheckBean checkBean = new CheckBean();
                checkBean.setCheckUserList(new ArrayList<>());
                intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                intent.putExtra("addUser", 0);
                intent.putExtra("showGroup", false);
                intent.putExtra("selectGroup", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void inject() {
        // Fills p, which initData and onResume use to send requests, so this has to run before
        // either of them.
        DaggerPresonComponent.builder()
                .presonModels(new PresonModels(this))
                .build()
                .inject(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sends the same request as initData each time the screen returns to the foreground, so
        // group changes made elsewhere are picked up.
        List<GroupBean> groupBeans = CallBackUtils.loadAllGroup();
        List<Param> paramList = new ArrayList<>();
        for (int i = 0; i < groupBeans.size(); i++) {
            if (groupBeans.get(i).getUpdatedTime() != null) {
                paramList.add(new Param("" + groupBeans.get(i).getGroupId(), groupBeans.get(i).getUpdatedTime()));
            }else{
                paramList.add(new Param("" + groupBeans.get(i).getGroupId(), 0L));
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("param", paramList);
        p.requestAllGroup(map);
    }
    @Override
    public void initData() {
        // getExtras() is used without a null check, so the starting Intent must carry extras.
        selectedGroup = getIntent().getExtras().getBoolean("selectedGroup", false);

        List<GroupBean> groupBeans = CallBackUtils.loadAllGroup();
        List<Param> paramList = new ArrayList<>();
        for (int i = 0; i < groupBeans.size(); i++) {
            if (groupBeans.get(i).getUpdatedTime() != null) {
                paramList.add(new Param("" + groupBeans.get(i).getGroupId(), groupBeans.get(i).getUpdatedTime()));
            }else{
                paramList.add(new Param("" + groupBeans.get(i).getGroupId(), 0L));
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("param", paramList);
        p.requestAllGroup(map);
        // The dialog stays up until refreshView handles the answer.
        showDialog();

        // Tab titles must stay in the same order as the fragments loadGroup adds: all, owned,
        // joined.
        tabEntityList.add(new TabEntity("全部"));
        tabEntityList.add(new TabEntity("我创建的"));
        tabEntityList.add(new TabEntity("我加入的"));
        tablayout.setTabData(tabEntityList);
        tablayout.setCurrentTab(0);
        // fragmentList is still empty here; loadGroup fills it once the first answer arrives.
        vpAdapter = new VpAdapter(getSupportFragmentManager(), fragmentList);

        groupVp.setAdapter(vpAdapter);

        // The pager listener and the tab listener keep pager and tab bar in step, and both record
        // the position in indexPage.
        groupVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setCurrentTab(position);
                indexPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                groupVp.setCurrentItem(position);
                indexPage = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * 加载群组列表
     */
    public void loadGroup() {
        List<GroupBean> groupBeans = CallBackUtils.loadAllGroup();
        // The reversal happens before the split, so all three tabs show groups in the same order.
        Collections.reverse(groupBeans);

        ownerGroups = new ArrayList<>();
        inGroups = new ArrayList<>();
        // Removes stored groups whose id, as text, equals an exited id, e.g. exitList ["7"] with
        // group ids [3, 7, 9] leaves [3, 9].
        for (int i1 = 0; i1 < exitList.size(); i1++) {
            for (int i = 0; i < groupBeans.size(); i++) {
                if (exitList.get(i1).equals("" + groupBeans.get(i).getGroupId())) {
                    groupBeans.remove(i);
                }
            }
        }

        // A group whose owner equals the stored userId counts as owned and any other as joined,
        // e.g. with userId 12, owners [12, 5] give one owned and one joined group.
        int userId = SpUtils.readIntData("userId");

        for (int i = 0; i < groupBeans.size(); i++) {
            "测试解散".equals(groupBeans.get(i).getName());
            if (groupBeans.get(i).getOwner() == userId) {
                ownerGroups.add(groupBeans.get(i));
            } else {
                inGroups.add(groupBeans.get(i));
            }
        }

        // The all tab gets the list after exited groups are removed, so each group in it also
        // appears in exactly one of the other two tabs.
        String json = new Gson().toJson(groupBeans);
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putBoolean("selectedGroup", selectedGroup);
        // Each page gets its list twice: as the "json" argument for when the fragment is created
        // and through refreshRv.
        GroupFragment allGroupFragment = new GroupFragment();
        allGroupFragment.setArguments(bundle);
        allGroupFragment.refreshRv(json);

        String ownerJson = new Gson().toJson(ownerGroups);
        Bundle ownerBundle = new Bundle();
        ownerBundle.putString("json", ownerJson);
        ownerBundle.putBoolean("selectedGroup", selectedGroup);
        GroupFragment ownerGroupFragment = new GroupFragment();
        ownerGroupFragment.setArguments(ownerBundle);
        ownerGroupFragment.refreshRv(ownerJson);

        String inJson = new Gson().toJson(inGroups);
        Bundle inBundle = new Bundle();
        inBundle.putString("json", inJson);
        inBundle.putBoolean("selectedGroup", selectedGroup);
        GroupFragment inGroupFragment = new GroupFragment();
        inGroupFragment.setArguments(inBundle);
        inGroupFragment.refreshRv(inJson);


        // the pages of the previous answer go, so there stay three
        fragmentList.clear();
        fragmentList.add(allGroupFragment);
        fragmentList.add(ownerGroupFragment);
        fragmentList.add(inGroupFragment);
        vpAdapter.notifyDataSetChanged();
        // Reapplying indexPage keeps the user on the tab they chose; on the first load it is 0.
        tablayout.setCurrentTab(indexPage);
        groupVp.setCurrentItem(indexPage);
    }

    /**
     * One request entry: the group id as text and the last known update time, 0L when the store
     * has none.
     */
    private class Param {
        String groupId;
        Long updateTime;

        public Param(String groupId, Long updateTime) {
            this.groupId = groupId;
            this.updateTime = updateTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
