/*
 * Renders chat messages in a RecyclerView list, one row per MessageDaoEntity. The entity's item
 * type picks a row layout registered in the constructor. convert then fills that layout in a fixed
 * order: selection checkbox, sender avatar and name from the user cache, time header, send and
 * read status, and last the body, parsed from the entity's JSON payload according to its data
 * type. Users or approvals missing from the cache are requested through CallBackUtils, and the row
 * is drawn without them. Taps are exposed as child click ids on the holder, while text long
 * presses and link clicks go to listeners set through the two setters.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AfficheBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.CardBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.EditGroupBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineCommentBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupNewUserEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TimerBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TransmitBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.msg.views.emojitextview.EmojiconTextView;
import com.jaldelia.jaldelia.msg.views.linktextview.QMUILinkTextView;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;
import com.xuexiang.xutil.XUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Item type and data type are separate numbers. The item type chooses which layout is inflated.
 * getDataType in convert chooses how the payload is parsed and which view ids are filled, so the
 * views a data type uses must exist in the layouts its item types map to.
 */
public class MsgAdapter extends BaseMultiItemQuickAdapter<MessageDaoEntity, BaseViewHolder>{
    /**
     * Prefix put in front of server file ids and photo names to form the URLs passed to
     * GlideUtils; local paths and initial-head values are loaded without it.
     */
    private static final String GET_FILE_URL = HttpImpl.FileUrl;
    /**
     * This field, myIv and groupUserName are overwritten from the current holder at each bind, so
     * between binds they refer to whichever row was bound last, and each is null when that row's
     * layout lacks the view.
     */
    private  ImageView avatar_iv;
    private ImageView myIv;
    private  TextView groupUserName;
    /**
     * Time of the message before the one being bound. It is reassigned from the list before it is
     * read, so its value does not carry from one bind to the next.
     */
    private long oldTime = 0;
    /**
     * Title and value views of the approval row most recently inflated, reassigned for every row
     * added in the approval case.
     */
    private TextView examineTitle,examineTv;
    /**
     * Handed to the content view of each text message so link taps reach the listener set through
     * setOnLinkClickListener.
     */
    private QMUILinkTextView.OnLinkClickListener mOnLinkClickListener;
    /**
     * Called when a text message's content view is long-pressed, with that view and the bound
     * entity.
     */
    private TextViewLongOnclick textViewLongOnclick;
    /**
     * One Gson instance parses every payload type in convert, apart from the receiver id list of
     * group task messages.
     */
    private Gson myGson = new Gson();
    /**
     * Current user's id, read once when the adapter is built. A sender equal to it puts the avatar
     * in my_iv instead of avatar_iv and switches the group-rename wording.
     */
    private int myid = SpUtils.readIntData("userId");
    /**
     * Kind of conversation the list shows; the values 1 and 2 hide the read label on every row.
     */
    private int  oppsiteType;
    /**
     * Screen width in pixels, taken during the most recent voice-message bind.
     */
    private int screenWidthPx;
    /**
     * Column count of the receiver grid built for group task messages.
     */
    private int mColumns = 5;
    /**
     * Receiver rows at ten per row plus one: 23 receivers give 23/10+1 = 3, and exactly 10 give 2.
     */
    private int mRows;
    /**
     * Registers one layout per item type; registration order does not matter because each type
     * maps to exactly one layout. The list itself is held by the base adapter.
     */
    public MsgAdapter(List<MessageDaoEntity> data,int oppsiteType) {
        super(data);
        this.oppsiteType =oppsiteType;
        addItemType(0,R.layout.chatitem_opposite_text);
        addItemType(38,R.layout.chatitem_opposite_ding);
        addItemType(39,R.layout.chatitem_myself_ding);
        addItemType(1, R.layout.chatitem_opposite_speech);
        addItemType(2, R.layout.chatitem_opposite_img);
        addItemType(3, R.layout.chatitem_opposite_video);
        addItemType(4, R.layout.chatitem_opposite_file);
        addItemType(5, R.layout.chatitem_opposite_examine);
        addItemType(6, R.layout.chatitem_opposite_location);
        addItemType(10, R.layout.chatitem_opposite_voice);
        addItemType(11,  R.layout.chatitem_myself_text);
        addItemType(12, R.layout.chatitem_myself_speech);
        addItemType(13, R.layout.chatitem_myself_img);
        addItemType(14, R.layout.chatitem_myself_video);
        addItemType(15, R.layout.chatitem_myself_file);
        addItemType(16, R.layout.chatitem_myself_examine);
        addItemType(17, R.layout.chatitem_myself_location);
        addItemType(21, R.layout.chatitem_myself_voice);
        addItemType(35, R.layout.chatitem_myself_operation);
        addItemType(34, R.layout.chatitem_opposite_operation);
        addItemType(23, R.layout.chatitme_opposite_withdraw);
        addItemType(24,R.layout.chatitem_opposite_invite_group);
        addItemType(25,R.layout.chatitem_opposite_transmit);
        addItemType(26, R.layout.chatitem_myself_transmint);
        addItemType(27, R.layout.chatitem_opposite_groupflow);
        addItemType(28, R.layout.chatitem_myself_groupflow);
        addItemType(29,R.layout.chatitem_opposite_groupaffiche);
        addItemType(30,R.layout.chatitem_myself_grouaffiche);
        addItemType(31,R.layout.chatitme_group_editname);
        addItemType(32, R.layout.chatitem_myself_flow_comment);
        addItemType(33,R.layout.chatitem_opposite_flow_comment);
        addItemType(22, R.layout.chatitem_myself_withdraw);
        addItemType(36, R.layout.chatitem_opposite_timer);
        addItemType(37, R.layout.chatitem_opposite_card);


    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDaoEntity item) {
        // Entities with data type -1 are skipped entirely, so a recycled view keeps whatever the
        // previous row left in it.
        if (item.getDataType()==-1)return;
            // Every layout is expected to contain msg_check. The checkbox is shown or hidden and
            // its checked state restored from the entity on each bind.
            CheckBox checkBox = helper.getView(R.id.msg_check);
            if (item.isShowCheck()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The checkbox and its row are registered as child clicks only while selection mode is
            // on.
            if (item.isShowCheck()){
                helper.addOnClickListener(R.id.check_msg_ll);
                helper.addOnClickListener(R.id.msg_check);
            }
            checkBox.setChecked(item.isCheckEd());

            // All three views are fetched from this holder, and any that its layout lacks is null.
            // The avatar and name null checks below use whatever these fields hold after this
            // assignment.
            myIv = helper.getView(R.id.my_iv);
            avatar_iv = helper.getView(R.id.avatar_iv);
            groupUserName = helper.getView(R.id.group_user_name);
            // A send state of 3 skips all further binding, including avatar, time, status and
            // body.
            if (item.getSendSuc()!=3) {
                // Avatar taps and long presses are reported as child events for whichever avatar
                // view the layout holds.
                helper.addOnLongClickListener(R.id.avatar_iv);
                helper.addOnClickListener(R.id.avatar_iv);
                // From type 2 skips the user lookup and uses a fixed name and the local assistant
                // drawable instead.
                if (item.getFromType()!=2){
                    // Looks the sender up in the local user cache; a null result means the user is
                    // not cached yet.
                    UserInfoBean userInfo = CallBackUtils.loadOneUser(item.getWhoSend());

                    if (userInfo != null) {
                        // A non-empty photo is a server file name, loaded circle-cropped with the
                        // file URL prefix. Otherwise the initial-head value is loaded unchanged
                        // and without cropping.
                        if (userInfo.getPhoto()!= null&&  !userInfo.getPhoto().equals("")){
                            // Own messages use my_iv and others use avatar_iv. Either may be
                            // absent from the layout, hence the null checks.
                            if (item.getWhoSend()==myid){
                                if(myIv!=null)GlideUtils.loadCircleImg(GET_FILE_URL+userInfo.getPhoto(),myIv);
                            }else {
                                if (avatar_iv!=null)GlideUtils.loadCircleImg(GET_FILE_URL+userInfo.getPhoto(),avatar_iv);
                            }

                        }else {
                            if (item.getWhoSend()==myid){
                               if (myIv!=null) GlideUtils.loadImg(userInfo.getInitialHead(),myIv);
                            }else {
                                if(avatar_iv!=null)GlideUtils.loadImg(userInfo.getInitialHead(),avatar_iv);
                            }
                        }

                        // The display name is stored on the entity, preferring a non-empty
                        // nickname over getCnName; the group-rename case reads it back later in
                        // this bind.
                        if (userInfo.getNickName()!=null&&!userInfo.getNickName().equals("")){
                            item.setWhoSendName(userInfo.getNickName());
                        }else {
                            item.setWhoSendName(userInfo.getCnName());
                        }
                    } else {
                        // Asks for the missing user to be fetched; this bind leaves the avatar and
                        // the stored sender name as they were.
                        CallBackUtils.requestOneUser(item.getWhoSend());
                    }
                    // From type 0 hides the name only when there is no opposite name, and from
                    // type 1 always shows it, filled with the sender's name when cached. Any other
                    // from type leaves the view untouched.
                    if (groupUserName !=null){
                        if (item.getFromType()==0){
                            if (item.getOppositeName()==null){
                                groupUserName.setText("");
                                groupUserName.setVisibility(View.GONE);
                            }
                        }else if (item.getFromType()==1){
                            groupUserName.setVisibility(View.VISIBLE);
                            if (userInfo!=null){
                                if (userInfo.getNickName()!=null&&!userInfo.getNickName().equals("")){
                                    groupUserName.setText(userInfo.getNickName());
                                }else {
                                    groupUserName.setText(userInfo.getCnName());
                                }
                            }
                        }
                    }

                }else {
                    // Only the name view and avatar_iv are set here; my_iv is not loaded for these
                    // notices.
                    if (groupUserName != null) groupUserName.setText("智能工作通知");
                    if (avatar_iv != null) GlideUtils.loadLoactionImg(R.drawable.assistant, avatar_iv);
                }
                // Not every layout has a time view, so the gap check below runs only when one is
                // found.
                TextView timeTv = helper.getView(R.id.itme_time);
                if (timeTv !=null){
                    // show the time header only when at least 5 minutes passed since the previous message
                    int prevPos = helper.getLayoutPosition() - 1;
                    // The previous item comes from getData() at layout position minus one, and the
                    // first row uses 0 instead. Example: previous message at 1,000,000 ms and this
                    // one at 1,250,000 ms gives a gap of 250,000, under 300,000, so the header
                    // hides; at 1,400,000 the gap is 400,000 and it shows.
                    oldTime = (prevPos >= 0 && prevPos < getData().size()) ? getData().get(prevPos).getTime() : 0;
                    // 5*60*1000 is 300,000 ms, and a gap of exactly that still shows the header.
                    if((item.getTime() - oldTime >= 5 * 60*1000)) {
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(TimeUtils.converTimeMillon(item.getTime()));
                        oldTime = item.getTime();
                    }else {
                        timeTv.setVisibility(View.GONE);
                        oldTime = item.getTime();
                    }
                }
                // The top row always shows its time header with the formatted message time,
                // whatever the gap.
                if (helper.getPosition() == 0){
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setVisibility(View.VISIBLE);
                    long time = item.getTime();
                    Log.i(TAG, "convert: "+time);
                        timeTv.setText(TimeUtils.converTimeMillon(item.getTime()));
                    }
                TextView readTv = helper.getView(R.id.msg_text_read);

                // Send state 1 shows the read label, 0 shows the progress view and 2 shows the
                // status icon, each hiding the other two. Other states leave all three as the
                // recycled view had them.
                if (item.getSendSuc()==1){
                    if (readTv!=null)readTv.setVisibility(View.VISIBLE);
                    helper.getView(R.id.text_msg_pro).setVisibility(View.GONE);
                    helper.getView(R.id.msg_status_iv).setVisibility(View.GONE);
                }else if (item.getSendSuc()==0){
                    readTv.setVisibility(View.GONE);
                    helper.getView(R.id.text_msg_pro).setVisibility(View.VISIBLE);
                    helper.getView(R.id.msg_status_iv).setVisibility(View.GONE);
                }else if (item.getSendSuc()==2){
                    readTv.setVisibility(View.GONE);
                    helper.getView(R.id.text_msg_pro).setVisibility(View.GONE);
                    helper.getView(R.id.msg_status_iv).setVisibility(View.VISIBLE);
                }
                // The status icon is registered as a child click on every bind, even while hidden.
                helper.addOnClickListener(R.id.msg_status_iv);
                // The read label's text and color follow isRead on every bind, with the color read
                // from resources each time.
                if (item.isRead()){
                    readTv.setText("已读");
                    readTv.setTextColor(XUtil.getResources().getColor(R.color.grey_a5a5a5));
                }else {
                    readTv.setText("未读");
                    readTv.setTextColor(XUtil.getResources().getColor(R.color.myui_blue));
                }
                // Conversation types 1 and 2 hide the read label after it was set, overriding the
                // send-state choice above.
                if(oppsiteType==1|| oppsiteType==2){
                    if (readTv!=null)readTv.setVisibility(View.GONE);
                }
                // The body is bound only when the payload is non-empty; otherwise the body views
                // keep their recycled content.
                if (item.getMsg()!=null&&!item.getMsg().equals("")){
                    switch (item.getDataType()){
                        case 0:
                            TextBean textBean=null ;
                            // A payload that fails to parse is swallowed and the method returns,
                            // so quote and click setup for this row are skipped.
                            try {
                               textBean = myGson.fromJson(item.getMsg(), TextBean.class);
                            }catch (Exception e){}
                            if (textBean==null)return;

                            // Content is set first and the link listener after, so link taps in
                            // this text reach the listener current at bind time.
                            helper.setText(R.id.content_tv,textBean.getMsgContent());
                            EmojiconTextView view = helper.getView(R.id.content_tv);
                            view.setOnLinkClickListener(mOnLinkClickListener);

                            LinearLayout quoteLayout = helper.getView(R.id.quote_ll);
                            // A quoted message is drawn unless the text type is 3, which uses the
                            // task reference below instead. The quote area is cleared first
                            // because a recycled row may still hold views from an earlier quote.
                            if (textBean.getMessageDaoEntity()!=null &&textBean.getTextType()!=3){
                                quoteLayout.setVisibility(View.VISIBLE);
                                helper.getView(R.id.quote_view).setVisibility(View.VISIBLE);
                                quoteLayout.removeAllViews();
                                // The first child is the quoted sender's name followed by a colon.
                                // If the sender is not cached, it stays empty while the user is
                                // requested.
                                TextView  textView= new TextView(quoteLayout.getContext());
                                textView.setTextColor(XUtil.getResources().getColor(R.color.my_ui_grey));
                                UserInfoBean userInfo = CallBackUtils.loadOneUser(textBean.getMessageDaoEntity().getWhoSend());
                                if (userInfo !=null){
                                    if (userInfo.getNickName()!=null&&!userInfo.getNickName().equals("")){
                                        textView.setText(userInfo.getNickName()+":");
                                    }else {
                                        try {
                                            textView.setText(userInfo.getCnName()+":");
                                        }catch (NullPointerException e){
                                            textView.setText("null");
                                        }
                                    }
                                }else {
                                    CallBackUtils.requestOneUser(textBean.getMessageDaoEntity().getWhoSend());
                                }
                                quoteLayout.addView(textView);
                                // This color replaces the one set when the label was created.
                                textView.setTextColor(XUtil.getResources().getColor(R.color.text_lightgrey));
                                // Only quoted text (type 0) and images (type 2) get a preview.
                                // Text goes in a 300 px wide view and a server image in a 200 px
                                // wide view; any other quoted type shows just the name.
                                switch (textBean.getMessageDaoEntity().getDataType()){
                                    case 0:
                                        TextBean replyTextBean = myGson.fromJson(textBean.getMessageDaoEntity().getMsg(), TextBean.class);
                                        TextView textView2 = new TextView(quoteLayout.getContext());
                                        textView2.setText(replyTextBean.getMsgContent());
                                        textView2.setTextColor(XUtil.getResources().getColor(R.color.my_ui_grey));
                                        quoteLayout.addView(textView2,new RelativeLayout.LayoutParams(300,RelativeLayout.LayoutParams.WRAP_CONTENT));
                                        break;
                                    case 2:
                                        ImgBean replyImgBean = myGson.fromJson(textBean.getMessageDaoEntity().getMsg(), ImgBean.class);
                                        ImageView imageView = new ImageView(quoteLayout.getContext());
                                        GlideUtils.loadImg(GET_FILE_URL+replyImgBean.getImgFileId(),imageView);
                                        quoteLayout.addView(imageView,new RelativeLayout.LayoutParams(200,RelativeLayout.LayoutParams.WRAP_CONTENT));
                                        break;
                                }
                            }else {
                                helper.getView(R.id.quote_view).setVisibility(View.GONE);
                                quoteLayout.setVisibility(View.GONE);
                            }
                            // Types 3 and 4 with isShowTask replace the quote area with a single
                            // line naming the group task or announcement, discarding any quote
                            // built above.
                            if (textBean.getTextType()==3&&textBean.isShowTask()){
                                quoteLayout.setVisibility(View.VISIBLE);
                                helper.getView(R.id.quote_view).setVisibility(View.VISIBLE);
                                quoteLayout.removeAllViews();
                                TextView textView = new TextView(quoteLayout.getContext());
                                textView.setText("回复群任务:"+textBean.getTaskTitle());
                                quoteLayout.addView(textView,new RelativeLayout.LayoutParams(300,RelativeLayout.LayoutParams.WRAP_CONTENT));
                            }else if (textBean.getTextType()==4&&textBean.isShowTask()){
                                quoteLayout.setVisibility(View.VISIBLE);
                                helper.getView(R.id.quote_view).setVisibility(View.VISIBLE);
                                quoteLayout.removeAllViews();
                                TextView textView = new TextView(quoteLayout.getContext());
                                textView.setText("评论群公告:"+textBean.getTaskTitle());
                                quoteLayout.addView(textView,new RelativeLayout.LayoutParams(300,RelativeLayout.LayoutParams.WRAP_CONTENT));
                            }

                            // Same view as quoteLayout, looked up again by the same id. For type 1
                            // it is cleared and filled with the page icon and title, both sized
                            // 300 by 250 px through one shared params object. quote_view is not
                            // changed in this branch.
                            LinearLayout webquoteLayout = helper.getView(R.id.quote_ll);
                            if (textBean.getTextType()==1){
                                webquoteLayout.removeAllViews();
                                webquoteLayout.setVisibility(View.VISIBLE);
                                ImageView webImg = new ImageView(quoteLayout.getContext());
                                GlideUtils.loadImg(textBean.getWebIcon(),webImg);
                                TextView webTitle = new TextView(quoteLayout.getContext());
                                webTitle.setText(textBean.getWebTitle());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(300, 250);
                                webquoteLayout.addView(webImg,layoutParams);
                                webquoteLayout.addView(webTitle,layoutParams);
                            }

                            // Content, quote and bubble are exposed as child events so the host
                            // can handle taps and bubble long presses.
                            helper.addOnClickListener(R.id.content_tv);
                            helper.addOnClickListener(R.id.quote_ll);
                            helper.addOnLongClickListener(R.id.bubble_rl);
                            EmojiconTextView emoTv = helper.getView(R.id.content_tv);
                            // A long press on the content calls the callback with the view and
                            // entity, then returns false, so the event is reported as not
                            // consumed.
                            emoTv.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    textViewLongOnclick.textLong(v,item);
                                    return false;
                                }
                            });
                            break;
                        case 1:
                            // Voice width is the screen width divided by the duration: on a 1080
                            // px screen a duration of 10 gives 108 px and 2 gives 540 px. A
                            // duration of 0 throws ArithmeticException, which is caught; the bean
                            // is logged and the width stays at 400.
                            AudioBean audioBean =myGson.fromJson(item.getMsg(),AudioBean.class);
                            TextView audioTv = helper.getView(R.id.audio_tv);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioTv.getLayoutParams();
                            audioTv.setLayoutParams(layoutParams);
                            int screenWidth = audioTv.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                            screenWidthPx = screenWidth ;
                            int av=400;
                            try {
                            av = screenWidth / audioBean.getDuration();
                            }catch (ClassCastException | ArithmeticException e){
                                LogUtils.json(audioBean);
                            }
                            // The width is written to the layout params and also applied through
                            // setWidth.
                            layoutParams.width=av;
                            audioTv.setLayoutParams(layoutParams);
                            audioTv.setWidth(av);
                            // The duration is shown as the raw number from the bean.
                            helper.setText(R.id.duration_tv,audioBean.getDuration()+"");
                            helper.addOnClickListener(R.id.bubble_rl);
                            break;
                        case 2:
                            if (item.getMsg() !=null){
                                // The image view is measured at half the stored size before
                                // loading.
                                ImageView imageView = helper.getView(R.id.msg_img);
                                ImgBean imgBean =myGson.fromJson(item.getMsg(),ImgBean.class);
                                helper.addOnClickListener(R.id.msg_img);
                                helper.addOnLongClickListener(R.id.msg_img);
                                imageView.measure((int) (imgBean.getImgWidth()*0.5),(int) (imgBean.getImgHeight()*0.5));
                                // Without a server file id the stored URL is loaded directly;
                                // otherwise the server is asked for a half-size fit. Example: 800
                                // by 601 gives height=300 and width=400 by integer division.
                                if (imgBean.getImgFileId()==null){
                                    GlideUtils.loadMsgImg(imgBean.getImgUrl(),imageView);
                                }else {
                                    GlideUtils.loadMsgImg(GET_FILE_URL+imgBean.getImgFileId()+"?height="+imgBean.getImgHeight()/2+"&width="+imgBean.getImgWidth()/2+"&mode=fit",imageView);
                                }
                            }
                            break;
                        case 3:
                            // fileIsExists chooses between the local thumbnail path and the server
                            // thumbnail at half the stored size; a null or missing local path
                            // falls back to the server.
                            ImageView imageView=helper.getView(R.id.video_img);
                            VideoBean videoBean =myGson.fromJson(item.getMsg(),VideoBean.class);
                            if (! fileIsExists(videoBean.getVideoThumbUrl())){
                                GlideUtils.loadImg(GET_FILE_URL+videoBean.getVideoThumbFId()+"?height="+videoBean.getVideoHeight()*0.5+"&width="+videoBean.getVideoWidth()*0.5+"&mode=fit",imageView);
                            }else {
                                GlideUtils.loadImg(videoBean.getVideoThumbUrl(),imageView);
                            }
                            helper.addOnClickListener(R.id.video_img);
                            break;
                        case 4:
                            // Format matching is exact and case-sensitive: "XLS", ".xls" and
                            // ".xlsx" map to the spreadsheet icon, but "xls" or ".XLSX" fall to
                            // the unknown icon. A null format leaves the icon as the recycled view
                            // had it.
                            FileBean fileBean = myGson.fromJson(item.getMsg(),FileBean.class);
                            ImageView imageView1 = helper.getView(R.id.file_class);
                            if (fileBean.getFileFormat()!=null){
                                if (fileBean.getFileFormat().equals("XLS") || fileBean.getFileFormat().equals(".xls") || fileBean.getFileFormat().equals(".xlsx")) {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_excle,imageView1);
                                } else if (fileBean.getFileFormat().equals("TXT") || fileBean.getFileFormat().equals(".txt")) {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_txt,imageView1);
                                } else if (fileBean.getFileFormat().equals("PPT") || fileBean.getFileFormat().equals(".ppt")|| fileBean.getFileFormat().equals(".pptx")) {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_ppt,imageView1);
                                } else if (fileBean.getFileFormat().equals("DOC") || fileBean.getFileFormat().equals(".doc")|| fileBean.getFileFormat().equals(".docx")) {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_word,imageView1);
                                } else if (fileBean.getFileFormat().equals("PDF") || fileBean.getFileFormat().equals(".pdf")) {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_pdf,imageView1);
                                } else {
                                    GlideUtils.loadLoactionImg(R.drawable.file_picker_unknow,imageView1);
                                }
                            }

                            // The whole file card is the click target.
                            helper.setText(R.id.file_name,fileBean.getFileName());
                            helper.addOnClickListener(R.id.file_card);
                            break;
                        case 5:
                            // Approval messages always show their time header, regardless of the
                            // five-minute gap.
                            timeTv.setVisibility(View.VISIBLE);
                            long time = item.getTime();
                            Log.i(TAG, "convert: "+time);
                            timeTv.setText(TimeUtils.converTimeMillon(item.getTime()));
                            // The payload carries only the approval id. The details come from the
                            // local approval cache, and when they are missing nothing below is
                            // bound.
                            OaBackEntity oaBackEntity = myGson.fromJson(item.getMsg(),OaBackEntity.class);
                            ExamineBean examineBean = CallBackUtils.loadOneExamine(oaBackEntity.getId());
                            if (examineBean!=null){
                                ImageView statusImg= helper.getView(R.id.whether_passes);
                                LinearLayout rowLayout = helper.getView(R.id.examine_msg);
                                // Rows are rebuilt from scratch on each bind, each full width and
                                // 50 px high, all sharing one params object.
                                rowLayout.removeAllViews();
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50);
                                if (examineBean.getCode()!=null){
                                    TextView textView = new TextView(rowLayout.getContext());
                                    textView.setText(examineBean.getCode());
                                    textView.setGravity(Gravity.CENTER);
                                    rowLayout.addView(textView,params);
                                }
                                // A start time of 0 means no start row; otherwise it is formatted
                                // as a year-month-day date in the device's default locale.
                                if (examineBean.getStartTime()!=0){
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    String date1 = simpleDateFormat1.format(examineBean.getStartTime());
                                    // Inflated without a parent, so the params passed to addView
                                    // decide its size.
                                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.examine_itme, null);
                                    examineTitle = (TextView) view2.findViewById(R.id.examine_title);
                                    examineTv = (TextView) view2.findViewById(R.id.examine_tv);
                                    examineTitle.setText("发起时间：");
                                    examineTv.setText(date1);
                                    rowLayout.addView(view2,params);
                                }
                                if (examineBean.getDigest()!=null){
                                    // The digest is turned back into text with toString and parsed
                                    // as a JSON list of label and value pairs, one row per entry.
                                    List<ExamineDetailsEntity.DataBean.DigestBean> b =myGson.fromJson(examineBean.getDigest().toString(),new TypeToken<List<ExamineDetailsEntity.DataBean.DigestBean>>(){}.getType());
                                    for (int i1 = 0; i1 < b.size(); i1++) {
                                        View view2 = mLayoutInflater.inflate(R.layout.examine_itme, null);
                                        examineTitle = (TextView) view2.findViewById(R.id.examine_title);
                                        examineTv = (TextView) view2.findViewById(R.id.examine_tv);
                                        examineTitle.setText(b.get(i1).getLabel()+":");
                                        examineTv.setText(b.get(i1).getValue());
                                        rowLayout.addView(view2,params);
                                    }
                                }
                                // Current assignee names are joined with commas, so A then B gives
                                // "A,B"; an empty list leaves the value null.
                                String people =null;
                                View view1 = mLayoutInflater.inflate(R.layout.examine_itme, null);
                                examineTitle = (TextView) view1.findViewById(R.id.examine_title);
                                examineTv = (TextView) view1.findViewById(R.id.examine_tv);
                                if (examineBean.getCurrAssigneeList()!=null){
                                    examineTitle.setText("当前审批人：");
                                    List<ExamineDetailsEntity.DataBean.CurrAssigneeBean> c =myGson.fromJson(examineBean.getCurrAssigneeList().toString(),new TypeToken<List<ExamineDetailsEntity.DataBean.CurrAssigneeBean>>(){}.getType());
                                    for (int i1 = 0; i1 < c.size(); i1++) {
                                        if(people!=null){
                                            people = people+","+c.get(i1).getName();
                                        }else {
                                            people = c.get(i1).getName();
                                        }

                                    }
                                    examineTv.setText(people);
                                }
                                helper.setText(R.id.oa_title,examineBean.getTitle());
                                // Status 1 to 6 picks the matching status image. The assignee row
                                // is added only for a non-zero status, and any status outside 1 to
                                // 6 keeps the recycled image.
                                if (examineBean.getStatus()!=0){
                                    switch (examineBean.getStatus()){
                                        case 1:
                                            GlideUtils.LoactionImg(R.drawable.oa1,statusImg);
                                            break;
                                        case 2:
                                            GlideUtils.LoactionImg(R.drawable.oa2,statusImg);
                                            break;
                                        case 3:
                                            GlideUtils.LoactionImg(R.drawable.oa3,statusImg);
                                            break;
                                        case 4:
                                            GlideUtils.LoactionImg(R.drawable.oa4,statusImg);
                                            break;
                                        case 5:
                                            GlideUtils.LoactionImg(R.drawable.oa5,statusImg);
                                            break;
                                        case 6:
                                            GlideUtils.LoactionImg(R.drawable.oa6,statusImg);
                                            break;
                                    }
                                    rowLayout.addView(view1,params);
                                }
                                // Without a task id both action areas are hidden. With one, the
                                // yes and no buttons show only when quickApproval's text parses as
                                // true ("true" in any letter case); otherwise the go-to-approval
                                // link shows.
                                if (examineBean.getTaskId()!=null){
                                    if (examineBean.getQuickApproval()!=null){
                                        if (Boolean.parseBoolean(examineBean.getQuickApproval().toString())){
                                            helper.getView(R.id.yes_no_ll).setVisibility(View.VISIBLE);
                                            helper.getView(R.id.go_examine_ll).setVisibility(View.GONE);
                                        }else {
                                            helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                                            helper.getView(R.id.go_examine_ll).setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                                        helper.getView(R.id.go_examine_ll).setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                                    helper.getView(R.id.go_examine_ll).setVisibility(View.GONE);
                                }

                                // All four action ids are registered even when their areas are
                                // hidden.
                                helper.addOnClickListener(R.id.examine_yes);
                                helper.addOnClickListener(R.id.examine_no);
                                helper.addOnClickListener(R.id.bubble_rl);
                                helper.addOnClickListener(R.id.go_dispose);
                            }
                            break;
                        case 6:

                            // Location payloads supply both the caption and the image path, which
                            // is loaded as given.
                            LocationBean locationBean = myGson.fromJson(item.getMsg(),LocationBean.class);
                            helper.setText(R.id.msg_location_tv,locationBean.getLocationDesc());
                            ImageView locationImg = helper.getView(R.id.msg_location_im);

                            GlideUtils.loadImg(locationBean.getPath(),locationImg);
                            helper.addOnClickListener(R.id.location_card);
                            break;
                        case 11:
                            // The invite state is cast to int. 0 shows the accept and decline
                            // buttons, 1 and 2 show the outcome text in grey or red, and other
                            // values leave the recycled state.
                            GroupNewUserEntity groupNewUserEntity = myGson.fromJson(item.getMsg(),GroupNewUserEntity.class);
                            helper.setText(R.id.invite_title,groupNewUserEntity.getMsg());
                            helper.addOnClickListener(R.id.invite_yes);
                            helper.addOnClickListener(R.id.invite_no);
                            TextView invitecondition = helper.getView(R.id.invite_condition);
                            long condition = groupNewUserEntity.getCondition();
                            switch ((int) condition){
                                case 0:
                                    helper.getView(R.id.yes_no_ed).setVisibility(View.GONE);
                                    helper.getView(R.id.yes_no).setVisibility(View.VISIBLE);
                                    break;
                                case 1://已同意
                                    helper.getView(R.id.yes_no_ed).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.yes_no).setVisibility(View.GONE);
                                    invitecondition.setText("已同意");
                                    invitecondition.setTextColor(XUtil.getResources().getColor(R.color.text_lightgrey));
                                    break;
                                case 2:
                                    helper.getView(R.id.yes_no_ed).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.yes_no).setVisibility(View.GONE);
                                    invitecondition.setText("已拒绝");
                                    invitecondition.setTextColor(XUtil.getResources().getColor(R.color.red_warning));
                                    break;
                            }

                            break;
                        case 12:
                            // The header shows the title with getMsgNum, which need not match the
                            // number of lines drawn below. The list is cleared first because rows
                            // are recycled.
                            TransmitBean transmitBean = myGson.fromJson(item.getMsg(),TransmitBean.class);
                            LinearLayout transmintLayout = helper.getView(R.id.transmint_lv);
                            helper.setText(R.id.transmint_title,transmitBean.getTitle()+"("+transmitBean.getMsgNum()+")条消息");
                            transmintLayout.removeAllViews();

                            for (int i1 = 0; i1 <transmitBean.getMessageDaoEntities().size() ; i1++) {
                                TextView textView = new TextView(transmintLayout.getContext());
                                UserInfoBean userInfo = CallBackUtils.loadOneUser(transmitBean.getMessageDaoEntities().get(i1).getWhoSend());
                                if (userInfo !=null){
                                    String nickName =null;
                                    if (userInfo.getNickName()!=null&& !userInfo.getNickName().equals("")){
                                        nickName = userInfo.getNickName();
                                    }else {
                                        nickName = userInfo.getCnName();
                                    }
                                    switch (transmitBean.getMessageDaoEntities().get(i1).getDataType()){
                                        case 0:
                                            TextBean bea1 = myGson.fromJson(transmitBean.getMessageDaoEntities().get(i1).getMsg(), TextBean.class);
                                            textView.setText(nickName+":"+bea1.getMsgContent());
                                            break;
                                        case 1:
                                            textView.setText(nickName+":[语音]");
                                            break;
                                        case 2:
                                            textView.setText(nickName+":[图片]");
                                            break;
                                        case 4:
                                            // File summaries are parsed with the db FileBean
                                            // class, not the message FileBean used for file rows.
                                            com.jaldelia.jaldelia.db.FileBean bean1 = myGson.fromJson(transmitBean.getMessageDaoEntities().get(i1).getMsg(), com.jaldelia.jaldelia.db.FileBean.class);
                                            textView.setText(nickName+":"+bean1.getFileName());
                                            break;
                                        case 6:
                                            LocationBean b = myGson.fromJson(transmitBean.getMessageDaoEntities().get(i1).getMsg(), LocationBean.class);
                                            textView.setText(nickName+":" +b.getLocationDesc());
                                            break;
                                        case 3:
                                            textView.setText(nickName+":[视频]");
                                            break;
                                    }
                                }else {
                                    CallBackUtils.requestOneUser(transmitBean.getMessageDaoEntities().get(i1).getWhoSend());
                                }

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                textView.setTextSize(12);
                                textView.setMaxLines(1);
                                textView.setTextColor(XUtil.getResources().getColor(R.color.black_black));
                                transmintLayout.addView(textView,params);
                            }
                            helper.addOnClickListener(R.id.bubble_rl);
                            break;
                        case 13:
                            GroupFlowBean groupFlowBean = myGson.fromJson(item.getMsg(),GroupFlowBean.class);

                            // Status 1 makes the send button a child click target, and 2 relabels
                            // it as ended in grey.
                            if (groupFlowBean.getStatus()==1){
                                helper.addOnClickListener(R.id.flow_send);
                            }else if (groupFlowBean.getStatus()==2) {
                                TextView flowSendTv = helper.getView(R.id.flow_send);
                                flowSendTv.setText("已结束");
                                flowSendTv.setTextColor(XUtil.getResources().getColor(R.color.gray_color));
                            }
                            // Receiver ids are a JSON list of integers; a null result leaves mRows
                            // unchanged and the grid empty.
                            List<Integer> integers = new Gson().fromJson(groupFlowBean.getReceiverIds(), new TypeToken<List<Integer>>() {}.getType());
                            LinearLayout grouplayout = helper.getView(R.id.flow_msg);
                            grouplayout.removeAllViews();
                            RecyclerView userRecy = helper.getView(R.id.group_flow_user);
                            if (integers!=null){
                                mRows = integers.size()/10 + 1;
                            }

                            // A new grid adapter is built on every bind and filled after it is
                            // attached, then notifyDataSetChanged redraws it. An uncached receiver
                            // adds an entry with null avatar and name, and no fetch is requested.
                            List<GrideBean> list = new ArrayList<>();
                            GroupFlowUserAdapter adapter = new GroupFlowUserAdapter(list);
                            userRecy.setLayoutManager(new GridLayoutManager(userRecy.getContext(),mColumns));
                            userRecy.setAdapter(adapter);
                            for (int i1 = 0; integers != null && i1 < integers.size() ; i1++) {
                                String avater = null;
                                String username = null;
                                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(integers.get(i1));
                                if (userInfoBean!=null){
                                    // Same rule as the sender avatar: a server photo with the
                                    // prefix, otherwise the initial-head value.
                                    if (userInfoBean.getPhoto()==null||userInfoBean.getPhoto().equals("")){
                                        avater = userInfoBean.getInitialHead();
                                    }else {
                                        avater = GET_FILE_URL+userInfoBean.getPhoto();
                                    }
                                    if (userInfoBean.getNickName()==null||userInfoBean.getNickName().equals("")){
                                        username = userInfoBean.getCnName();
                                    }else {
                                        username = userInfoBean.getNickName();
                                    }
                                }
                                list.add(new GrideBean(avater,username));
                            }
                            adapter.notifyDataSetChanged();

                            helper.setText(R.id.flow_title,groupFlowBean.getTaskName());
                            helper.addOnClickListener(R.id.flow_card);
                            break;
                        case 14:
                            // Announcement messages reuse the flow layout ids for the title and
                            // the click target.
                            AfficheBean departmentEntity = myGson.fromJson(item.getMsg(),AfficheBean.class);
                            helper.setText(R.id.flow_title,departmentEntity.getAfficheTitle());
                            helper.addOnClickListener(R.id.flow_card);
                            break;
                        case 15:
                            EditGroupBean editGroupBean = myGson.fromJson(item.getMsg(),EditGroupBean.class);
                            // Other senders are named with whoSendName, which this bind set above
                            // only when the sender was cached; otherwise it is whatever the entity
                            // already held.
                            if (item.getWhoSend()!=myid){
                                helper.setText(R.id.edit_name_tv,item.getWhoSendName()+"将群名修改为:"+editGroupBean.getNewGroupName());
                            } else {
                                helper.setText(R.id.edit_name_tv,"您已将群名修改为:"+editGroupBean.getNewGroupName());
                            }
                            break;
                        case 16:
                            ExamineCommentBean examineBean1 = myGson.fromJson(item.getMsg(),ExamineCommentBean.class);
                            // The title, the comment with its prefix when present, and the click
                            // target are bound only if parsing produced a bean.
                            if (examineBean1!=null){
                                helper.setText(R.id.oa_title,examineBean1.getTitle());
                                if (examineBean1.getContent()!=null){
                                    helper.setText(R.id.examine_msg,"评论:"+examineBean1.getContent());
                                }
                                helper.addOnClickListener(R.id.flow_card);
                            }
                            break;
                        case 17:
                            ExamineCommentBean resultBean = myGson.fromJson(item.getMsg(),ExamineCommentBean.class);
                            TextView oa_title = helper.getView(R.id.oa_title);
                            String str =null;
                            // Result 1 colors the title green and 2 red, each appending its own
                            // outcome word to the title.
                            if (resultBean.getResult()==1){
                                oa_title.setTextColor(XUtil.getResources().getColor(R.color.green));
                                str =  "经同意";
                            }else if (resultBean.getResult()==2){
                                oa_title.setTextColor(XUtil.getResources().getColor(R.color.red));
                                str = "被拒绝";
                            }
                            oa_title.setText(resultBean.getTitle()+"已"+str);
                            if (resultBean.getContent()!=null){
                                helper.setText(R.id.examine_msg,"评论:"+resultBean.getContent());
                            }
                            helper.addOnClickListener(R.id.flow_card);
                            break;
                        case 18:
                            TimerBean timerBean = myGson.fromJson(item.getMsg(),TimerBean.class);
                            if (timerBean.getTitle()!=null){
                                helper.setText(R.id.oa_title,"流程标题:"+timerBean.getTitle());
                            }
                            if (timerBean.getCode()!=null){
                                helper.setText(R.id.car_code,"流程编号:"+timerBean.getCode());
                            }
                            if (timerBean.getNodeName()!=null){
                                helper.setText(R.id.node_name,"流程节点名称:"+timerBean.getNodeName());
                            }
                            if (timerBean.getMsgContent()!=null){
                                TextView car_msg = helper.getView(R.id.car_msg);
                                car_msg.setText("消息内容:"+timerBean.getMsgContent());
                                // A backslash followed by n in the stored text is turned into a
                                // real line break, so such content spans several lines.
                                car_msg.setText(car_msg.getText().toString().replace("\\n","\n"));
                            }
                            helper.addOnClickListener(R.id.flow_card);
                            break;
                        case 19:

                            // Card payloads are only parsed and logged as JSON; no views are
                            // filled for them.
                            CardBean cardBean = myGson.fromJson(item.getMsg(),CardBean.class);
                            LogUtils.json(cardBean);
                            break;
                        case 20:
                            DingBean dingBean =null;
                            // As with text, a payload that fails to parse returns early.
                            try {
                                dingBean = myGson.fromJson(item.getMsg(), DingBean.class);
                            }catch (Exception e){}
                            if (dingBean ==null)return;
                            // The attachment label and its divider show only for a non-empty list.
                            // The label is the attachment count followed by a fixed suffix.
                            if (dingBean.getAttachment()!=null){
                                if (dingBean.getAttachment().size()>0){
                                    helper.setText(R.id.ding_file,dingBean.getAttachment().size()+"个附件");
                                    helper.getView(R.id.ding_file).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.ding_view).setVisibility(View.VISIBLE);
                                }else {
                                    helper.getView(R.id.ding_file).setVisibility(View.GONE);
                                    helper.getView(R.id.ding_view).setVisibility(View.GONE);
                                }
                            }else {
                                helper.getView(R.id.ding_file).setVisibility(View.GONE);
                                helper.getView(R.id.ding_view).setVisibility(View.GONE);
                            }

                            // The remark fills content_tv, and the whole ding area is the click
                            // target.
                            helper.setText(R.id.content_tv,dingBean.getRemark());
                            helper.addOnClickListener(R.id.ding_ll);
                            helper.addOnLongClickListener(R.id.bubble_rl);
                            break;
                    }
                }
            }
    }

    /**
     * Returns true only when the path names something that exists. Any exception, such as the
     * NullPointerException from a null path, counts as absent.
     */
    private boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }



    /**
     * Implemented by the host to react to a long press on a text message, receiving the pressed
     * view and that row's entity.
     */
    public interface TextViewLongOnclick {
        void textLong(View longView, MessageDaoEntity entity);
    }

    /**
     * The field is read when a long press happens, not at bind time, so a new callback also
     * applies to rows already bound.
     */
    public void setTextViewLongOnclick(TextViewLongOnclick textViewLongOnclick) {
        this.textViewLongOnclick = textViewLongOnclick;
    }

    /**
     * Stored and handed to each text row on its next bind; rows already bound keep the listener
     * they were given.
     */
    public void setOnLinkClickListener(QMUILinkTextView.OnLinkClickListener l) {
        mOnLinkClickListener = l;
    }
}
