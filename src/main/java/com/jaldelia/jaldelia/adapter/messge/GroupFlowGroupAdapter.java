/*
 * BaseQuickAdapter that binds each group entry's icon and name and registers the row container for
 * both child click and child long-click callbacks, leaving the handling to listeners set on the
 * adapter.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowGroupEntity;

import java.util.List;

/**
 * 群任务分组：图标和组名，textColor 0 为选中（点亮），1 为未选中；点击、长按交给子项监听
 */
public class GroupFlowGroupAdapter extends BaseQuickAdapter<GroupFlowGroupEntity.DataBean, BaseViewHolder> {

    public GroupFlowGroupAdapter(List<GroupFlowGroupEntity.DataBean> data) {
        super(R.layout.group_flow_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupFlowGroupEntity.DataBean item) {
        ImageView icon = helper.getView(R.id.group_flow_group_iv);
        // getUrl holds an image resource id here, not a web address.
        icon.setImageResource(item.getUrl());
        TextView name = helper.getView(R.id.group_flow_group_name);
        name.setText(item.getName());
        // Only textColor 0 gets the blue color; any other value, not just 1, falls back to gray.
        name.setTextColor(ContextCompat.getColor(mContext, item.getTextColor() == 0 ? R.color.myui_blue : R.color.gray_color));
        helper.addOnClickListener(R.id.group_flow_group_ll);
        helper.addOnLongClickListener(R.id.group_flow_group_ll);
    }
}
