/*
 * Shows chat images in a grid, one GrideBean per cell; convert loads each cell's ImageView from a
 * local file when one exists, and otherwise from the server.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.io.File;
import java.util.List;

/**
 * 聊天图片宫格：usl 为图片 fid，name 为本地路径；本地文件还在时显示本地图片
 */
public class SearchImgAdapter extends BaseQuickAdapter<GrideBean, BaseViewHolder> {

    public SearchImgAdapter(List<GrideBean> data) {
        super(R.layout.search_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrideBean item) {
        ImageView imageView = helper.getView(R.id.search_img_iv);
        // Null is checked first so no File is ever built from null; a path that is set but whose
        // file was deleted also falls back to HttpImpl.FileUrl plus usl.
        if (item.getName() != null && new File(item.getName()).exists()) {
            GlideUtils.loadMatchImg(item.getName(), imageView);
        } else {
            GlideUtils.loadMatchImg(HttpImpl.FileUrl + item.getUsl(), imageView);
        }
    }
}
