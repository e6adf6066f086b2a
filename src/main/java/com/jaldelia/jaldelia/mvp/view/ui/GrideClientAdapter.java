/*
 * Reuses the parent's icon and label binding, then registers gride_item as a clickable child, so
 * taps on it are reported through the child-click listener.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import java.util.List;

/**
 * 客户地图底部的操作宫格（电话、导航、其他），点击作为子 view 点击交给 OnItemChildClickListener
 */
public class GrideClientAdapter extends GrideAdapter {

    public GrideClientAdapter(List<GrideBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.gride_item);
    }
}
