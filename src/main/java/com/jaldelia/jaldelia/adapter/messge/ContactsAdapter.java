package com.jaldelia.jaldelia.adapter.messge;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;

public class ContactsAdapter extends BaseQuickAdapter<ContactsBean,BaseViewHolder> implements RvSlideLayout.MenuHolder<RvSlideLayout> {
    public ContactsAdapter() {
        super(R.layout.messge_item);
    }
    private RvSlideLayout mScrollingMenu;
    private ContactsAdapter.MyItemOnClickListener myItemOnClickListener;
    private RvSlideLayout mOpenMenu;
    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        /*
        置顶状态
         */
        if(item.getTop()){
            helper.setText(R.id.btn_top, "取消置顶");
            helper.getView(R.id.msg_rl).setBackgroundResource(R.color.con_top);
        }else{
            helper.setText(R.id.btn_top, "置顶");
            helper.getView(R.id.msg_rl).setBackgroundResource(0);

        }
        /*
        设置头像和内容
         */
        boolean isNOtDisturb=false;
        ImageView userHead=helper.getView(R.id.user_herad_messge);
        if(item.getFromType()==0){
            UserInfoBean userInfoBean=CallBackUtils.loadOneUser(item.getUserId());
            if(userInfoBean!=null){
                isNOtDisturb=userInfoBean.getNotDisturb();
                //显示名称优先级，昵称》中文名
                if (userInfoBean.getNickName() != null&&!userInfoBean.getNickName().equals("")){
                    helper.setText(R.id.user_nick_messge, userInfoBean.getNickName());
                    item.setUserNick(userInfoBean.getNickName());
                } else {
                    helper.setText(R.id.user_nick_messge,userInfoBean.getCnName());
                    item.setUserNick(userInfoBean.getCnName());
                }
                //优先级网络头像》initi
                if(userInfoBean.getPhoto() != null&&!userInfoBean.getPhoto().equals("")){
                    Log.i(TAG, "convert: "+HttpImpl.FileUrl+userInfoBean.getPhoto());
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl+userInfoBean.getPhoto(), userHead);
                }else {
                    Log.i(TAG, "convert: "+userInfoBean.getInitialHead());
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(), userHead);
                }
            }else {
                CallBackUtils.requestOneUser(item.getUserId());
            }
        }else if(item.getFromType()==1){
            GroupBean groupBean=CallBackUtils.loadGroup(item.getUserId());
            if(groupBean!=null){
                isNOtDisturb=groupBean.getNotDisturb();
                helper.setText(R.id.user_nick_messge, groupBean.getName());
                //优先级网络头像》initi
                if(groupBean.getPhoto() != null&&!groupBean.getPhoto().equals("")){
                    Log.i(TAG, "convert: groupBean"+HttpImpl.FileUrl+groupBean.getPhoto());
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl+groupBean.getPhoto(), userHead);
                }else {
                    Log.i(TAG, "convert:groupBean "+groupBean.getInitialHead());
                    GlideUtils.loadCircleImg(groupBean.getInitialHead(), userHead);
                }
            }else {
                CallBackUtils.requestOneGroup(item.getUserId());


            }

        }else if(item.getFromType()==2){
            helper.setText(R.id.user_nick_messge,"智能工作通知");
            GlideUtils.loadLoactionImgsquare(R.drawable.jaldelia1,userHead);
        }


        helper.setText(R.id.last_messge,item.getLastMessage());
        TextView textView=helper.getView(R.id.last_messge);
        if(item.getLastMessage()!=null){
            int  i = item.getLastMessage().indexOf("提到了你");
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            if(i!=-1&&item.getUnreadNum()>0){
                textView.setTextColor(Color.RED);
            }

        }
        if(item.getLastDate()!=0){
            helper.setText(R.id.last_date,TimeUtils.converTime(item.getLastDate()));
        }


        /*
        item点击和按钮
         */

        helper.getView(R.id.msg_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemOnClickListener.OnClickListener( item,0);
                closeOpenMenu();
            }
        });
        helper.getView(R.id.btn_dele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemOnClickListener.OnClickListener( item,1);
                closeOpenMenu();
            }
        });
        helper.getView(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemOnClickListener.OnClickListener( item,2);
                closeOpenMenu();
            }
        });

        /*
        未读数量
         */
        if(item.getUnreadNum()==0){
            helper.getView( R.id.unread_msg_item).setVisibility(View.GONE);
            helper.getView(R.id.unread_msg_dot).setVisibility(View.GONE);
        }else if(isNOtDisturb){
            helper.getView( R.id.unread_msg_item).setVisibility(View.GONE);
            helper.getView(R.id.unread_msg_dot).setVisibility(View.VISIBLE);
        }else if(!isNOtDisturb){
            helper.getView( R.id.unread_msg_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.unread_msg_dot).setVisibility(View.GONE);
            if(item.getUnreadNum()>=99){
                helper.setText( R.id.unread_msg_item,"99+");
            }else {
                helper.setText( R.id.unread_msg_item,""+item.getUnreadNum());
            }
        }
    }

        public void setScrollingMenu(RvSlideLayout scrollingMenu) {
            mScrollingMenu = scrollingMenu;
        }

        public RvSlideLayout getScrollingMenu() {
            return mScrollingMenu;
        }
        public void closeOpenMenu() {
            if(null != mOpenMenu && mOpenMenu.isOpen()) {
                mOpenMenu.closeMenu();
                mOpenMenu = null;
            }
        }
        public void holdOpenMenu(RvSlideLayout openMenu) {
            mOpenMenu = openMenu;
        }
        public void setItemOnClickListener(ContactsAdapter.MyItemOnClickListener listener) {
            myItemOnClickListener = listener;
        }

        public interface MyItemOnClickListener {
            void OnClickListener( ContactsBean item,int type);
        }



}
