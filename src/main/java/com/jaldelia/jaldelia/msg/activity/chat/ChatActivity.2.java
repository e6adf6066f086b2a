package com.jaldelia.jaldelia.msg.activity.chat;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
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
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatSingleActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.DingInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MessageActivityActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.StartDingActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.ui.pageImg.MyImagePreview;
import com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical.SlidingMenuVertical;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.util.JMatrixUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat screen for one conversation. The "type" extra picks the kind: 0 is one-to-one, 1 is a group
 * and 2 is the work-notice feed. The message list, the long-press menu, multi-select forwarding
 * and the sliding flow bar all hang off initView.
 */
public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Static, so one pending group-task attachment is shared by every instance of this screen.
     * Choosing a quote sets it to null, and choosing a task sets quoteEntity to null, so at most
     * one of the two waits for the next send.
     */
    private static GroupFlowBean msgFlowBean;

    //下面Flowbar
    private SlidingMenuVertical slidingMenu;
    private RecyclerView chatFlowRv;
    private LinearLayout topLl;
    private ImageView menuHandle;
    private TextView flowMore;  //更多流程
    private ChatFlowAdapter chatFlowAdapter;
    private List<ChatFlowEntity>chatFlowEntities=new ArrayList<>();


    private String TAG = "ChatActivity";
    private TopAutoRefreshListView chatRecyclerView;

    List<Bitmap> bitmaps = new ArrayList<>();
    private ChatEntity.SenderBean senderBean;

    private int msgSubCode;
    private String oppositeHead;
    private String groupName;

    private String notName;
    private String myHead;
    private int oppositeType;

    private MessageBean oldMessageBean;

    private MsgAdapter msgAdapter;

    private int targetId;

    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private String searchId = null;
    private ImageView toolbarBack;
    private SmartRefreshLayout refresh;
    private TextView toolbarTitle;
    private TextView toolbarTitleLite;
    private ImageView showMenu;

    private View long_view;
    private PopupWindow popupwindow;
    private LinearLayout copyText;
    private LinearLayout quote;
    private LinearLayout withdraw;
    private LinearLayout transpond;
    private LinearLayout choice;
    private LinearLayout ding;

    private MessageDaoEntity quoteEntity = null;
    private Gson myGson = new Gson();


    private List<TextBean.RemindUser> remindUserList = new ArrayList<>();
    private boolean choiceMsg = false;
    private List<MessageDaoEntity> checkMsgList = new ArrayList<>();

    /**
     * Serialized with Gson into the "json" extra for WebViewActivity. The field names code and id
     * become the JSON keys, so renaming them changes the payload the page receives.
     */
    public class OaIdClass {
        private String code;
        private String id;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    @Override
    public void initView() {
        ekBar = (ChatKeyBoard) f(R.id.ek_bar);
        LogUtils.json(getIntent().getExtras());
        // A missing extra leaves targetId at 0.
        targetId = getIntent().getIntExtra("targetid", 0);
        oppositeHead = getIntent().getStringExtra("avatar");
        searchId = getIntent().getStringExtra("msgId");
        myHead = SpUtils.readData("user_fid");
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        // Defaults to true. It selects input mode 1 rather than 0 when initInputView runs below.
        boolean b = getIntent().getBooleanExtra("existGroup", true);
        // getExtras() returns null when the intent has no extras, and the resulting
        // NullPointerException routes to the local-cache fallback. A bundle without "name" returns
        // null here instead and sets an empty title.
        try {
            String name = getIntent().getExtras().getString("name", null);
            toolbarTitle.setText(name);
        } catch (NullPointerException e) {
            if (oppositeType == 0) {                  //1-1消息标题显示

                // The nickname is preferred; the Chinese name is used only when the nickname is
                // null.
                UserInfoBean userInfo = CallBackUtils.loadOneUser(targetId);

                if (userInfo != null) {
                    if (userInfo.getNickName() == null) {
                        toolbarTitle.setText(userInfo.getCnName());
                    } else {
                        toolbarTitle.setText(userInfo.getNickName());
                    }
                }
            } else if (oppositeType == 1) {           //群聊消息标题显示
                GroupBean group = CallBackUtils.loadGroup(targetId);
                if (group != null) {
                    toolbarTitle.setText(group.getName());
                } else {
                    // The group is not cached locally, so it is fetched with updatedTime 0 to
                    // request the full record.
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupId", targetId + "");
                    map.put("updatedTime", 0L);
                    ((ChatPresenter) p).requestOneGroup(map);
                }
            } else if (oppositeType == 2) {
                toolbarTitle.setText("智能工作通知");
            }

        }

        // Defaults to 1 (group). 0 maps to type 0 with sub-code 3001, 1 to type 1 with 3002, and 2
        // to type 2 with 3001. Any other value leaves oppositeType and msgSubCode at 0.
        int finalType = getIntent().getIntExtra("type", 1);
        if (finalType == 0) {   // 聊天类型
            oppositeType = 0;
            msgSubCode = 3001;
        } else if (finalType == 1) {
            oppositeType = 1;
            msgSubCode = 3002;
        } else if (finalType == 2) {
            oppositeType = 2;
            msgSubCode = 3001;
        }

        // Must run after oppositeType is fixed above, because the stored message is looked up by
        // both target and type.
        oldMessageBean = CallBackUtils.loadMessage(targetId, oppositeType);


        refresh = (SmartRefreshLayout) f(R.id.refresh_layout);
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        chatRecyclerView = (TopAutoRefreshListView) f(R.id.lv_chat);
        // The adapter is built on the same messageList instance and receives the final
        // oppositeType, so it must be created after the type mapping.
        msgAdapter = new MsgAdapter(messageList, oppositeType);
        msgAdapter.setOnLinkClickListener(mOnLinkClickListener);
        if (b) {
            initInputView(oppositeType, 1);
        } else {
            initInputView(oppositeType, 0);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        chatRecyclerView.setAdapter(msgAdapter);

        msgAdapter.setTextViewLongOnclick(new MsgAdapter.TextViewLongOnclick() {
            @Override
            public void textLong(View view, MessageDaoEntity messageDaoEntity) {
                // Rebuilt on every long press, so copyText, quote, withdraw and the other menu
                // views exist before listeners are attached below.
                initmPopupWindowView();
                if (view.getId() == R.id.content_tv) {
                    // Copy is offered only for plain-text messages (data type 0), whose msg field
                    // is a TextBean JSON.
                    if (messageDaoEntity.getDataType() == 0) {
                        copyText.setVisibility(View.VISIBLE);
                        copyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                                ClipboardManager copy = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                copy.setText(textBean.getMsgContent());
                                ToastUtils.showMsg("内容已复制");
                            }
                        });
                    }
                }
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                int viewWidth = view.getMeasuredWidth();
                // Places the popup half a view-width left of the pressed view and 80 px above it.
                // For example, a view at x=300 that is 200 wide puts the popup's left edge at 300
                // + 100 − 200 = 200.
                popupwindow.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + view.getWidth() / 2 - viewWidth, pos[1] - 80);
                // Withdraw is shown only for messages sent by the signed-in user, compared against
                // the stored "userId".
                if (messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                    withdraw.setVisibility(View.GONE);
                } else {
                    withdraw.setVisibility(View.VISIBLE);
                }
                quote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupwindow.dismiss();
                        String parentId = null;
                        String msgContent = null;
                        // The quote preview is text for type 0, a placeholder for images (2) and
                        // videos (3), and null for any other type.
                        if (messageDaoEntity.getDataType() == 0) {
                            TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                            msgContent = textBean.getMsgContent();
                            if (textBean.getMessageDaoEntity() != null) {
                                parentId = textBean.getMessageDaoEntity().getParentMsgId();
                            }
                        } else if (messageDaoEntity.getDataType() == 2) {
                            msgContent = "[图片]";
                        } else if (messageDaoEntity.getDataType() == 3) {
                            msgContent = "[视频]";
                        }
                        ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                        ekBar.getQuoteTv().setText(msgContent);
                        // Clears a pending group task so that only the quote travels with the next
                        // message.
                        msgFlowBean = null;
                        // quoteEntity is the same object as the list item, so setting its parent
                        // id below also changes the entry shown in the list.
                        quoteEntity = messageDaoEntity;
                        quoteEntity.setParentMsgId(parentId);
                        // Keeps quote chains pointing at their first message. A message with no
                        // parent becomes the parent itself, and a quote of a quote reuses the
                        // existing parent id.
                        if (messageDaoEntity.getParentMsgId() == null) {
                            quoteEntity.setParentMsgId(messageDaoEntity.getMsgId());
                        } else {
                            quoteEntity.setParentMsgId(messageDaoEntity.getParentMsgId());
                        }
                    }
                });
                withdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupwindow.dismiss();
                        int mine = SpUtils.readIntData("userId");
                        // One-to-one conversations are keyed "smaller-larger". For example,
                        // mine=12 and target=7 give "7-12". Groups and the notice feed use
                        // targetId alone.
                        String groupId = oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + "");
                        Map<String, Object> map = new HashMap<>();
                        map.put("msgId", messageDaoEntity.getMsgId());
                        map.put("groupId", groupId);
                        ((ChatPresenter) p).requestWithdraw(map);
                    }
                });
                transpond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupwindow.dismiss();
                        // The single message is queued in checkMsgList, and the picker result
                        // comes back under request code 1855.
                        checkMsgList.add(messageDaoEntity);
                        Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                        CheckBean checkBean = new CheckBean();
                        checkBean.setCheckUserList(new ArrayList<>());
                        // The picker opens with an empty preselection.
                        intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                        intent.putExtra("addUser", 1);
                        intent.putExtra("showGroup", true);
                        intent.putExtra("selectGroup", true);
                        intent.putExtra("showCon", false);
                        startActivityForResult(intent, 1855);
                    }
                });
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enters multi-select: the list shows check boxes and the input bar
                        // switches to mode 2 (the forward/delete/collect/cancel bar).
                        choiceMsg = true;
                        checkMsg();
                        initInputView(oppositeType, 2);
                        popupwindow.dismiss();
                    }
                });
                ding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Only a one-to-one chat pre-fills the recipient. For groups the list
                        // stays empty and the groupId carries the target.
                        List<Integer> userId = new ArrayList<>();
                        if (oppositeType == 0) {
                            userId.add(targetId);
                        }
                        int mine = SpUtils.readIntData("userId");
                        // Same groupId rule as withdraw: smaller id first for one-to-one,
                        // otherwise targetId.
                        bundle.putString("groupId", oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + ""));
                        bundle.putString("userIds", new Gson().toJson(userId));
                        bundle.putString("messageDaoEntity", new Gson().toJson(messageDaoEntity));
                        startPage(bundle, StartDingActivity.class);
                        popupwindow.dismiss();
                    }
                });

            }
        });

        msgAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MessageDaoEntity messageDaoEntity = (MessageDaoEntity) adapter.getData().get(position);
                // Long-pressing another member's avatar in a group inserts an @mention instead of
                // opening the menu.
                if (view.getId() == R.id.avatar_iv && oppositeType == 1 && messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(messageDaoEntity.getWhoSend());
                    // Cleared first so only this one mention is pending. The label is "@" plus the
                    // nickname, or the Chinese name when the nickname is null.
                    remindUserList.clear();
                    if (userInfoBean.getNickName() == null) {
                        remindUserList.add(new TextBean.RemindUser("@" + userInfoBean.getCnName(), messageDaoEntity.getWhoSend(), 0));
                    } else {
                        remindUserList.add(new TextBean.RemindUser("@" + userInfoBean.getNickName(), messageDaoEntity.getWhoSend(), 0));
                    }
                    showKeyBoard();
                    addRemind();
                } else {
                    initmPopupWindowView();
                    int viewWidth = view.getMeasuredWidth();
                    int viewHeight = view.getMeasuredHeight();
                    int[] pos = new int[2];
                    long_view.getLocationOnScreen(pos);
//                    提供弹出时居中于要显示的父控件
                    popupwindow.showAtLocation(long_view, Gravity.NO_GRAVITY, pos[0] + long_view.getWidth() / 2 - viewWidth / 2, pos[1] - viewHeight);

                    if (messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                        withdraw.setVisibility(View.GONE);
                    } else {
                        withdraw.setVisibility(View.VISIBLE);
                    }

                    quote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            String msgContent = null;
                            if (messageDaoEntity.getDataType() == 0) {
                                TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                                msgContent = textBean.getMsgContent();
                            } else if (messageDaoEntity.getDataType() == 2) {
                                msgContent = "[图片]";
                            } else if (messageDaoEntity.getDataType() == 3) {
                                msgContent = "[视频]";
                            }
                            ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                            ekBar.getQuoteTv().setText(msgContent);
                            msgFlowBean = null;
                            quoteEntity = messageDaoEntity;
                            popupwindow.dismiss();
                            // In this path the quoted message's own id always becomes the parent,
                            // whatever parent it already has.
                            String parentMsgId = messageDaoEntity.getMsgId();
                            ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                            ekBar.getQuoteTv().setText(msgContent);
                            msgFlowBean = null;
                            quoteEntity = messageDaoEntity;
                            quoteEntity.setParentMsgId(parentMsgId);
                        }
                    });
                    withdraw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            int mine = SpUtils.readIntData("userId");
                            String groupId = oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + "");
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgId", messageDaoEntity.getMsgId());
                            map.put("groupId", groupId);
                            ((ChatPresenter) p).requestWithdraw(map);
                        }
                    });
                    transpond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            checkMsgList.add(messageDaoEntity);
                            Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                            CheckBean checkBean = new CheckBean();
                            checkBean.setCheckUserList(new ArrayList<>());
                            intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                            intent.putExtra("addUser", 1);
                            intent.putExtra("showGroup", true);
                            intent.putExtra("selectGroup", true);
                            intent.putExtra("showCon", false);
                            startActivityForResult(intent, 1855);
                        }
                    });
                    choice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choiceMsg = true;
                            checkMsg();
                            initInputView(oppositeType, 2);
                            popupwindow.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MessageDaoEntity> data = adapter.getData();
                MessageDaoEntity messageDaoEntity = (MessageDaoEntity) adapter.getData().get(position);
                // Tapping the status icon offers a resend. The entity is resent to the same target
                // and type, together with senderBean.
                if (view.getId() == R.id.msg_status_iv) {
                    new AlertDialog.Builder(view.getContext()).setTitle("您要重发该消息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallBackUtils.reSend(messageDaoEntity, targetId, oppositeType, senderBean);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (view.getId() == R.id.avatar_iv) {
                    Bundle bundle = new Bundle();
                    bundle.putString("username", messageDaoEntity.getOppositeName());
                    bundle.putInt("userid", messageDaoEntity.getWhoSend());
                    bundle.putInt("from", 2);
                    startPage(bundle, UserDetailActivity.class);
                } else if (view.getId() == R.id.check_msg_ll || view.getId() == R.id.msg_check) {
                    boolean continu = false;
                    for (int i = 0; i < checkMsgList.size(); i++) {
                        if (checkMsgList.get(i).getMsgId().equals(messageDaoEntity.getMsgId())) {
                            checkMsgList.remove(i);
                            bitmaps.remove(getBitmapFromView(view));
                            continu = true;
                        }
                    }
                    if (!continu) {
                        // The sender name is resolved before the message is queued so that
                        // forwarded copies carry it. The nickname wins unless it is null or empty.
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(messageDaoEntity.getWhoSend());
                        if (userInfoBean != null) {
                            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                                messageDaoEntity.setWhoSendName(userInfoBean.getNickName());
                            } else {
                                messageDaoEntity.setWhoSendName(userInfoBean.getCnName());
                            }
                        } else {
                            // A user missing from the cache is requested from the server, except
                            // for types 2 and 3.
                            if (oppositeType != 3 && oppositeType != 2) {
                                CallBackUtils.requestOneUser(messageDaoEntity.getWhoSend());
                            }
                        }
                        checkMsgList.add(messageDaoEntity);
                        bitmaps.add(getBitmapFromView(view));
                    }
                    checkMsg();
                } else {
                    Intent intent = new Intent();
                    switch (messageDaoEntity.getDataType()) {
                        case 0://文本
                            TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                            // Tapping the quote block of an ordinary text (textType 0) opens the
                            // chain of messages sharing its parent id.
                            if (view.getId() == R.id.quote_ll && textBean.getTextType() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("optype", oppositeType);
                                bundle.putInt("targetId", targetId);
                                bundle.putString("notName", notName);
                                bundle.putString("groupName", groupName);
                                bundle.putString("parentId", textBean.getMessageDaoEntity().getParentMsgId());
                                startPage(bundle, MoreQuoteActivity.class);
                            }
                            // textType 1 is a web link, 3 opens a group flow and 4 opens a group
                            // announcement. Any other textType does nothing here.
                            if (textBean.getTextType() == 1) {   //网页链接
                                Bundle bundle = new Bundle();
                                bundle.putString("url", textBean.getWebUrl());
                                bundle.putString("title", textBean.getWebTitle());
                                bundle.putString("json", null);
                                startPage(bundle, WebViewActivity.class);
                            } else if (textBean.getTextType() == 3) { //查看流程详情

                                Bundle bundle = new Bundle();
                                bundle.putInt("taskId", textBean.getTaskId());
                                bundle.putInt("groupId", targetId);
                                bundle.putString("taskTitle", textBean.getTaskTitle());
                                startPage(bundle, GroupFlowDetailsActivity.class);

                            } else if (textBean.getTextType() == 4) {  //查看公告详情
                                Bundle bundle = new Bundle();
                                bundle.putInt("taskId", textBean.getTaskId());
                                bundle.putInt("groupId", targetId);
                                bundle.putString("taskTitle", textBean.getTaskTitle());
                                startPage(bundle, GroupAfficheDetailsActivity.class);
                            }
                            break;
                        case 1:  //音频
                            AudioBean audioBean = myGson.fromJson(messageDaoEntity.getMsg(), AudioBean.class);
                            // A local copy is played directly. Otherwise the file is downloaded by
                            // its fid under the audio name and tagged with the msgId.
                            if (fileIsExists(audioBean.getPath())) {
                                PlayAudio(audioBean.getAudioName(), view);
                            } else {
                                downloadFile(HttpImpl.FileUrl + audioBean.getFid(), audioBean.getAudioName(), view, messageDaoEntity.getMsgId());
                            }
                            break;
                        case 2:  //图片

                            // The preview gallery is every image message currently in the adapter,
                            // in list order, not only the tapped one.
                            List<Rect> imgRect = new ArrayList<>();
                            List<ImgBean> urlList = new ArrayList<>();
                            ArrayList<Object> urlS = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getDataType() == 2) {
                                    imgRect.add(JMatrixUtil.getDrawableBoundsInView((ImageView) view.findViewById(R.id.msg_img)));
                                    urlList.add(myGson.fromJson(data.get(i).getMsg(), ImgBean.class));
                                }
                            }

                            for (int i = 0; i < urlList.size(); i++) {
                                // A local file is preferred. Otherwise the server URL is built
                                // from the image file id.
                                if (fileIsExists(urlList.get(i).getImgUrl())) {
                                    //本地已存在
                                    urlS.add(urlList.get(i).getImgUrl());
                                } else {
                                    //本地不存在
                                    urlS.add(HttpImpl.FileUrl + urlList.get(i).getImgFileId());
                                }
                            }

                            // Stays 0 when no uid matches. When several images share a uid, the
                            // last match wins.
                            int index = 0;
                            ImgBean chat = myGson.fromJson(messageDaoEntity.getMsg(), ImgBean.class);
                            for (int j = 0; j < urlList.size(); j++) {
                                if (urlList.get(j).getUid().equals(chat.getUid())) {
                                    index = j;
                                }
                            }
                            MyImagePreview.getInstance().setContext(ChatActivity.this).setIndex(index)//点击第几张
                                    .setZoomTransitionDuration(400).setImageList(urlS)
                                    .setEnableDragClose(true).setLoadStrategy(MyImagePreview.LoadStrategy.AlwaysOrigin)
                                    .start();
                            break;
                        case 3:  //视频
                            VideoBean videoBean = myGson.fromJson(messageDaoEntity.getMsg(), VideoBean.class);
                            Bundle videoBundle = new Bundle();
                            // A local video is passed by path. Otherwise only file ids are passed,
                            // so GsyActivity receives either "url" or "fid", never both.
                            if (fileIsExists(videoBean.getVideoUrl())) {
                                videoBundle.putString("url", videoBean.getVideoUrl());
                                videoBundle.putString("thumbUrl", videoBean.getVideoThumbUrl());
                                videoBundle.putString("name", videoBean.getVideoName());
                                Log.i(TAG, "onItemChildClick: " + videoBean.getVideoName());
                                startPage(videoBundle, GsyActivity.class);
                            } else {
                                videoBundle.putString("fid", videoBean.getVideoFid());
                                videoBundle.putString("thumbFid", videoBean.getVideoThumbFId());
                                videoBundle.putString("name", videoBean.getVideoName());
                                startPage(videoBundle, GsyActivity.class);
                            }
                            break;
                        case 6:  //地图
                            LocationBean locationBean = myGson.fromJson(messageDaoEntity.getMsg(), LocationBean.class);
                            Bundle locBundle = new Bundle();
                            locBundle.putInt("id", targetId);
                            locBundle.putDouble("lat", locationBean.getLatitude());
                            locBundle.putDouble("lng", locationBean.getLongitude());
                            startPage(locBundle, ChatNavigationActivity.class);
                            break;
                        case 5: //oa通知

                            Map<String, Object> map = new HashMap<>();
                            // OA actions need a locally cached ExamineBean. Without one, every tap
                            // on this message is ignored.
                            if (messageDaoEntity.getMsg() != null) {

                                OaBackEntity backEntity = myGson.fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                                ExamineBean examineBean = CallBackUtils.loadOneExamine(backEntity.getId());
                                LogUtils.json(examineBean);
                                if (examineBean != null) {
                                    map.put("taskId", examineBean.getTaskId());    //请求参数
                                    switch (view.getId()) {
                                        // Approve sends result 1, reject sends result 2, both
                                        // keyed by the cached task id.
                                        case R.id.examine_yes:    //同意
                                            map.put("result", 1);
                                            ((ChatPresenter) p).requestTaskAudit(map);
                                            break;
                                        case R.id.examine_no:     //拒绝
                                            map.put("result", 2);
                                            ((ChatPresenter) p).requestTaskAudit(map);
                                            break;
                                        case R.id.go_dispose:    //去处理
                                        case R.id.bubble_rl:
                                            OaIdClass oaIdClass = new OaIdClass();
                                            oaIdClass.setId(examineBean.getExamineId());
                                            oaIdClass.setCode(examineBean.getCode());
                                            Bundle webBundle = new Bundle();
                                            // The page URL carries the signed-in user id; the item
                                            // itself travels in the "json" extra.
                                            webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                            webBundle.putString("title", examineBean.getTitle());
                                            webBundle.putString("json", myGson.toJson(oaIdClass));
                                            // formChat is true only when the item has a task id.
                                            if (examineBean.getTaskId() == null) {
                                                webBundle.putBoolean("formChat", false);
                                            } else {
                                                webBundle.putBoolean("formChat", true);
                                            }
                                            webBundle.putString("id", examineBean.getCode());
                                            startPage(webBundle, WebViewActivity.class);
                                            break;
                                        default:
                                            break;

                                    }
                                }

                            }
                            break;
                        case 4:  //文件
                            FileBean file = myGson.fromJson(messageDaoEntity.getMsg(), FileBean.class);
                            LogUtils.json(file);
                            try {
                                com.jaldelia.jaldelia.db.FileBean fileBean = new com.jaldelia.jaldelia.db.FileBean();
                                fileBean.setFileUrl(file.getFileFid());
                                fileBean.setFileName(file.getFileName());
                                fileBean.setFilePath(file.getFileUrl());
                                // The type is the text between the first and second dots, after
                                // quotes are removed. For example, "report.pdf" gives "pdf" but
                                // "a.b.pdf" gives "b". A name with no dot throws
                                // ArrayIndexOutOfBoundsException, and a null name throws
                                // NullPointerException; both are reported by toast.
                                fileBean.setFileType(file.getFileName().replace("\"", "").split("\\.")[1]);
                                OtherFileUtils.openFile(fileBean, view.getContext());
                            } catch (NullPointerException e) {
                                ToastUtils.showMsg("必要参数为空");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ToastUtils.showMsg("必要参数有误");
                            }

                            break;

                        case 20: //信息约定

                            DingBean dingBean = myGson.fromJson(messageDaoEntity.getMsg(), DingBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", dingBean.getTaskId());
                            startPage(bundle, DingInfoActivity.class);

                            break;
                        case 11:

                            GroupNewUserEntity groupNewUserEntity = myGson.fromJson(messageDaoEntity.getMsg(), GroupNewUserEntity.class);
                            Map<String, Object> confirmMap = new HashMap<>();
                            confirmMap.put("groupId", groupNewUserEntity.getGroupId() + "");
                            confirmMap.put("msgId", messageDaoEntity.getMsgId() + "");
                            confirmMap.put("user", groupNewUserEntity.getUser());
                            // Accepting sends status 1 and declining sends status 2. Any other
                            // child view sends the request without a status key.
                            if (view.getId() == R.id.invite_yes) {
                                confirmMap.put("status", 1);
                            } else if (view.getId() == R.id.invite_no) {
                                confirmMap.put("status", 2);
                            }
                            ((ChatPresenter) p).confirmAdd(confirmMap);
                            break;

                            case 12: //聊天记录转发

                                TransmitBean transmitBean = new Gson().fromJson(messageDaoEntity.getMsg(), TransmitBean.class);
                                Bundle transBundle = new Bundle();
                                transBundle.putString("msgEntity",messageDaoEntity.getMsg());
                                startPage(transBundle, MessageActivityActivity.class);
                                break;

                        case 13:
                             GroupFlowBean task = new Gson().fromJson(messageDaoEntity.getMsg(),GroupFlowBean.class);
                               // The flow's creator finishes it from this button. Anyone else
                               // attaches the task to their next message instead.
                               if(view.getId()==R.id.flow_send){
                                  //完结流程
                                   if( task.getCreatedBy()==SpUtils.readIntData("userId")){
                                       Map<String, Object> params = new HashMap<>();
                                       params.put("id", task.getFlowId());
                                       params.put("groupId", targetId);
                                       ((ChatPresenter) p).requestFinishFlow(params);
                                   }
                                   else {
                                       //发送
                                       msgFlowBean=new GroupFlowBean();
                                       // Clears a pending quote so that only the task travels with
                                       // the next message.
                                       quoteEntity=null;
                                       msgFlowBean.setFlowId(task.getFlowId());
                                       msgFlowBean.setTaskName(task.getTaskName());
                                       ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                                       ekBar.getQuoteTv().setText("群任务:"+task.getTaskName());
                                   }
                               }
                               else {
                                   //查看流程详情
                                   Bundle flowDetailBundle = new Bundle();

                                   flowDetailBundle.putInt("taskId", task.getFlowId());
                                   flowDetailBundle.putInt("groupId", targetId);
                                   flowDetailBundle.putString("taskTitle", task.getTaskName());
                                   startPage(flowDetailBundle, GroupFlowDetailsActivity.class);
                               }

                            break;

                            case 16:   //OA评论

                                // The comment JSON is parsed only for its id, which is used to
                                // find the cached examine record. Nothing opens when the record is
                                // missing.
                                ExamineBean examineBean = CallBackUtils.loadOneExamine(myGson.fromJson(messageDaoEntity.getMsg(),
                                        ExamineCommentBean.class).getId());
                                if(examineBean!=null){
                                    OaIdClass oaIdClass = new OaIdClass();
                                    oaIdClass.setId(examineBean.getExamineId());
                                    oaIdClass.setCode(examineBean.getCode());
                                    String json2 = new Gson().toJson(oaIdClass);
                                    Bundle webBundle = new Bundle();
                                    try {
                                        webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));
                                        webBundle.putString("title", examineBean.getTitle());
                                        webBundle.putString("json", json2);
                                        if (examineBean.getTaskId() == null) {
                                            webBundle.putBoolean("formChat", false);
                                        } else {
                                            webBundle.putBoolean("formChat", true);
                                        }
                                        webBundle.putString("id", examineBean.getCode());
                                        startPage(webBundle, WebViewActivity.class);
                                    }catch (NullPointerException e){

                                    }
                                }

                                  break;

                            case 17:    //OA 消息@
                                ExamineCommentBean examineMsgBean = new Gson().fromJson(messageDaoEntity.getMsg(), ExamineCommentBean.class);

                                ExamineBean examineMsg = CallBackUtils.loadOneExamine(myGson.fromJson(messageDaoEntity.getMsg(),
                                        ExamineCommentBean.class).getId());
                                OaIdClass idClass = new OaIdClass();
                                if(examineMsg!=null){
                                    idClass.setCode(examineMsg.getCode());
                                    // The code comes from the cached record, but the id comes from
                                    // the comment message itself. formChat is always true here.
                                    idClass.setId(examineMsgBean.getId());

                                    Bundle msgAtBundle = new Bundle();
                                    msgAtBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));
                                    msgAtBundle.putString("title", examineMsgBean.getTitle());
                                    msgAtBundle.putString("json", myGson.toJson(idClass));
                                    msgAtBundle.putBoolean("formChat", true);
                                    msgAtBundle.putString("id", examineMsg.getCode());
                                    startPage(msgAtBundle, WebViewActivity.class);
                                }


                                break;

                            case 18:   //oa流程阶段详情

                                TimerBean timerBean = myGson.fromJson(messageDaoEntity.getMsg(), TimerBean.class);
                                OaIdClass oaIdClass = new OaIdClass();
                                // Only the code is set, so the page receives a null id.
                                oaIdClass.setCode(timerBean.getCode());

                                String json = new Gson().toJson(oaIdClass);
                                Bundle timerBundle = new Bundle();
                                try {
                                    timerBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                    timerBundle.putString("title", timerBean.getTitle());
                                    timerBundle.putString("json", json);
                                    timerBundle.putBoolean("formChat", true);

                                    startPage(timerBundle, WebViewActivity.class);
                                }catch (NullPointerException e) {

                                }
                                break;

                        default:
                            break;
                    }
                }
            }
        });


        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);//加载头布局
        classicsHeader.setEnableLastTime(false);//不启用刷新的时间
        // The header text shown while pulling down to load earlier messages.
        classicsHeader.setLastUpdateText("加载更多");
        refresh.setRefreshHeader(classicsHeader);
        refresh.setRefreshFooter(new ClassicsFooter(this));
        refresh.setOnRefreshLoadMoreListener(this);
        refresh.setEnableOverScrollDrag(false);
        showMenu = (ImageView) findViewById(R.id.show_menu);
        showMenu.setVisibility(View.VISIBLE);
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finalType is fixed by this point, which lets the listener read it. One-to-one
                // opens the contact page; groups open settings under request code 1040. Type 2
                // does nothing.
                if (finalType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userid", targetId);
                    startPage(bundle, ChatSingleActivity.class);
                } else if (finalType == 1) {
                    Intent intent = new Intent(view.getContext(), ChatGroupActivity.class);
                    intent.putExtra("id", targetId);
                    startActivityForResult(intent, 1040);
                }
            }
        });

        ekBar.getQuoteCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ekBar.getQuoteLl().setVisibility(View.GONE);
            }
        });

        ekBar.getEtChat().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Backspace right after a mention (text ending in a space, with an "@" present)
                // removes the whole mention via subRemind and moves the cursor to the end.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    String content = ekBar.getEtChat().getText().toString();
                    int index = content.lastIndexOf("@");
                    //最后一位是空格  有@符合
                    if (content.endsWith(" ") && index > -1){
                        //删除@和空格
                        content = subRemind(content);
                        ekBar.getEtChat().setText(content);
                        ekBar.getEtChat().setSelection(ekBar.getEtChat().length());
                        // Consumes the key so the normal one-character delete does not run as
                        // well.
                        return true;
                    }
                }
                return false;
            }
        });
        LinearLayout transmitLl = ekBar.findViewById(R.id.transmit_ll);
        LinearLayout deleteLl = ekBar.findViewById(R.id.delete_ll);
        LinearLayout collectLl = ekBar.findViewById(R.id.collect_ll);
        LinearLayout cancelLl = ekBar.findViewById(R.id.cancel_ll);
        transmitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding the selection needs at least one checked message, and the result
                // returns under request code 1854 to keep it apart from single-message forwarding.
                if (checkMsgList.size() > 0) {
                    Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                    CheckBean checkBean = new CheckBean();
                    checkBean.setCheckUserList(new ArrayList<>());
                    intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                    intent.putExtra("addUser", 1);
                    intent.putExtra("showGroup", true);
                    intent.putExtra("selectGroup", true);
                    intent.putExtra("showCon", false);
                    startActivityForResult(intent, 1854);
                }
            }
        });
        deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        collectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves multi-select and hides the choice bar. checkMsgList and bitmaps are not
                // cleared here.
                choiceMsg = false;
                checkMsg();
                ekBar.hideChoiceLl();
            }
        });
        //Flow滑动栏
        slidingMenu = findViewById(R.id.slidingMenu);
        chatFlowRv = findViewById(R.id.chat_flow_rv);
        flowMore = findViewById(R.id.flow_more);
        topLl = findViewById(R.id.top_ll);

        menuHandle = findViewById(R.id.menu_handle);
        slidingMenu.setOnSwitchListener(new SlidingMenuVertical.OnSwitchListener() {
            @Override
            public void onSwitching(boolean isOpen, int content, int top, int bottom) {
                //切换时实时监听
                Log.i(TAG, "onSwitching: ");
            }

            @Override
            public void onSwitched(boolean isOpen) {
                //切换完成后，isOpen 记录是打开还是关闭状态
                Log.i(TAG, "onSwitched: ");
                startAnimal(isOpen);
            }
        });
        // The flow bar starts hidden.
        slidingMenu.setVisibility(View.GONE);
        menuHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingMenu.handTouch(event);
                return true;
            }
        });
        menuHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: slidingMenu ");
                slidingMenu.open(!slidingMenu.isOpened());
            }
        });
        // The footer link opens OA details (oaProcessType 21, type 1) for one-to-one chats and the
        // group flow list for groups.
        chatFlowAdapter=new ChatFlowAdapter(chatFlowEntities,targetId);
        View inflate = LayoutInflater.from(this).inflate(R.layout.chat_flow_foot,null);
        TextView footMore = inflate.findViewById(R.id.chat_flow_more);
        footMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(oppositeType==0){
                    Intent intent = new Intent(v.getContext(), OaActivity_Details.class);
                    intent.putExtra("oaProcessType",21);
                    intent.putExtra("type",1);
                    intent.putExtra("userId",targetId);
                    startActivity(intent);
                }else {
                    //群流程
                    Bundle flowListBundle = new Bundle();
                    flowListBundle.putString("groupId",targetId+"");
                    startPage(flowListBundle,GroupFlowListActivity.class);
                }
            }
        });
        chatFlowAdapter.addFooterView(inflate);
        chatFlowRv.setAdapter(chatFlowAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setStackFromEnd(true);
        chatFlowRv.setLayoutManager(llm);
        chatFlowRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        chatFlowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatFlowEntity flowEntity = (ChatFlowEntity) adapter.getData().get(position);
                // Flow-bar items: 0 is an OA task, 1 a group flow and 3 a group announcement.
                // Other types are ignored.
                switch (flowEntity.getType()){
                    case 0:
                        OAItemEntity.DataBeanX.DataBean dataBean = myGson.fromJson(flowEntity.getItem(), OAItemEntity.DataBeanX.DataBean.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("taskId", dataBean.getTaskId());
                        switch (view.getId()) {
                            case R.id.flow_yes:    //同意
                                map.put("result", 1);
                                ((ChatPresenter) p).requestTaskAudit(map);
                                break;
                            case R.id.flow_no:     //拒绝
                                map.put("result", 2);
                                ((ChatPresenter) p).requestTaskAudit(map);
                                break;
                            case R.id.go_dispose:    //去处理
                            case R.id.flow_item_layout:
                                // Copies id into examineId before serializing, so the page
                                // receives both fields.
                                dataBean.setExamineId(dataBean.getId());
                                String json = myGson.toJson(dataBean);
                                Bundle webBundle = new Bundle();
                                webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                webBundle.putString("title", dataBean.getTitle());
                                webBundle.putString("json", json);
                                if (dataBean.getTaskId() == null) {
                                    webBundle.putBoolean("formChat", false);
                                } else {
                                    webBundle.putBoolean("formChat", true);
                                }
                                webBundle.putString("id", dataBean.getCodeX());
                                startPage(webBundle, WebViewActivity.class);
                                break;
                            default:
                                break;

                        }
                        break;
                    case 1:
                        GroupFlowListEntity.DataBeanX.DataBean groupFlowBean = new Gson().fromJson(flowEntity.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class);
                        //查看流程详情
                        Bundle flowDetailBundle = new Bundle();
                        flowDetailBundle.putInt("taskId", groupFlowBean.getId());
                        flowDetailBundle.putInt("groupId", targetId);
                        flowDetailBundle.putString("taskTitle", groupFlowBean.getTaskName());
                        startPage(flowDetailBundle, GroupFlowDetailsActivity.class);
                        break;
                    case 3:
                        GroupAfficheEntity groupAfficheEntity = new Gson().fromJson(flowEntity.getItem(), GroupAfficheEntity.class);
                        if(view.getId()==R.id.receive_ll){
                            // The progress dialog is shown before the update request.
                            showDialog();
                            Map<String, Object> params = new HashMap<>();
                            params.put("id",groupAfficheEntity.getId());
                            // Marks only the signed-in user's entry as checked. The whole
                            // otherConfig, with needConfirm set to true, is then sent back.
                            for (int i = 0; i < groupAfficheEntity.getOtherConfig().getGrideBeans().size(); i++) {
                                if (groupAfficheEntity.getOtherConfig().getGrideBeans().get(i).getUserId() == SpUtils.readIntData("userId")) {
                                    groupAfficheEntity.getOtherConfig().getGrideBeans().get(i).setCheckEd(true);
                                }
                            }
                            groupAfficheEntity.getOtherConfig().setNeedConfirm(true);
                            params.put("otherConfig",groupAfficheEntity.getOtherConfig());
                            ((ChatPresenter) p).requestUpdateAffiche(params);
                        }
                        else {
                            //查看公告详情
                            Bundle groupAfficheBundle = new Bundle();
                            groupAfficheBundle.putInt("taskId", groupAfficheEntity.getId());
                            groupAfficheBundle.putInt("groupId", targetId);
                            groupAfficheBundle.putString("taskTitle",groupAfficheEntity.getTaskName());
                            startPage(groupAfficheBundle, GroupAfficheDetailsActivity.class);
                        }
                        break;
                }
            }
        }
        );

        toolbarTitleLite=findViewById(R.id.toolbar_title_lite);
        // The subtitle shows the user's post only for one-to-one chats whose user is cached.
        if(oppositeType==0){
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(targetId);
            if(userInfoBean!=null){
                toolbarTitleLite.setText(userInfoBean.getPost());
            }
        }

        Log.i(TAG, "initView: 2");
    }

}
