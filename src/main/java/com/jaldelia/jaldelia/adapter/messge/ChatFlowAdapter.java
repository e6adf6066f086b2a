/*
 * Binds a mixed list of chat flow cards, choosing a layout per item type: OA approval items, group
 * flows, group notices and an empty layout. Each item carries its payload as a JSON string that
 * convert parses with Gson into the bean for its type, then fills the card from it and from the
 * local user cache, requesting creators missing from that cache. Clicks are not handled here but
 * registered with the base adapter's child-click and long-click hooks for the host. The current
 * user id is read once, when the adapter is built, and used to mark what this user created or must
 * confirm.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.xuexiang.xutil.XUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ChatFlowAdapter extends BaseMultiItemQuickAdapter<ChatFlowEntity, BaseViewHolder> {
    /**
     * Id of the other chat party; only used in the constructor to pick the avatar for type 0
     * cards.
     */
    int oppsiteId;
    /**
     * Read from stored preferences when the adapter is created, so a later change to "userId" is
     * not seen by an existing adapter.
     */
    int myId= SpUtils.readIntData("userId");
    /**
     * Stays null when the other party is not in the user cache, in which case type 0 cards leave
     * their op_head image as it was.
     */
    private String userHead;
    public ChatFlowAdapter(List<ChatFlowEntity> data, int oppsiteId) {
        super(data);
        this.oppsiteId=oppsiteId;
        // Same avatar rule as the discussion list: a non-empty photo means HttpImpl.FileUrl plus
        // the photo, otherwise the initials image.
        UserInfoBean userInfoBean= CallBackUtils.loadOneUser(oppsiteId);
        if(userInfoBean!=null) {
            if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                userHead= HttpImpl.FileUrl + userInfoBean.getPhoto();
            } else {
                //没有头像设置名字标签头像
                userHead= userInfoBean.getInitialHead();
            }
        }
        // 0:OA流程 1:群流程 3:群公告 4:空布局
        addItemType(0, R.layout.chat_flow_item);
        addItemType(1, R.layout.chat_group_flow_item);
        addItemType(3, R.layout.chat_group_affiche_item);
        // Type 4 has a layout but no branch in convert, so its row is inflated and left as is; no
        // layout is registered for type 2.
        addItemType(4, R.layout.null_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatFlowEntity item) {
        // Dispatches on item.getType(); any type other than 0, 1 or 3 binds nothing.
        if(item.getType()==0){
            if(userHead!=null) {
                ImageView imageView = helper.getView(R.id.op_head);
                GlideUtils.loadCircleImg(userHead, imageView);
            }
            Gson gson=new Gson();
            // OA payload: title, optional code line, digest label-value pairs and the quick
            // approval flag.
            OAItemEntity.DataBeanX.DataBean childBean=gson.fromJson(item.getItem(), OAItemEntity.DataBeanX.DataBean.class);

            helper.setText(R.id.chat_flow_title,childBean.getTitle());
            LinearLayout context=helper.getView(R.id.flow_info);
            // Holders are recycled, so views added on a previous bind are removed first; without
            // this, digest lines would pile up while scrolling.
            context.removeAllViews();
            if(childBean.getCodeX()!=null) {
                TextView titleView = new TextView(context.getContext());
                titleView.setText(childBean.getCodeX());
                titleView.setGravity(Gravity.CENTER);
                // The code line is centred, full width and 50 pixels tall.
                RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,50);
                context.addView(titleView,textparams);
            }
            if(childBean.getDigest()!=null) {
                // One plain TextView per digest entry as label:value; label "Amount" with value
                // "200" gives Amount:200.
                for (int i = 0; i < childBean.getDigest().size(); i++) {
                    TextView textView = new TextView(context.getContext());
                    textView.setText(childBean.getDigest().get(i).getLabel() + ":" + childBean.getDigest().get(i).getValue());
                    context.addView(textView);
                }
            }
            if(childBean.getQuickApproval()!=null){
                // Only the text "true", in any case, shows the approve and reject buttons (as the
                // chat's approval card does). Any other value, and null, goes to go-to-handle.
                if(Boolean.parseBoolean(childBean.getQuickApproval().toString())){
                    //审批
                    helper.getView(R.id.dispose_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.go_dispose_ll).setVisibility(View.GONE);
                    // flow_item_layout is registered in every branch; here the approve and reject
                    // buttons are clickable children too.
                    helper.addOnClickListener(R.id.flow_item_layout);
                    helper.addOnClickListener(R.id.flow_yes);
                    helper.addOnClickListener(R.id.flow_no);
                }else {
                    //去处理
                    helper.getView(R.id.dispose_ll).setVisibility(View.GONE);
                    helper.getView(R.id.go_dispose_ll).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.flow_item_layout);
                    helper.addOnClickListener(R.id.go_dispose);
                }
            }else {
                //去处理
                helper.getView(R.id.dispose_ll).setVisibility(View.GONE);
                // A missing flag is handled like a false one: only the go-to-handle button is
                // shown and clickable.
                helper.getView(R.id.go_dispose_ll).setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.flow_item_layout);
                helper.addOnClickListener(R.id.go_dispose);
            }

        }else if(item.getType()==1){
            Gson gson=new Gson();
            GroupFlowListEntity.DataBeanX.DataBean childBean=gson.fromJson(item.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class);

            helper.setText(R.id.flow_title,childBean.getTaskName());
            LinearLayout mesend_ll=helper.getView(R.id.mesend_ll);
            // The mesend_ll block appears only on cards whose creator is the current user.
            if(childBean.getCreator()==(myId)){
                mesend_ll.setVisibility(View.VISIBLE);
            }else {
                mesend_ll.setVisibility(View.GONE);
            }
            // If the creator is not cached, a fetch is requested and the sender name is cleared on
            // this bind.
            UserInfoBean userInfoBean= CallBackUtils.loadOneUser(childBean.getCreator());
            if(userInfoBean!=null){
                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                    helper.setText(R.id.send_name, "发起人:" + userInfoBean.getNickName());
                } else {
                    helper.setText(R.id.send_name, "发起人:" + userInfoBean.getCnName());
                }
            }else {
                helper.setText(R.id.send_name, "");
                CallBackUtils.requestOneUser(childBean.getCreator());
            }
            // Creation time uses the same year-month-day hour:minute pattern with the device
            // locale.
            helper.setText(R.id.create_time,new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(childBean.getCreatedTime()));
            TextView textView=helper.getView(R.id.flow_user);
            // Reset on every bind because the receiver names below are appended to whatever the
            // view currently shows.
            textView.setText("执行人:");
            if(childBean.getReceiverIds()!=null) {
                // Receivers are joined in list order with a comma after each but the last. A
                // receiver missing from the cache adds no name yet still gets its comma, so A, an
                // uncached id and C show as 执行人:A,,C.
                for (int i = 0; i < childBean.getReceiverIds().size(); i++) {
                    UserInfoBean userInfoBean_to = CallBackUtils.loadOneUser(childBean.getReceiverIds().get(i));
                    // Plain-string snapshot of the text so far; setting text from it drops any
                    // span added earlier.
                    String text=""+textView.getText().toString();
                    if(userInfoBean_to!=null){
                        // The current user's name is appended and coloured over its last
                        // name-length characters. With 执行人:A, (six chars) and nickname Bob the
                        // text grows to nine chars and the span covers positions 6 to 9; the
                        // exclusive flag keeps names and commas appended later uncoloured.
                        if (userInfoBean_to.getId() == (myId)) {
                            if (userInfoBean_to.getNickName() != null && !userInfoBean_to.getNickName().equals("")) {
                                textView.setText(text+userInfoBean_to.getNickName());
                                //自己的名字设置颜色
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(XUtil.getResources().getColor(R.color.xpage_default_actionbar_color));
                                SpannableStringBuilder ss = new SpannableStringBuilder(textView.getText().toString());//定义需要设置的内容
                                ss.setSpan(redSpan, textView.getText().toString().length() - userInfoBean_to.getNickName().length(),
                                        textView.getText().toString().length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(ss);
                            } else {
                                // Same colouring, using the Chinese name when the nickname is
                                // empty.
                                textView.setText(text+userInfoBean_to.getCnName());
                                //自己的名字设置颜色
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(XUtil.getResources().getColor(R.color.xpage_default_actionbar_color));
                                SpannableStringBuilder ss = new SpannableStringBuilder(textView.getText().toString());//定义需要设置的内容
                                ss.setSpan(redSpan, textView.getText().toString().length() - userInfoBean_to.getCnName().length(),
                                        textView.getText().toString().length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(ss);
                            }
                        } else {
                            // Other receivers are appended uncoloured, nickname first and Chinese
                            // name as fallback.
                            if (userInfoBean_to.getNickName() != null && !userInfoBean_to.getNickName().equals("")) {

                                textView.append(userInfoBean_to.getNickName());
                            } else {
                                textView.append(userInfoBean_to.getCnName());
                            }
                        }
                    }
                    if(i<childBean.getReceiverIds().size()-1){
                        textView.append(",");
                    }
                }
            }
            helper.addOnClickListener(R.id.flow_item_layout);
            helper.addOnClickListener(R.id.group_flow_more);
            // A long press on the card is reported as well as a tap.
            helper.addOnLongClickListener(R.id.flow_item_layout);
        }else if(item.getType()==3){
            Gson gson=new Gson();
            // Notice payload: title, HTML content, creator, creation time and a confirmation
            // config holding per-user confirmed flags.
            GroupAfficheEntity childBean=gson.fromJson(item.getItem(), GroupAfficheEntity.class);
            LinearLayout receive_ll=helper.getView(R.id.receive_ll);
            TextView receive=helper.getView(R.id.affiche_status);
            // The confirm strip shows only when the notice needs confirmation and the current user
            // did not create it.
            if(childBean.getOtherConfig().isNeedConfirm()&&childBean.getCreator()!=myId) {
                receive_ll.setVisibility(View.VISIBLE);
                // Searches the confirmation records for the current user: confirmed shows 已确认 in
                // grey with no click registered, otherwise 确认收到 in blue with receive_ll as a
                // clickable child. With no record for the user the status text is not set on this
                // bind.
                for (int i = 0; i < childBean.getOtherConfig().getGrideBeans().size(); i++) {
                    if (childBean.getOtherConfig().getGrideBeans().get(i).getUserId() == myId) {
                        if(childBean.getOtherConfig().getGrideBeans().get(i).isCheckEd()){
                            receive.setText("已确认");
                            receive.setTextColor(XUtil.getResources().getColor(R.color.cantclick));
                        }else {
                            receive.setTextColor(XUtil.getResources().getColor(R.color.blue));
                            receive.setText("确认收到");
                            helper.addOnClickListener(R.id.receive_ll);
                        }
                    }
                }
            }else {
                receive_ll.setVisibility(View.GONE);
            }
            LinearLayout mesend_ll=helper.getView(R.id.mesend_ll);
            if(childBean.getCreator()==(myId)){
                mesend_ll.setVisibility(View.VISIBLE);
            }else {
                mesend_ll.setVisibility(View.GONE);
            }
            helper.setText(R.id.affiche_title, childBean.getTaskName());
            helper.setText(R.id.create_time,new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(childBean.getCreatedTime()));
            // The creator name ends with a colon; when uncached, the creator is requested and
            // send_name is not set on this bind, so a recycled view keeps its earlier text.
            UserInfoBean userInfoBean= CallBackUtils.loadOneUser(childBean.getCreator());
            if(userInfoBean!=null){
                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                    helper.setText(R.id.send_name, userInfoBean.getNickName()+":");
                } else {
                    helper.setText(R.id.send_name, userInfoBean.getCnName()+":");
                }
            }else {
                CallBackUtils.requestOneUser(childBean.getCreator());

            }
            WMTextEditor context=helper.getView(R.id.content) ;
            //设置内容
            context.fromHtml(childBean.getTaskContent());
            // The rich editor is used read-only here, only to render the notice HTML.
            context.setEditable(false);
            helper.addOnClickListener(R.id.flow_item_layout);
            // Returning false leaves touches unconsumed, so the view's own touch handling still
            // runs.
            context.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // The content area and the more button are clickable children alongside the card
            // itself.
            helper.addOnClickListener(R.id.content);
            helper.addOnClickListener(R.id.group_flow_more);
        }
    }
}
