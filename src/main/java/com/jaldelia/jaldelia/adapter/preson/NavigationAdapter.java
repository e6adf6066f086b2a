/*
 * Shows one row per NavigationEntity, using layout_org_last_main for item type 0 and
 * layout_org_main for type 1. Both bind the name into org_main and register org_ll for child
 * clicks.
 */
package com.jaldelia.jaldelia.adapter.preson;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;

import java.util.List;

public class NavigationAdapter extends BaseMultiItemQuickAdapter<NavigationEntity, BaseViewHolder> {
    public NavigationAdapter(List<NavigationEntity> data) {
        super(data);
        addItemType(0,R.layout.layout_org_last_main);
        addItemType(1,R.layout.layout_org_main);
    }


    @Override
    protected void convert(BaseViewHolder helper, NavigationEntity item) {
        helper.setText(R.id.org_main,item.getName());
        helper.addOnClickListener(R.id.org_ll);
    }
}
