/*
 * Binds each GrideBean to a person row and keeps the item's checkEd flag as the record of
 * selection. A check change either writes straight to the item or goes through ItemChckeListener,
 * and after that the CheckBox is reset to whatever the item holds.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

/**
 * 人员列表：头像、名字，选择模式下带勾选框
 */
public class UserAdapter extends BaseQuickAdapter<GrideBean, BaseViewHolder> {
    /**
     * Optional; while it is null, ticking a box simply stores the new state in the item.
     */
    private ItemChckeListener itemChckeListener;

    public UserAdapter(List<GrideBean> data) {
        super(R.layout.user_item, data);
    }

    /**
     * 勾选回调；回调后勾选框显示条目的 isCheckEd()，回调不改条目即保持原状
     */
    public interface ItemChckeListener {
        boolean OnCheCk(GrideBean grideBean, boolean isChecked, int position);
    }

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GrideBean item) {
        ImageView head = helper.getView(R.id.user_item_head);
        GlideUtils.loadCircleImg(item.getUsl(), head);
        helper.setText(R.id.user_item_name, item.getName());
        CheckBox checkBox = helper.getView(R.id.user_item_check);
        checkBox.setVisibility(item.isShowCheck() ? View.VISIBLE : View.GONE);
        // Cleared before setChecked so that restoring a recycled CheckBox does not fire the
        // listener left over from the item it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isCheckEd());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (itemChckeListener == null) {
                    item.setCheckEd(isChecked);
                    return;
                }
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                itemChckeListener.OnCheCk(item, isChecked, helper.getAdapterPosition());
                // Detached during the reset so the reset does not re-enter this callback; for
                // example, if the listener leaves checkEd false after a tick, the box quietly
                // returns to unticked.
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(item.isCheckEd());
                buttonView.setOnCheckedChangeListener(this);
            }
        });
    }
}
