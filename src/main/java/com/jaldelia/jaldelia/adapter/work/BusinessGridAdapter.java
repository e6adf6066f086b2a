/*
 * Lists business categories, each a selectable header above an expandable grid of its apps, with
 * the grid filled by a fresh WorkAppAdapter on every bind. Taps and long presses on apps go to two
 * listeners that are set through setters. Header taps go to onClickItem, which uses the inherited
 * mSelectPosition to track at most one selected header and finds that header's holder through the
 * RecyclerView kept at construction.
 */
package com.jaldelia.jaldelia.adapter.work;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.work.BusinessModeEntity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.layout.ExpandableLayout;

public class BusinessGridAdapter extends BaseRecyclerAdapter<BusinessModeEntity.DataBean> {

    /**
     * Used to scroll an expanding item into view and to find the holder of the selected header; it
     * may be null, which the expansion callback checks.
     */
    private RecyclerView mRecyclerView;


    private WorkOnClickListener mAppOnClickListener;

    private WorkOnLongClickListener mAppOnLongClickListener;

    public BusinessGridAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.layout_oa_model;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, BusinessModeEntity.DataBean model) {
        ExpandableLayout expandableLayout = (ExpandableLayout) holder.findViewById(R.id.expandable_layout);
        AppCompatImageView arrowView = (AppCompatImageView) holder.findViewById(R.id.model_arrow);
        expandableLayout.setInterpolator(new OvershootInterpolator());
        // Starts at 90 degrees because the item is expanded just below; the callback then rotates
        // by fraction times 90, from 0 when collapsed to 90 when fully expanded.
        arrowView.setRotation(90);
        expandableLayout.setOnExpansionChangedListener((fraction, state) -> {
            // 2: expanding
            if (mRecyclerView != null && state == 2) {
                mRecyclerView.smoothScrollToPosition(position);
            }
            if (arrowView != null) {
                arrowView.setRotation(fraction * 90);
            }
        });
        // True only for the header at the selected position; -1 matches no row.
        boolean mark = (position == mSelectPosition);
        //无需折叠
        expandableLayout.setExpanded(true, false);
        holder.select(R.id.oa_item_head, mark);
        holder.text(R.id.model_name, model.getName());
        holder.click(R.id.oa_item_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem(view, expandableLayout, position);
            }
        });

        //为RecyclerView设置网格布局
        RecyclerView gridView = (RecyclerView) holder.findViewById(R.id.app_grid);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WidgetUtils.initGridRecyclerView(gridView, 4, 10);
        // A new inner adapter per bind; its click handlers call the two listeners without null
        // checks, so both must be set before the user can tap an app.
        WorkAppAdapter appAdapter = new WorkAppAdapter();
        appAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<BusinessModeEntity.DataBean.ChildrenBean>() {
            @Override
            public void onItemClick(View itemView, BusinessModeEntity.DataBean.ChildrenBean item, int position) {
                mAppOnClickListener.OnClick(itemView, item);

            }
        });
        appAdapter.setOnItemLongClickListener(new RecyclerViewHolder.OnItemLongClickListener<BusinessModeEntity.DataBean.ChildrenBean>() {
            @Override
            public void onItemLongClick(View itemView, BusinessModeEntity.DataBean.ChildrenBean item, int position) {
                mAppOnLongClickListener.OnLongClick(itemView, item);
            }
        });
        gridView.setAdapter(appAdapter);
        // Loads this category's children into the grid just built.
        appAdapter.refresh(model.getChildren());
    }

    public void setmAppOnLongClickListener(WorkOnLongClickListener mAppOnLongClickListener) {
        this.mAppOnLongClickListener = mAppOnLongClickListener;
    }

    public void setmAppOnClickListener(WorkOnClickListener mAppOnClickListener) {
        this.mAppOnClickListener = mAppOnClickListener;
    }

    /**
     * 展开折叠项
     */
    private void onClickItem(View view, ExpandableLayout layout, int position) {
        //如果已展开，则收起，并删除子项的选择
        RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectPosition);
        // The holder is null when nothing is selected (-1) or the selected row is off-screen; then
        // only mSelectPosition changes, and no view state is reset.
        if (holder != null) {
            holder.select(R.id.oa_item_head, false);
            if (position == mSelectPosition) {
                ExpandableLayout expandableLayout = (ExpandableLayout) holder.findViewById(R.id.expandable_layout);
                expandableLayout.collapse();
            }
        }
        // Example: with 2 selected, tapping 2 deselects and collapses it and sets -1; tapping 5
        // instead deselects header 2 without collapsing it, selects and expands 5, and sets 5.
        if (position == mSelectPosition) {
            mSelectPosition = -1;
        } else {
            view.setSelected(true);
            layout.expand();
            mSelectPosition = position;
        }
    }

    /**
     * Receives a tap on one app in a category's grid.
     */
    public interface WorkOnClickListener {
        void OnClick(View view, BusinessModeEntity.DataBean.ChildrenBean bean);
    }

    public interface WorkOnLongClickListener {
        void OnLongClick(View view, BusinessModeEntity.DataBean.ChildrenBean bean);
    }
}
