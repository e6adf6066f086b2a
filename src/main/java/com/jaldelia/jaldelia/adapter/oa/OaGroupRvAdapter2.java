/*
 * Binds a flat list of app entries to the same checkable row layout used for tree nodes, showing
 * each entry's name and checked state. The arrow is always hidden because these entries have no
 * children. A checkbox tap sends the entry and its new checked state to the listener set through
 * setItemChckeListener; no row click is registered.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;

import java.util.List;

public class OaGroupRvAdapter2 extends BaseQuickAdapter<OAAppEntity, BaseViewHolder> {

    public OaGroupRvAdapter2(List<OAAppEntity> data) {
        super(R.layout.oa_add_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OAAppEntity item) {
        final CheckBox checkBox = helper.getView(R.id.oa_add_group_check);
        checkBox.setChecked(item.isCheckEd());
        TextView textView = helper.getView(R.id.oa_add_group_tv);
        textView.setText(item.getName());
        final RelativeLayout linearLayout = helper.getView(R.id.oa_add_group_ll);
        helper.getView(R.id.arrow_iv).setVisibility(View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called after the checkbox toggles, so the state passed is the new one; the
                // listener's return value is not used.
                itemChckeListener.OnCheCk(item, checkBox.isChecked());
            }
        });
    }

    public interface ItemChckeListener {
        boolean OnCheCk(OAAppEntity data, boolean isCheck);
    }

    private ItemChckeListener itemChckeListener;

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
}
