/*
 * Lists the user's saved drafts in a paged pull-to-refresh list and lets each draft be opened or
 * deleted. Every request goes through presenter p with a map holding formId (when the activity was
 * started with one), page, and size 10, and every reply comes back through refreshView, which
 * branches on the entity type. A list reply replaces the list on page 1 and is appended on later
 * pages; a successful delete reloads page 1; draft details are saved as JSON under "web_drafts"
 * and then either returned with result code 1056 or opened in WebViewActivity. page and infoBundle
 * are shared across these callbacks.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.web.DraftsAdapter;
import com.jaldelia.jaldelia.entity.web.DeleteDraftsEntity;
import com.jaldelia.jaldelia.entity.web.DraftsInfoEntity;
import com.jaldelia.jaldelia.entity.web.DraftsListEntity;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.di.DaggerWebComponent;
import com.jaldelia.jaldelia.mvp.di.WebModels;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftsActivity extends BaseActivity<WebPresenter> implements WebContract.IWebView, OnRefreshLoadMoreListener {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private RecyclerView draftsRv;
    private SmartRefreshLayout draftsSm;
    /**
     * Backing list given to the adapter in initData; it is changed in place so
     * notifyDataSetChanged shows the new rows.
     */
    private List<DraftsListEntity.DataBeanX.DataBean> dataBeanList = new ArrayList<>();
    DraftsAdapter draftsAdapter;
    /**
     * 1-based page number: load more raises it, while refresh and a successful delete set it back
     * to 1.
     */
    private int page = 1;
    private String TAG = "DraftsActivity";
    /**
     * Null when the starting intent has no formId; when set it filters every list request and
     * makes an opened draft return to the caller instead of opening a web page.
     */
    private String formId;
    /**
     * Created by a row tap with the title and formChat=false; refreshView adds the url before
     * starting WebViewActivity.
     */
    private Bundle infoBundle;

    @Override
    public int bindLayout() {
        return R.layout.activity_drafts;
    }

    @Override
    public void inject() {
        // Builds the web component around this view and injects it, which sets the presenter p
        // used by every request below.
        DaggerWebComponent.builder().webModels(new WebModels(this)).build().inject(this);
    }

    @Override
    public void refreshView(BaseEntity entity) {
        if (entity instanceof DraftsListEntity) {
            DraftsListEntity draftsListEntity = (DraftsListEntity) entity;
            // A missing inner data list leaves the current rows untouched.
            if (draftsListEntity != null && draftsListEntity.getData() != null && draftsListEntity.getData().getData() != null) {
                // Page 1 means a fresh load, so old rows are cleared first: after loading pages 1
                // and 2 (20 rows), a refresh shows only the 10 new rows.
                if (page == 1) {
                    dataBeanList.clear();
                }
                dataBeanList.addAll(draftsListEntity.getData().getData());
                draftsAdapter.notifyDataSetChanged();
            }
        } else if (entity instanceof DeleteDraftsEntity) {
            DeleteDraftsEntity deleteDraftsEntity = (DeleteDraftsEntity) entity;
            // Only a true result triggers the reload, and page goes back to 1 so the reply
            // replaces the list and the next load more asks for page 2.
            if (deleteDraftsEntity.isData()) {
                page = 1;
                Map<String, Object> map = new HashMap<>();
                if (formId != null) {
                    map.put("formId", formId);
                }
                map.put("page", page);
                map.put("size", 10);
                p.gerDraftsList(map);
            }
        } else if (entity instanceof DraftsInfoEntity) {
            DraftsInfoEntity draftsInfoEntity = (DraftsInfoEntity) entity;
            // Only code 0 is acted on; any other code does nothing.
            if (draftsInfoEntity.code == 0) {
                // With a formId the draft JSON is stored under "web_drafts" and the activity
                // closes with result code 1056 instead of opening a page.
                if (formId != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("data", draftsInfoEntity.getData());
                    dataMap.put("type", 1);
                    Log.i(TAG, "refreshView: " + new Gson().toJson(draftsInfoEntity));
                    SpUtils.saveData("web_drafts", new Gson().toJson(draftsInfoEntity));
                    setResult(1056);
                    finish();
                } else {
                    // Builds the page address from WebUrl plus "appOA?&formId=" and the draft's
                    // form id, e.g. form id 7 gives "...appOA?&formId=7". It writes into the
                    // bundle created by the row tap.
                    infoBundle.putString("url", HttpImpl.WebUrl + "appOA?&formId=" + draftsInfoEntity.getData().getFormId());
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("data", draftsInfoEntity.getData());
                    dataMap.put("type", 1);
                    SpUtils.saveData("web_drafts", new Gson().toJson(draftsInfoEntity));
                    startPage(infoBundle, WebViewActivity.class);
                }
            }
        }
    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void initView() {
        // Sets up the toolbar and the refresh layout, with this activity listening for both
        // pull-down refresh and load more.
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        draftsRv = findViewById(R.id.drafts_rv);
        draftsSm = findViewById(R.id.drafts_sm);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setLastUpdateText("加载更多");
        draftsSm.setRefreshHeader(classicsHeader);
        draftsSm.setRefreshFooter(new ClassicsFooter(this));
        // Turns off over-scroll dragging in the refresh layout.
        draftsSm.setEnableOverScrollDrag(false);
        draftsSm.setOnRefreshLoadMoreListener(this);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("草稿箱");
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void initData() {
        // getExtras can return null when the intent has no extras; the caught NullPointerException
        // then leaves formId null.
        Bundle bundle = getIntent().getExtras();
        try {
            formId = bundle.getString("formId", null);
        } catch (NullPointerException e) {

        }
        Map<String, Object> map = new HashMap<>();
        if (formId != null) {
            map.put("formId", formId);
        }
        map.put("page", page);
        map.put("size", 10);
        // Asks for the first page; the adapter and the row click handling are set up right after.
        p.gerDraftsList(map);
        draftsAdapter = new DraftsAdapter(dataBeanList);
        // One span in a vertical StaggeredGridLayoutManager gives a single column list.
        draftsRv.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL));
        draftsRv.setAdapter(draftsAdapter);

        draftsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // adapter.getData() is dataBeanList, so position picks the tapped draft.
                DraftsListEntity.DataBeanX.DataBean dataBean = (DraftsListEntity.DataBeanX.DataBean) adapter.getData().get(position);
                // A tap on the row asks the server for the draft's details; a tap on the delete
                // icon first asks for confirmation.
                if (view.getId() == R.id.drafts_item_ll) {
                    infoBundle = new Bundle();
                    infoBundle.putString("title", dataBean.getTitle());
                    infoBundle.putBoolean("formChat",false);
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", dataBean.getDraftId());
                    p.getDraftsInfo(map);
                } else if (view.getId() == R.id.drafts_delete) {
                    AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(DraftsActivity.this);
                    alterDiaglog.setIcon(R.drawable.erro_icon);//图标
                    alterDiaglog.setTitle("提示");//文字
                    alterDiaglog.setMessage("确定要删除该草稿吗？");//提示消息
                    //积极的选择
                    alterDiaglog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, Object> map = new HashMap<>();
                            List<Integer> draftIdList = new ArrayList<>();
                            // Sends a one-element id list under "draftIds"; a successful reply
                            // reloads page 1 in refreshView.
                            draftIdList.add(Integer.valueOf(dataBean.getDraftId()));
                            map.put("draftIds", draftIdList);
                            p.draftsDelete(map);
                        }
                    });
                    //消除性的选择
                    alterDiaglog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alterDiaglog.create().show();//展示
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request, and finishLoadMore runs right away rather than
        // when the reply arrives.
        page++;
        Map<String, Object> map = new HashMap<>();
        if (formId != null) {
            map.put("formId", formId);
        }
        map.put("page", page);
        map.put("size", 10);
        p.gerDraftsList(map);
        draftsSm.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.i(TAG, "onRefresh: ");
        // Resetting to page 1 makes the reply clear the old rows in refreshView.
        page = 1;
        Map<String, Object> map = new HashMap<>();
        if (formId != null) {
            map.put("formId", formId);
        }
        map.put("page", page);
        map.put("size", 10);
        p.gerDraftsList(map);
        draftsSm.finishRefresh();

    }
}
