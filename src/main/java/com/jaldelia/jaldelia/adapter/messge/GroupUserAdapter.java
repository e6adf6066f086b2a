/*
 * BaseQuickAdapter for the member grid that binds an avatar or fixed icon plus a name for each
 * GrideBean.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

/**
 * 群成员宫格：头像和名字；没有头像地址的格子（添加、删除）显示图标，点击交给 OnItemChildClickListener
 */
public class GroupUserAdapter extends BaseQuickAdapter<GrideBean, BaseViewHolder> {

    public GroupUserAdapter(List<GrideBean> data) {
        super(R.layout.group_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        ImageView head = helper.getView(R.id.group_user_head);
        // A cell with both usl and icon set still loads usl; the icon is used only when usl is
        // null.
        if (item.getUsl() == null && item.getIcon() != 0) {
            head.setImageResource(item.getIcon());
        } else {
            GlideUtils.loadCircleImg(item.getUsl(), head);
        }
        helper.setText(R.id.group_user_name, item.getName());
        // Taps on the cell container reach the adapter's OnItemChildClickListener rather than its
        // item click listener.
        helper.addOnClickListener(R.id.group_user_ll);
    }
}
