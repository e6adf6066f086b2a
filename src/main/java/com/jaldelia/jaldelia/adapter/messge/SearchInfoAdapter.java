/*
 * Lists the matching messages of one conversation, one ContactsBean per row, filling head image,
 * nickname, last message and formatted time from the bean and forwarding clicks on the row layout
 * to the adapter's OnItemChildClickListener.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;

import java.util.List;

/**
 * 一个会话中查到的消息：发送者头像、"谁->谁"、内容和时间，点击交给 OnItemChildClickListener
 */
public class SearchInfoAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    public SearchInfoAdapter(List<ContactsBean> data) {
        super(R.layout.search_info_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        ImageView head = helper.getView(R.id.search_info_item_head);
        // A non-empty userHead is a server path joined to HttpImpl.FileUrl; null or empty falls
        // back to the sender's initial head.
        if (item.getUserHead() != null && !item.getUserHead().equals("")) {
            GlideUtils.loadCircleImg(HttpImpl.FileUrl + item.getUserHead(), head);
        } else {
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(item.getUserId());
            // When loadOneUser returns null, loadCircleImg is still called, with null as the
            // source.
            GlideUtils.loadCircleImg(userInfoBean == null ? null : userInfoBean.getInitialHead(), head);
        }
        helper.setText(R.id.search_info_item_name, item.getUserNick());
        helper.setText(R.id.search_info_item_msg, item.getLastMessage());
        helper.setText(R.id.search_info_item_time, TimeUtils.converTime(item.getLastDate()));
        // Only the row container is registered, so the listener tells rows apart by position.
        helper.addOnClickListener(R.id.search_info_item_ll);
    }
}
