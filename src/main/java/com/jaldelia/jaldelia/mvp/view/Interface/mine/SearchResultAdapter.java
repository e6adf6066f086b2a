/*
 * Binds AMap Tip suggestions to search_result_item rows, showing each tip's name and address. Taps
 * on poi_ll reach the owner through the adapter's child-click listener.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<Tip,BaseViewHolder> {

    public SearchResultAdapter(List<Tip> data) {
        super(R.layout.search_result_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.name,item.getName())
                .setText(R.id.adress,item.getAddress());
        // Registers the poi_ll row area as a child-click target.
        helper.addOnClickListener(R.id.poi_ll);
    }
}
