/*
 * Binds destination entries, each a label with a radio button. A tap on the row or on the button
 * is passed to a RadioCheck callback along with the tapped item. The checked state drawn on each
 * bind comes only from the item's check flag, so a new selection appears after rebinding only if
 * that flag has been changed.
 */
package com.jaldelia.jaldelia.adapter.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.web.DestListEntity;

import java.util.List;

public class DestListAdapter extends BaseQuickAdapter<DestListEntity.DataBean, BaseViewHolder> {

    /**
     * Must be set through setRadioCheck before any tap; both click listeners call it without a
     * null check.
     */
    public RadioCheck radioCheck;

    public DestListAdapter(List<DestListEntity.DataBean> data) {
        super(R.layout.dest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DestListEntity.DataBean item) {
        helper.setText(R.id.dest_title, item.getLabel());
        RadioButton radioButton = helper.getView(R.id.dest_check);
        LinearLayout linearLayout = helper.getView(R.id.dest_ll);

        // Reset from the item on every bind so that a recycled row does not keep the previous
        // item's check.
        radioButton.setChecked(item.isCheck());

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioCheck.check(v,item);
            }
        });

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioCheck.check(v,item);
            }
        });

    }

    public void setRadioCheck(RadioCheck radioCheck) {
        this.radioCheck = radioCheck;
    }

    public interface RadioCheck{
        void check(View view, DestListEntity.DataBean dataBean);
    }
}
