/*
 * Feeds flow entries into a XUI tag flow layout, showing each entry's form name as one
 * adapter_item_tag tag.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.FlowEntity;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class OAFlowTagAdapter extends BaseTagAdapter<FlowEntity.DataBean, TextView> {

    public OAFlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView newViewHolder(View view) {
        return view.findViewById(R.id.tv_tag);
    }

    @Override
    protected void convert(TextView holder, FlowEntity.DataBean item, int position) {
        holder.setText(item.getFormName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }
}
