/*
 * Binds each GrideBean to a delete_person_item row showing its image, name and a radio button
 * checked from isChoice, and sends radio taps to an ItemChckeListener that the owner registers.
 * The adapter never changes isChoice itself. The listener gets the bean and its row position and
 * decides what a tap means.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class DeletePersonAdapter extends BaseQuickAdapter<GrideBean,BaseViewHolder> {
    /**
     * Set through setItemChckeListener, and it must be set before any radio button in a bound row
     * is tapped.
     */
    private ItemChckeListener itemChckeListener;

    public DeletePersonAdapter(List<GrideBean> data) {
        super(R.layout.delete_person_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        RadioButton radioButton=helper.getView( R.id.delete_person_rea);
        ImageView imageView=helper.getView(R.id.delete_person_iv);
        GlideUtils.loadImg( item.getUsl(), imageView);
        helper.setText( R.id.delete_person_tv, item.getName());
        radioButton.setChecked(item.isChoice());
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             itemChckeListener.OnCheCk( item, helper.getPosition());
            }
        });
    }
    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
    public interface ItemChckeListener {
        boolean OnCheCk( GrideBean person,int postion);
    }
}
