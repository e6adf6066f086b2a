/*
 * Binds tree nodes to checkable rows in the oa_add_group_item layout, showing each node's name,
 * its checked state and a background picked by backColor. An arrow marks nodes that have children.
 * A tap on the row itself goes through the base adapter's child-click listener, while a tap on the
 * checkbox goes to the listener set through setItemChckeListener.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OaTreeEntity;

import java.util.List;

public class OaGroupRvAdapter extends BaseQuickAdapter<OaTreeEntity.DataBean, BaseViewHolder> {

    public OaGroupRvAdapter(List<OaTreeEntity.DataBean> data) {
        super(R.layout.oa_add_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OaTreeEntity.DataBean item) {
        final CheckBox checkBox = helper.getView(R.id.oa_add_group_check);
        checkBox.setChecked(item.isCheckEd());
        TextView textView = helper.getView(R.id.oa_add_group_tv);
        textView.setText(item.getName());
        helper.addOnClickListener(R.id.oa_add_group_ll);
        RelativeLayout linearLayout = helper.getView(R.id.oa_add_group_ll);
        if (item.getBackColor() == 0) {
            linearLayout.setBackgroundColor(linearLayout.getContext().getResources().getColor(R.color.white));
        } else {
            linearLayout.setBackgroundColor(linearLayout.getContext().getResources().getColor(R.color.myui_gray));
        }
        // The arrow shows only when the node has children; getChildren must return a list, since
        // its size is read directly.
        if (item.getChildren().size() == 0) {
            helper.getView(R.id.arrow_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.arrow_iv).setVisibility(View.VISIBLE);
        }

        // By the time onClick runs the checkbox has already toggled, so isChecked gives the new
        // state; the listener's boolean result is ignored, and the listener must be set before the
        // first tap.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemChckeListener.OnCheCk(item, checkBox.isChecked());
            }
        });
    }

    /**
     * Receives the tapped node and its new checked state.
     */
    public interface ItemChckeListener {
        boolean OnCheCk(OaTreeEntity.DataBean data, boolean isCheck);
    }

    private ItemChckeListener itemChckeListener;

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
}
