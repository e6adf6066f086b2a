/*
 * Shows OA groups as labelled icon tiles in the oa_group_item layout. Each tile's text and
 * background follow the item's name, count and textColor value, and the whole tile reports both
 * click and long-click events.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OaGroupListEntity;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.xuexiang.xutil.XUtil;

import java.util.List;

public class OaGroupAdapter extends BaseQuickAdapter<OaGroupListEntity.DataBean, BaseViewHolder> {

    public OaGroupAdapter(List<OaGroupListEntity.DataBean> data) {
        super(R.layout.oa_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OaGroupListEntity.DataBean item) {
        // The entry named with the literal add-group label shows its name alone; every other group
        // shows its count in brackets, so name A with count 3 reads A(3).
        if (item.getName().equals("添加分组")) {
            helper.setText(R.id.oa_group_tv, item.getName());
        } else {
            helper.setText(R.id.oa_group_tv, item.getName() + "(" + item.getNum() + ")");
        }

        ImageView imageView = helper.getView(R.id.oa_group_iv);
        GlideUtils.LoactionImg(item.getUrl(), imageView);

        helper.addOnClickListener(R.id.oa_group_item);
        helper.addOnLongClickListener(R.id.oa_group_item);
        TextView textView = helper.getView(R.id.oa_group_tv);
        LinearLayout linearLayout = helper.getView(R.id.oa_group_item);
        // textColor acts as a style selector: 0 gives the selected background with white text, 1
        // gray text and -1 blue text on the plain background; any other value leaves the text
        // colour and background unchanged.
        if (item.getTextColor() == 0) {
            linearLayout.setBackgroundResource(R.drawable.back_check_radius);
            textView.setTextColor(XUtil.getResources().getColor(R.color.white_white));
        } else if (item.getTextColor() == 1) {
            textView.setTextColor(XUtil.getResources().getColor(R.color.text_gray_color));
            linearLayout.setBackgroundResource(R.drawable.back_not_radius);
        } else if (item.getTextColor() == -1) {
            textView.setTextColor(XUtil.getResources().getColor(R.color.myui_blue));
            linearLayout.setBackgroundResource(R.drawable.back_not_radius);
        }
    }
}
