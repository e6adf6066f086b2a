/*
 * Shows a paged list of flows that the user can tick, and hands the ticked ones back to the
 * caller. initData turns the filter JSON from the "s" extra into requestMap and asks the presenter
 * for page 1. refreshView appends each reply to flowList, which the adapter displays, and
 * onRefresh and onLoadMore resend the same map with a new page number. Ticks go through the
 * adapter's check listener into returnTitles, capped by maxNum when it is positive, and the submit
 * button returns that list as JSON. Tapping a row opens a full-screen popup whose web view loads a
 * page for the current user. initData uses views found in initView, so initView has to run first.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.web.FlowAdapter;
import com.jaldelia.jaldelia.entity.web.DefinedEntity;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.di.DaggerWebComponent;
import com.jaldelia.jaldelia.mvp.di.WebModels;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.quick.jsbridge.view.webview.QuickWebView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowActivity extends BaseActivity<WebPresenter> implements WebContract.IWebView , OnRefreshLoadMoreListener {
    /**
     * Current page number. onRefresh resets it to 1 and onLoadMore pre-increments it, so the first
     * load-more after page 1 asks for page 2.
     */
    private int page = 1;
    private RecyclerView flowRv;
    private SmartRefreshLayout flowListSmart;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private LinearLayout rightWeb;
    /**
     * Rows shown by flowAdapter. The adapter is built on this same list, so changes made here
     * appear after notifyDataSetChanged.
     */
    private List<DefinedEntity.DataBeanX.DataBean> flowList = new ArrayList<>();
    /**
     * Ticked flows as code/title pairs. They are kept across refreshes and pages: refreshView uses
     * them to re-tick rows, and the submit button sends them back to the caller.
     */
    private List<ReturnTitle> returnTitles = new ArrayList<>();
    private FlowAdapter flowAdapter;
    private LinearLayout showChoice;
    private TextView choiceBtn,submitBtn;
    private AddFlowEntity addFlowEntity;
    private View contentView;
    private PopupWindow popupWindow;
    private boolean isShow = false;
    /**
     * Request parameters, built once in initData and reused for every page. Only the page entry
     * changes afterwards.
     */
    private Map<String, Object> requestMap = new HashMap<>();
    private QuickWebView flowWeb;
    private TextView finishChange;
    private Bundle savedInstanceState;
    /**
     * Cap on ticked flows, taken from the "maxNum" extra. Zero or below means no cap, and a
     * missing extra reads as 0.
     */
    private int maxNum;


    @Override
    public void initView() {

        // Asks for storage read and write permission with request code 10001 as the screen is set
        // up. Nothing in this class waits for the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);

        // Builds the popup and its web view. The row click listener set in initData uses flowWeb
        // and popupWindow.
        setPopwindow();
        flowRv = findViewById(R.id.flow_rv);
        flowListSmart = findViewById(R.id.flow_list_smart);
        flowListSmart.setEnableRefresh(true);
        flowListSmart.setEnableLoadMore(true);
        flowListSmart.setRefreshHeader(new ClassicsHeader(FlowActivity.this));
        flowListSmart.setRefreshFooter(new ClassicsFooter(FlowActivity.this));
        flowListSmart.setOnRefreshLoadMoreListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        rightWeb = findViewById(R.id.right_web);
        toolbarTitle.setText("流程选择");
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showChoice = findViewById(R.id.show_choice);
        choiceBtn = findViewById(R.id.choice_btn);
        submitBtn = findViewById(R.id.submit_btn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Serializes the ticked list with Gson, for example [{"code":"A1","title":"T"}],
                // and returns it under extra "s" with result code 451.
                String returnTitle = new Gson().toJson(returnTitles);
                Intent intent = new Intent();
                intent.putExtra("s",returnTitle);
                setResult(451,intent);
                finish();

            }
        });


    }

    @Override
    public void inject() {
        // Builds the Dagger component with a module that receives this view. Injection fills the
        // inherited presenter field p, which initData and the refresh callbacks use.
        DaggerWebComponent
                .builder()
                .webModels(new WebModels(this))
                .build()
                .inject(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_flow;
    }

    @Override
    public void initData() {

        // Requires extras that hold a JSON object under "s" and may hold an int "maxNum". The
        // parsed AddFlowEntity's getters are called unchecked below.
        Bundle extras = getIntent().getExtras();
        String strTitle = extras.getString("s");
        maxNum = extras.getInt("maxNum");
        // A maxNum of zero or below means no cap, so the "/max" part is dropped.
        if (maxNum <= 0){
            choiceBtn.setText("已选0");
        }else{
            choiceBtn.setText("已选0/"+maxNum);
        }
        addFlowEntity = new Gson().fromJson(strTitle, AddFlowEntity.class);

        requestMap.put("id", addFlowEntity.getId());
            // Optional filters are added only when set. Zero numbers, a null or empty keyword and
            // a null assignee are left out of the map.
            if (addFlowEntity.getInitiator() != 0) {
                requestMap.put("initiator", addFlowEntity.getInitiator());
            }

            if (addFlowEntity.getKeyword() != null && !addFlowEntity.getKeyword().equals("")) {
                requestMap.put("keyword", addFlowEntity.getKeyword());
            }

            // Unlike the other optional filters, a status of "-1" or null is still sent, but as an
            // explicit null value.
            if (addFlowEntity.getStatus() != null && !addFlowEntity.getStatus().equals("-1")) {
                requestMap.put("status", addFlowEntity.getStatus());
            } else {
                requestMap.put("status", null);
            }

        requestMap.put("globalId", addFlowEntity.getGlobalIdl());
        requestMap.put("groupId", addFlowEntity.getGroupId());
        requestMap.put("flowGroup", addFlowEntity.getFlowGroup());
        requestMap.put("nodeId", addFlowEntity.getNodeId());
        requestMap.put("isBefore", addFlowEntity.isBefore());
            if (addFlowEntity.getSubmitStartTime() != 0) {
                requestMap.put("submitStartTime", addFlowEntity.getSubmitStartTime());
            }

            if (addFlowEntity.getSubmitEndTime() != 0) {
                requestMap.put("submitEndTime", addFlowEntity.getSubmitEndTime());
            }
            if (addFlowEntity.getCompleteStartTime() != 0) {
                requestMap.put("completeStartTime", addFlowEntity.getCompleteStartTime());
            }
            if (addFlowEntity.getCompleteEndTime() != 0) {
                requestMap.put("completeEndTime", addFlowEntity.getCompleteEndTime());
            }
            if (addFlowEntity.getAssignee() != null) {
                requestMap.put("assignee", addFlowEntity.getAssignee());
            }
        requestMap.put("type", addFlowEntity.getType());
        // Asks for page 1 with 10 rows per page; code 21 is sent along with the other parameters.
        requestMap.put("page", 1);
        requestMap.put("size", 10);
        requestMap.put("code",21);
        // The reply arrives through refreshView, which appends to flowList. The adapter is
        // attached after this call, but it shares that same list.
        p.request(requestMap);
        flowAdapter = new FlowAdapter(flowList);
        flowRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        flowRv.setAdapter(flowAdapter);
        // The listener returns false for a refused tick and for an untick, and isCheck otherwise.
        // It also sets the row's checkEd flag to match.
        flowAdapter.setItemChckeListener(new FlowAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(DefinedEntity.DataBeanX.DataBean flowBean, boolean isCheck, int posion) {
                if (isCheck) {
                    // The flow is added only if its code is not already listed, so ticking the
                    // same row twice leaves one entry.
                    boolean isHave = false;
                    for (int i = 0; i < returnTitles.size(); i++) {
                        if (returnTitles.get(i).getCode().equals(flowBean.getCodeX())) {
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        returnTitles.add(new ReturnTitle(flowBean.getCodeX(), flowBean.getTitle()));
                    }

                    if (maxNum <= 0){
                        flowList.get(posion).setCheckEd(true);
                        choiceBtn.setText("已选择"+returnTitles.size());
                    }else{
                        // Worked case: maxNum is 2 and two flows are ticked. A third tick makes
                        // the size 3, so the toast shows, the row stays unticked, and the entry
                        // just added, which is the last one, is removed, leaving 2.
                        if (returnTitles.size() > maxNum){
                            ToastUtils.showMsg("最多只能选择"+maxNum+"条流程");
                            flowList.get(posion).setCheckEd(false);
                            returnTitles.remove(returnTitles.size()-1);
                            return false;
                        }else{
                            flowList.get(posion).setCheckEd(true);
                            choiceBtn.setText("已选择"+returnTitles.size()+"/"+maxNum);
                        }
                    }


                } else {
                    // Unticking removes the first entry with the same code and returns false. A
                    // code not in the list (a tick just refused) stays unticked.
                    for (int i = 0; i < returnTitles.size(); i++) {
                        if (returnTitles.get(i).getCode().equals(flowBean.getCodeX())) {
                            returnTitles.remove(i);
                            if (maxNum <= 0){
                                flowList.get(posion).setCheckEd(false);
                                choiceBtn.setText("已选择"+returnTitles.size());
                            }else{
                                if (returnTitles.size() > maxNum){
                                    ToastUtils.showMsg("最多只能选择"+maxNum+"条流程");
                                    flowList.get(posion).setCheckEd(false);
                                    return false;
                                }else{
                                    flowList.get(posion).setCheckEd(false);
                                    choiceBtn.setText("已选择"+returnTitles.size()+"/"+maxNum);
                                }
                            }

                            return false;
                        }
                    }
                }

                // Reached by an accepted tick, which returns true, or by an untick whose code was
                // not listed, which returns false.
                return isCheck;
            }
        });

        flowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Serializes the tapped row and registers it on the popup's web view under the
                // same "android" name used in setPopwindow. The page is then loaded and reloaded
                // with the stored userId as its id parameter.
                DefinedEntity.DataBeanX.DataBean dataBean = (DefinedEntity.DataBeanX.DataBean) adapter.getData().get(position);
                int userId = SpUtils.readIntData("userId");

                String beanString = new Gson().toJson(dataBean);
                flowWeb.addJavascriptInterface(new WebClass(FlowActivity.this,false,beanString,savedInstanceState), "android");
                flowWeb.loadUrl(HttpImpl.WebUrl + "appdrawer?id="+userId);
                flowWeb.reload();

                // Shows the full-screen popup from the bottom, offset 100 px.
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 100);

            }
        });
    }





    @Override
    public void netWorkError(Context context) {
        // Shows the network-error dialog and stops both indicators, so a failed refresh or
        // load-more does not keep spinning.
        NetErrorDiaLog.Dialog(context);
        flowListSmart.finishRefresh();
        flowListSmart.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup that is still open before the activity goes away, so its window is not
        // left attached. The web view is destroyed after super.onDestroy.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        if (flowWeb != null) {
            flowWeb.destroy();
        }
    }




    @Override
    public void refreshView(BaseEntity t) {
        // Only DefinedEntity replies with a non-null data object are handled. Any other reply is
        // ignored here.
        if (t instanceof DefinedEntity) {
            DefinedEntity definedEntity = (DefinedEntity) t;
            if (definedEntity.getData() != null) {
                if (definedEntity.getData().getData() != null) {
                    if (returnTitles != null){
                        // Re-ticks each incoming row whose code is already in returnTitles, so
                        // selections made on earlier pages or before a refresh show again. Each
                        // row is compared with every selected entry.
                        for (int i = 0; i < definedEntity.getData().getData().size(); i++) {
                            for (int j = 0; j < returnTitles.size(); j++) {
                                if (returnTitles.get(j).getCode().equals(definedEntity.getData().getData().get(i).getCodeX())){
                                    definedEntity.getData().getData().get(i).setCheckEd(true);
                                }
                            }
                        }
                    }
                    // Appends rather than replaces. onRefresh empties flowList so that page 1
                    // starts fresh.
                    flowList.addAll(definedEntity.getData().getData());
                    flowListSmart.finishRefresh();
                    flowListSmart.finishLoadMore();
                    flowAdapter.notifyDataSetChanged();
                } else {
                    // When the reply has no row list, the refresh and load-more indicators still
                    // stop.
                    flowListSmart.finishRefresh();
                    flowListSmart.finishLoadMore();
                }
            }
        }

    }

    @Override
    public void outLogin() {

    }

    private void setPopwindow() {

        // Inflates the popup layout on its own, apart from the activity layout, so flowWeb and
        // close_pop come from this view.
        contentView = LayoutInflater.from(this).inflate(R.layout.flow_view_pop, null);
        final ImageView close_pop = contentView.findViewById(R.id.close_pop);

        flowWeb = contentView.findViewById(R.id.flow_web);

        // Registers the first JavaScript object named "android". Row clicks later register another
        // object under the same name that carries the row's JSON.
        flowWeb.addJavascriptInterface(new WebClass(this,savedInstanceState), "android");

        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // The background drawable and outside-touchable setting let a tap outside the popup
        // dismiss it. Focusable lets the popup take key input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances page before sending: after page 1, the first load-more sends page 2 and the
        // next sends page 3. The map is then logged as JSON.
        requestMap.remove("page");
        requestMap.put("page", ++page);
        p.request(requestMap);
        LogUtils.json(requestMap);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resends the same filters for page 1 and empties flowList so the rows do not pile onto
        // old ones. Ticked entries in returnTitles are kept.
        page = 1;
        requestMap.remove("page");
        requestMap.put("page", page);
        p.request(requestMap);
        LogUtils.json(requestMap);
        flowList.clear();
    }


    /**
     * Code/title pair for one ticked flow. The submit button turns a list of these into JSON, and
     * code is the key used to spot duplicates and to re-tick rows.
     */
    public static class ReturnTitle {
        private String code;
        private String title;

        public ReturnTitle(String code, String title) {
            this.code = code;
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
