/*
 * convert fills one link row per GrideBean from three of its fields, with no lookups or click
 * listeners.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

/**
 * 聊天中的链接：网页首图（usl）、标题（name）和地址（url）
 */
public class SearchUrlAdapter extends BaseQuickAdapter<GrideBean, BaseViewHolder> {

    public SearchUrlAdapter(List<GrideBean> data) {
        super(R.layout.search_url_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        ImageView icon = helper.getView(R.id.search_url_icon);
        // usl goes to the loader as is, unlike the image grid, which prefixes HttpImpl.FileUrl.
        GlideUtils.loadMatchImg(item.getUsl(), icon);
        helper.setText(R.id.search_url_title, item.getName());
        helper.setText(R.id.search_url_link, item.getUrl());
    }
}
