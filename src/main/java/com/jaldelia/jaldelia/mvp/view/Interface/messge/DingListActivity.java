/*
 * Shows the strong-message list in pages of 20 inside a pull-to-refresh layout. A refresh goes
 * back to page 1, and loading more advances the page. The first load and both gestures go through
 * requestDingList, and the presenter answers in refreshView. refreshView stops both spinners, then
 * replaces or appends to the shared dings list and switches load-more on or off against the
 * server's total page count. Tapping a row opens its detail screen by id. The delete button asks
 * for confirmation and sends a delete request, and a successful delete reloads page 1.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.DingListAdapter;
import com.jaldelia.jaldelia.entity.messga.DeleteDingEntity;
import com.jaldelia.jaldelia.entity.messga.DingListEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.ToastUtils;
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

/**
 * 强消息（叮）列表：分页加载，点击或回复进入详情，发起人可删除
 */
public class DingListActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {
    private SmartRefreshLayout dingListSm;
    /**
     * The adapter is given this list by reference, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<DingListEntity.DataBeanX.DataBean> dings = new ArrayList<>();
    private DingListAdapter dingListAdapter;
    /**
     * One-based page of the last request. It is advanced before a load-more request and stepped
     * back in refreshView if that request fails.
     */
    private int page = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_ding_list;
    }

    @Override
    public void initView() {
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("强消息");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView dingListRv = findViewById(R.id.ding_list_rv);
        dingListRv.setLayoutManager(new LinearLayoutManager(this));
        dingListAdapter = new DingListAdapter(dings);
        dingListRv.setAdapter(dingListAdapter);
        dingListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on dings itself, so the click position indexes this list
                // directly. The item is captured as final for the dialog callback.
                final DingListEntity.DataBeanX.DataBean dataBean = dings.get(position);
                if (view.getId() == R.id.delete_ding) {
                    new AlertDialog.Builder(DingListActivity.this).setTitle("删除强消息")
                            .setMessage("是否删除该强消息")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, Object> map = new HashMap<>();
                                    // Only the id is sent. The row is not removed locally; it
                                    // disappears when the successful delete triggers a reload from
                                    // page 1.
                                    map.put("id", dataBean.getId());
                                    p.requestDeleteDing(map);
                                }
                            }).create().show();
                } else {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the message id under the key taskId.
                    bundle.putInt("taskId", dataBean.getId());
                    startPage(bundle, DingInfoActivity.class);
                }
            }
        });
        dingListSm = findViewById(R.id.ding_list_sm);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setEnableLastTime(false);
        dingListSm.setRefreshHeader(classicsHeader);
        dingListSm.setRefreshFooter(new ClassicsFooter(this));
        dingListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. If the response is not a success,
                // refreshView decrements it so the next load-more asks for the same page again.
                page++;
                requestDingList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes refreshView clear the list before adding, so a refresh
                // replaces rows instead of appending them.
                page = 1;
                requestDingList();
            }
        });
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        requestDingList();
    }

    /**
     * 每页 20 条，type 4 为强消息，searchType 0 为全部
     */
    private void requestDingList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", 4);
        map.put("size", 20);
        map.put("searchType", 0);
        p.requestDingList(map);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof DingListEntity) {
            // Both spinners are stopped for every list response, since the response does not say
            // which gesture issued it.
            dingListSm.finishRefresh();
            dingListSm.finishLoadMore();
            DingListEntity dingListEntity = (DingListEntity) baseEntity;
            // A message other than Success, or a missing data block, leaves the list untouched,
            // even on page 1, so a failed refresh keeps the old rows.
            if ("Success".equals(dingListEntity.msg) && dingListEntity.getData() != null) {
                if (page == 1) {
                    dings.clear();
                }
                // A null page body adds nothing but still updates load-more and the adapter.
                // Example: with totalPage 3, load-more stays on after page 2 and is switched off
                // after page 3; a later refresh to page 1 turns it on again.
                if (dingListEntity.getData().getData() != null) {
                    dings.addAll(dingListEntity.getData().getData());
                }
                // 没有更多页时不再上拉加载
                dingListSm.setEnableLoadMore(page < dingListEntity.getData().getTotalPage());
                dingListAdapter.notifyDataSetChanged();
            } else if (page > 1) {
                // Rolls back the load-more advance. Page 1 is never decremented, so a failed
                // refresh stays on page 1.
                page--;
            }
        } else if (baseEntity instanceof DeleteDingEntity) {
            if ("Success".equals(baseEntity.msg)) {
                // After a successful delete the whole list is reloaded from the first page, which
                // drops any further pages that were loaded.
                page = 1;
                requestDingList();
            } else {
                ToastUtils.showMsg(baseEntity.msg);
            }
        }
    }

    @Override
    public void netWorkError(Context context) {
        // Stopping both spinners keeps a failed request from leaving the header or footer
        // spinning.
        NetErrorDiaLog.Dialog(context);
        dingListSm.finishRefresh();
        dingListSm.finishLoadMore();
    }

    @Override
    public void outLogin() {

    }
}
