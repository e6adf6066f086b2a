/*
 * Binds each PoiBean to a row showing its title and snippet, and picks the background from the
 * selected flag, which select() in the location picker sets on one item.
 */
package com.jaldelia.jaldelia.msg.map.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;

import java.util.List;

/**
 * 附近地点列表：名称和地址，选中的一项换底色
 */
public class SearchPoiAdapter extends BaseQuickAdapter<PoiBean, BaseViewHolder> {

    public SearchPoiAdapter(List<PoiBean> data) {
        super(R.layout.search_poi_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiBean item) {
        helper.setText(R.id.poi_name, item.getTitleName())
                .setText(R.id.poi_address, item.getSnippet());
        // Both colours are assigned on every bind because recycled rows would otherwise keep a
        // previous item's background.
        helper.itemView.setBackgroundResource(item.isSelected() ? R.color.poi_selected : R.color.poi_normal);
    }
}
