/*
 * Lists OA app groups as expandable sections. Each row has a header with the group name and a
 * nested four-column grid of the group's non-system apps, driven by a new OAAppAdapter. Header
 * taps go through onClickItem, which uses the inherited mSelectPosition to track the one selected
 * header. Taps and long presses on usable apps are forwarded to the two listener interfaces the
 * caller registers.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;
import com.jaldelia.jaldelia.entity.oa.OAModelEntity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.layout.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;

public class OAModelAdapter extends BaseRecyclerAdapter<OAModelEntity> {

    private List<OAModelEntity> oaModelEntityList;
    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * The same list goes to the base class and to a field. The RecyclerView passed in is where
     * onClickItem looks up the previously selected holder, so it has to be the list this adapter
     * is attached to.
     */
    public OAModelAdapter(Context mContext, RecyclerView recyclerView, List<OAModelEntity> oaModelEntityList){
        super(oaModelEntityList);
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
        this.oaModelEntityList = oaModelEntityList;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.layout_oa_model;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, OAModelEntity item) {
        ExpandableLayout expandableLayout = (ExpandableLayout) holder.findViewById(R.id.expandable_layout);
        AppCompatImageView arrowImg = (AppCompatImageView) holder.findViewById(R.id.model_arrow);

        expandableLayout.setInterpolator(new OvershootInterpolator());
        arrowImg.setRotation(90);
        // While a section expands, the outer list scrolls to its row, and the arrow follows the
        // animation: halfway open, at fraction 0.5, it turns 45 degrees.
        expandableLayout.setOnExpansionChangedListener((fraction, state) -> {
            if (mRecyclerView != null && state == ExpandableLayout.State.EXPANDING) {
                mRecyclerView.smoothScrollToPosition(position);
            }
            if (arrowImg != null) {
                arrowImg.setRotation(fraction * 90);
            }
        });
        // Every row is opened at once without animation, whatever isExpand says; isExpand only
        // decides whether the header shows as selected.
        boolean isExpand = (position == mSelectPosition);
        expandableLayout.setExpanded(true, false);
        holder.select(R.id.oa_item_head, isExpand);
        holder.text(R.id.model_name, item.getName());

        holder.click(R.id.oa_item_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(v, expandableLayout, position);
            }
        });

        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.app_grid);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WidgetUtils.initGridRecyclerView(recyclerView, 4, 10);
        // A fresh inner adapter is made on every bind. Its listeners pass on only apps whose
        // isUsed is not 0, so stopped apps ignore taps, and the matching outer listener must be
        // set before any other app is tapped.
        OAAppAdapter oaAppAdapter = new OAAppAdapter();
        oaAppAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<OAAppEntity>() {
            @Override
            public void onItemClick(View itemView, OAAppEntity item, int position) {
                if(item.getIsUsed() != 0){
                    mAppOnClickListener.OnClick(itemView, item);
                }
            }
        });
        oaAppAdapter.setOnItemLongClickListener(new RecyclerViewHolder.OnItemLongClickListener<OAAppEntity>() {
            @Override
            public void onItemLongClick(View itemView, OAAppEntity item, int position) {
                if(item.getIsUsed() != 0){
                    mAppOnLongClickListener.OnLongClick(itemView, item);
                }
            }
        });
        recyclerView.setAdapter(oaAppAdapter);
        // System apps are filtered out here, so the inner adapter's hidden-tile branch is not
        // reached from this path.
        List<OAAppEntity> oaAppEntityList = new ArrayList<>();
        for (int i = 0; i < item.getChildren().size(); i++) {
            if(!item.getChildren().get(i).isSystem()){
                oaAppEntityList.add(item.getChildren().get(i));
            }
        }
        oaAppAdapter.refresh(oaAppEntityList);
    }

    private void  onClickItem(View itemView, ExpandableLayout expandableLayout, int position){
        // The old selection's holder is null when that row is off screen; then only the stored
        // index changes. Example: with row 2 selected, tapping row 5 deselects row 2, selects and
        // expands row 5 and stores 5. Tapping row 5 again deselects and collapses it and stores
        // NO_POSITION.
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectPosition);
        if(recyclerViewHolder != null){
            recyclerViewHolder.select(R.id.oa_item_head, false);
            if (position == mSelectPosition) {
                ((ExpandableLayout)recyclerViewHolder.findViewById(R.id.expandable_layout)).collapse();
            }
        }
        if (position == mSelectPosition) {
            mSelectPosition = RecyclerView.NO_POSITION;
        } else {
            itemView.setSelected(true);
            expandableLayout.expand();
            mSelectPosition = position;
        }
    }

    private AppOnClickListener mAppOnClickListener;

    public interface AppOnClickListener {
        void OnClick(View itemView, OAAppEntity item);
    }

    public void setAppOnClickListener(AppOnClickListener appOnClickListener) {
        mAppOnClickListener = appOnClickListener;
    }

    private AppOnLongClickListener mAppOnLongClickListener;

    public interface AppOnLongClickListener {
        void OnLongClick(View itemView, OAAppEntity item);
    }

    public void setmAppOnLongClickListener(AppOnLongClickListener appOnLongClickListener) {
        mAppOnLongClickListener = appOnLongClickListener;
    }
}
