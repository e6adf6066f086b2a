/*
 * Binds each GroupBean to the group_item layout, showing its photo as a circular image, its name
 * and its member count.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

    public GroupAdapter(List<GroupBean> data) {
        super(R.layout.group_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        ImageView headView = helper.getView(R.id.group_head);

        // The photo path is appended to HttpImpl.FileUrl as is.
        GlideUtils.loadCircleImg(HttpImpl.FileUrl + item.getPhoto(), headView);
        TextView nameView = helper.getView(R.id.group_name);
        nameView.setText(item.getName());
        TextView numView = helper.getView(R.id.group_num);
        // The count follows a fixed text label, and a count of 0 is still printed.
        numView.setText("人数:" + item.getUserNum());
    }


}
