package com.jaldelia.jaldelia.adapter.messge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;

import java.util.List;

public class ConDingAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {
    public ConDingAdapter(List<ChatEntity> data) {
        super(R.layout.ding_not_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {

        String senderName = null;
        // A NullPointerException from a missing sender, message or field is swallowed, leaving the
        // text empty. The buttons below are still wired.
        helper.setText(R.id.ding_msg, "");
        try {
            UserInfoBean userInfoBean= CallBackUtils.loadOneUser( item.getSender().getId());
            // If the sender is not cached, senderName stays null and the text shows only the remark.
            if(userInfoBean!=null){
                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                    senderName = userInfoBean.getNickName();
                } else {
                    senderName = userInfoBean.getCnName();
                }
            }
            if(item.getMsg()!=null) {
                Gson gson = new Gson();
                // getMsg() goes back through JSON so it can be read as a DingBean, whatever object
                // type it holds.
                String json = gson.toJson(item.getMsg());
                DingBean dingBean = gson.fromJson(json, DingBean.class);
                helper.setText(R.id.ding_msg, (senderName != null ? senderName + ":" : "") + dingBean.getRemark());
            }
        } catch (NullPointerException e) {
        }
        // These listeners are registered even when the block above failed.
        helper.addOnClickListener(R.id.ding_cancel);
        helper.addOnClickListener(R.id.ding_to);
    }
}
