/*
 * Binds each bank card entry into an item_card_item row, copying the bank name, type and number
 * into their text views.
 */
package com.jaldelia.jaldelia.adapter.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.mine.AllCardEntity;

import java.util.List;

public class AllCardAdapter extends BaseQuickAdapter<AllCardEntity.DataBean , BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call, so between calls they point at the
     * views of the row bound last, not at any particular card.
     */
    private ImageView bankIcon;
    private TextView bankName;
    private TextView bankType;
    private TextView bankNum;
    private ImageView bankMore;
    public AllCardAdapter(List<AllCardEntity.DataBean> data) {
        super(R.layout.item_card_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCardEntity.DataBean item) {
        bankIcon = helper.getView(R.id.bank_icon);
        bankName = helper.getView(R.id.bank_name);
        bankType = helper.getView(R.id.bank_type);
        bankNum = helper.getView(R.id.bank_num);
        bankMore = helper.getView(R.id.bank_more);

        bankName.setText(item.getBankName());
        bankType.setText(item.getBankType());
        bankNum.setText(item.getBankNum());

    }
}
