/*
 * Binds each GrideBean into the view_gride_item layout by setting its icon and its label;
 * BaseQuickAdapter calls convert to fill every row.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import java.util.List;

/**
 * 功能宫格：图标加名字，名字取字符串资源或文字，整格点击交给 OnItemClickListener
 */
public class GrideAdapter extends BaseQuickAdapter<GrideBean, BaseViewHolder> {

    public GrideAdapter(List<GrideBean> data) {
        super(R.layout.view_gride_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        ImageView icon = helper.getView(R.id.gride_icon);
        icon.setImageResource(item.getIcon());
        // A non-zero string resource id wins over the plain name, so a bean that has both shows
        // the resource text.
        if (item.getNameRes() != 0) {
            helper.setText(R.id.gride_name, mContext.getString(item.getNameRes()));
        } else {
            helper.setText(R.id.gride_name, item.getName());
        }
    }
}
