/*
 * Binds draft rows: title, formatted update time, and click hooks for the row and its delete
 * button. The digest field holds a JSON array, which Gson parses into label/value pairs, and each
 * pair is added to the info container as one "label:value" TextView.
 */
package com.jaldelia.jaldelia.adapter.web;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.web.DraftsListEntity;
import com.jaldelia.jaldelia.utils.TimeUtils;

import java.util.List;

public class DraftsAdapter extends BaseQuickAdapter<DraftsListEntity.DataBeanX.DataBean, BaseViewHolder> {

    public DraftsAdapter(@Nullable List<DraftsListEntity.DataBeanX.DataBean> data) {
        super(R.layout.drafts_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftsListEntity.DataBeanX.DataBean item) {
        helper.setText(R.id.drafts_title,item.getTitle());
        helper.setText(R.id.drafts_time, TimeUtils.converTimeMillon(item.getUpdatedTime()));
        // Registers both views with the base adapter's child-click mechanism, so one child-click
        // listener receives both the row tap and the delete tap.
        helper.addOnClickListener(R.id.drafts_item_ll);
        helper.addOnClickListener(R.id.drafts_delete);

        LinearLayout drafts_info = helper.getView(R.id.drafts_info_ll);
        // Recycled rows still hold the previous draft's TextViews; without this, lines would pile
        // up on every rebind.
        drafts_info.removeAllViews();

        String digest= item.getDigest();

        Gson gson = new Gson();
        List<DraftsListEntity.DigestBean> list = gson.fromJson(digest, new TypeToken<List<DraftsListEntity.DigestBean>>() {
        }.getType());

            // Gson returns null for a null digest, which leaves the container empty rather than
            // failing.
            if (list!=null){
            for (int i=0;i<list.size();i++){
                TextView textView = new TextView(drafts_info.getContext());
                textView.setText(list.get(i).getLabel() + ":" + list.get(i).getValue());
                drafts_info.addView(textView);
            }
        }
    }
}
