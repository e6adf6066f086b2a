/*
 * Lists shortcut entries by their short label, hides the menu_view element on the first row only,
 * and exposes a delete button as a child click.
 */
package com.jaldelia.jaldelia.adapter.mine;

import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;

import java.util.List;

public class TopMenuAdapter extends BaseQuickAdapter<ShortcutInfo, BaseViewHolder> {
    public TopMenuAdapter(@Nullable List<ShortcutInfo> data) {
        super(R.layout.top_menu_itme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortcutInfo item) {
        TextView menuTitle = helper.getView(R.id.menu_title);
        // ShortcutInfo.getShortLabel exists only from API 25, so on older devices the title keeps
        // whatever text the layout or a recycled row left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            menuTitle.setText(item.getShortLabel());
        }
        if (helper.getPosition() == 0) {
            helper.getView(R.id.menu_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.menu_view).setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.menu_delete);
    }
}
