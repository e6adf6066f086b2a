/*
 * For each row, convert resolves the display name and head image from local user or group records.
 * It then writes the name back into the bound ContactsBean, so the name stays on the item for
 * later rebinds.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

/**
 * 聊天记录搜索结果：每个会话一行，unreadNum 为匹配条数；名字、头像按 fromType 取用户或群，点击交给 OnItemChildClickListener
 */
public class SearchMsgAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    public SearchMsgAdapter(List<ContactsBean> data) {
        super(R.layout.search_msg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        ImageView head = helper.getView(R.id.search_msg_head);
        // photo and initialHead stay null unless a lookup succeeds, so an unknown user or group
        // reaches the initialHead branch with null.
        String photo = null;
        String initialHead = null;
        if (item.getFromType() == 0) {
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(item.getUserId());
            if (userInfoBean != null) {
                //显示名称优先级，昵称》中文名
                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                    item.setUserNick(userInfoBean.getNickName());
                } else {
                    item.setUserNick(userInfoBean.getCnName());
                }
                photo = userInfoBean.getPhoto();
                initialHead = userInfoBean.getInitialHead();
            }
        } else if (item.getFromType() == 1) {
            GroupBean groupBean = CallBackUtils.loadGroup(item.getUserId());
            if (groupBean != null) {
                item.setUserNick(groupBean.getName());
                photo = groupBean.getPhoto();
                initialHead = groupBean.getInitialHead();
            }
        }
        // Example: photo "a1" loads HttpImpl.FileUrl + "a1"; photo null or "" loads initialHead
        // instead, which may itself be null.
        GlideUtils.loadCircleImg(photo != null && !photo.equals("") ? HttpImpl.FileUrl + photo : initialHead, head);
        helper.setText(R.id.search_msg_name, item.getUserNick());
        // For example, unreadNum 3 shows "3条相关的聊天记录".
        helper.setText(R.id.search_msg_count, item.getUnreadNum() + "条相关的聊天记录");
        helper.addOnClickListener(R.id.search_msg_ll);
    }
}
