/*
 * Shows recent conversations in the user-info row layout, filling name, avatar and post from the
 * source the contact's fromType names: a user (0), a group (1) or a fixed notification entry with
 * built-in text and drawable (2). Users and groups are looked up through CallBackUtils; when a
 * lookup returns null the row's content is left as is and a request for that id is started
 * instead. Each bind also shows or hides a selection checkbox from the contact's flags and reports
 * taps on it through ItemChckeListener.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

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

public class RecentContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {
    private ItemChckeListener itemChckeListener;
    public RecentContactsAdapter(@Nullable List<ContactsBean> contactsBeans) {
        super(R.layout.layout_user_info,contactsBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        ImageView search_user_head = helper.getView(R.id.preson_user_heard);
        // The user lookup runs for every row, including group and notification rows, keyed by the
        // contact's user id.
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(item.getUserId());

        if (item.getFromType()==0){

            if (userInfoBean!=null){
                // The nickname wins unless it is null or empty, in which case getCnName() is
                // shown; the chosen name is also written back via setUserNick, so binding changes
                // the contact's data, not only the view.
                if(userInfoBean.getNickName()==null|| userInfoBean.getNickName().equals("")){
                    helper.setText(R.id.user_info,userInfoBean.getCnName());
                    item.setUserNick(userInfoBean.getCnName());
                }else {
                    helper.setText(R.id.user_info,userInfoBean.getNickName());
                    item.setUserNick(userInfoBean.getNickName());
                }
                // A missing or empty photo falls back to the initial-head image; otherwise the
                // stored photo path is appended to HttpImpl.FileUrl to form the image address.
                if (userInfoBean.getPhoto()==null||userInfoBean.getPhoto().equals("")){
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(),search_user_head);

                }else {
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl+userInfoBean.getPhoto(),search_user_head);
                }
                // A null post hides the post view; the other branch sets VISIBLE again because
                // rows are recycled between contacts with and without a post.
                if(userInfoBean.getPost()==null){
                    helper.getView(R.id.user_post).setVisibility(View.GONE);
                }else {
                    helper.setText(R.id.user_post,userInfoBean.getPost());
                    helper.getView(R.id.user_post).setVisibility(View.VISIBLE);
                }
            }else {
                // When the user is not found, the name, avatar and post are left untouched and a
                // request for that id is started.
                CallBackUtils.requestOneUser(item.getUserId());
            }}
        else if (item.getFromType()==1){
            helper.getView(R.id.user_post).setVisibility(View.GONE);

            // For group rows the contact's user id field is the key passed to loadGroup.
            GroupBean group = CallBackUtils.loadGroup(item.getUserId());
            if (group!=null){
                helper.setText(R.id.user_info,group.getName());
                if (group.getPhoto()==null||group.getPhoto().equals("")){
                    GlideUtils.loadCircleImg(group.getInitialHead(),search_user_head);

                }else {
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl+group.getPhoto(),search_user_head);
                }
            }else {
                CallBackUtils.requestOneGroup(item.getUserId());

            }
        } else if (item.getFromType()==2){
            // Notification rows have no post, so the post view is hidden before the fixed text and
            // local image are set.
            helper.getView(R.id.user_post).setVisibility(View.GONE);

            helper.setText(R.id.user_info,"智能工作通知");
            GlideUtils.loadLoactionImgsquare(R.drawable.jaldelia1,search_user_head);

        }

        CheckBox checkBox = helper.getView(R.id.user_info_check);
        // Visibility follows the contact's show-check flag on every bind, since a recycled row may
        // have shown the box before.
        if (item.getShowCheck()){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }

        // The state is restored before the click listener is set; a click listener, unlike a
        // check-change listener, is not triggered by setChecked, so this restore reports nothing.
        checkBox.setChecked(item.getCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes the box's state after the tap has toggled it; the boolean the listener
              // returns is not used here.
              itemChckeListener.OnCheCk(item,checkBox.isChecked());
            }
        });
    }

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
    public interface ItemChckeListener {
        boolean OnCheCk(ContactsBean contact, boolean isChECK);

    }
}
