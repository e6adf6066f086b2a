/*
 * Binds discussion entries: each message's JSON payload is parsed into a text bean for the body,
 * while avatar and display name come from the locally cached record of the sender. A missing cache
 * entry blanks the avatar and name without requesting the user, and the send time is shown as
 * year-month-day hour:minute.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.views.emojitextview.EmojiconTextView;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AfficheDiscussAdapter extends BaseQuickAdapter<MessageDaoEntity, BaseViewHolder> {
    public AfficheDiscussAdapter(List<MessageDaoEntity> data) {
        super(R.layout.discuss_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDaoEntity item) {
        // A new Gson is made on each bind; item.getMsg() must hold JSON that maps onto TextBean.
        Gson gson = new Gson();
        TextBean textBean = gson.fromJson(item.getMsg(), TextBean.class);

            // The result is null when the sender is not in the local user cache.
            UserInfoBean userInfoBean= CallBackUtils.loadOneUser(item.getWhoSend());
            ImageView imageView = helper.getView(R.id.user_head);
            // Avatar choice: no cached user clears the image, a non-empty photo is loaded from
            // HttpImpl.FileUrl plus the photo path, and otherwise the generated initials image is
            // used.
            if (userInfoBean == null) {
                imageView.setImageDrawable(null);
            } else if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                String url = HttpImpl.FileUrl + userInfoBean.getPhoto();
                GlideUtils.loadCircleImg(url, imageView);
            } else {
                //没有头像设置名字标签头像
                GlideUtils.loadCircleImg(userInfoBean.getInitialHead(), imageView);
            }
            // The name falls back from a non-empty nickname to the Chinese name, and to an empty
            // string when uncached, so a recycled row never keeps an earlier name.
            if (userInfoBean == null) {
                helper.setText(R.id.send_name, "");
            } else if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                helper.setText(R.id.send_name, userInfoBean.getNickName());
            } else {
                helper.setText(R.id.send_name, userInfoBean.getCnName());

            }
            EmojiconTextView messageText = helper.getView(R.id.send_context);
            messageText.setText(textBean.getMsgContent());
        // Formatted with the device locale; for example five past nine in the evening renders its
        // time part as 21:05.
        helper.setText(R.id.sent_time,new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(item.getTime()));
    }
}
