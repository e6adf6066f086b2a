/*
 * Lists AMap input tips by name and address in the search_result_item layout, registering the
 * path_poi and poi_ll views as child-click targets.
 */
package com.jaldelia.jaldelia.adapter.oa;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;

import java.util.List;

public class PoiAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public PoiAdapter(List<Tip> data) {
        super(R.layout.search_result_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.adress, item.getAddress());
        helper.addOnClickListener(R.id.path_poi);
        helper.addOnClickListener(R.id.poi_ll);
    }


}
