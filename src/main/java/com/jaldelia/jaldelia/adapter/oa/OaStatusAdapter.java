/*
 * Renders selectable status filters as items in the oa_status_item layout. A checked entry gets
 * blue title text and a visible indicator view, an unchecked one gets gray text with the indicator
 * hidden, and a tap on the item is delivered as a child click.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OaStatusEntity;
import com.xuexiang.xutil.XUtil;

import java.util.List;

public class OaStatusAdapter extends BaseQuickAdapter<OaStatusEntity, BaseViewHolder> {

    public OaStatusAdapter(List<OaStatusEntity> data) {
        super(R.layout.oa_status_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OaStatusEntity item) {
        TextView textView = helper.getView(R.id.status_title);
        LinearLayout linearLayout = helper.getView(R.id.status_ll);
        View view = helper.getView(R.id.btn_view);
        textView.setText(item.getTitle());
        if (item.isChecked()) {
            textView.setTextColor(XUtil.getResources().getColor(R.color.myui_blue));
            view.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(XUtil.getResources().getColor(R.color.text_gray_color));
            view.setVisibility(View.GONE);
        }
        // The host learns which status was tapped through the base adapter's child-click listener
        // and changes the checked flags itself.
        helper.addOnClickListener(R.id.status_ll);
    }

}
