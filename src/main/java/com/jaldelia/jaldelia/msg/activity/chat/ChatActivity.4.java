package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsBeanDao;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private CallBackUtils callBackUtils;
    private ChatInterface chatInterface;
    private String groupName;
    private MsgAdapter msgAdapter;
    private String notName;
    private MessageBean oldMessageBean;
    private int oppositeType;
    private int position;
    private PopupWindow remindPop;
    private int targetId;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private int loadPage = 2;
    private String searchId = null;
    private ChatEntity.SenderBean senderBean;
    private String TAG = "ChatActivity";
    private Gson myGson = new Gson();

    @Override
    public void initData() {
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        if (userInfoBean != null) {
            // The nickname is preferred. The Chinese name is used when the nickname is null or
            // empty.
            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                notName = userInfoBean.getNickName();
            } else {
                notName = userInfoBean.getCnName();
            }
        }
        // 0 treats targetId as a user id, 1 treats it as a group id, and 2 only sets the
        // notification title.
        if (oppositeType == 0) {
            if (CallBackUtils.loadOneUser(targetId) == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", targetId);
                params.put("updatedTime", 0L);
                ((ChatPresenter) p).requestOneUser(params);
            }
        } else if (oppositeType == 1) {
            Log.i(TAG, "initData: 1");
            GroupBean groupBean = CallBackUtils.loadGroup(targetId);
            if (groupBean != null) {
                groupName = groupBean.getName();
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("groupId", "" + targetId);
                params.put("updatedTime", 0L);
            }
        } else if (oppositeType == 2) {
            toolbarTitle.setText("智能工作通知");
        }
        // Built after the name lookups. notName and groupName stay null when the user or group is
        // not stored locally.
        senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupName);//聊天的发送  人信息
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callBackUtils = new CallBackUtils();
        chatInterface = new ChatInterface() {
            @Override
            public void UpdateMsg() {
                // Screen work goes to the main thread. The group-member lookups below stay on the
                // calling thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMsg();//加载消息
                        if (isForeground(ChatActivity.this)) {//当前界面在前台时发送已读同步
                            sendRead();
                            updateExamine();
                        }
                        if (oppositeType == 1) {//假如为群聊的情况。
                            try {
                                ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession()
                                        .queryBuilder(ContactsBean.class).where(ContactsBeanDao.Properties.UserId.eq(targetId))
                                        .where(ContactsBeanDao.Properties.FromType.eq(oppositeType)).unique();
                                // If no matching contact row exists, the exception is caught and
                                // the input view is left unchanged.
                                if (!contactsBean.getExistGroup()) {
                                    ToastUtils.showMsg("您已被移出群聊");
                                    initInputView(oppositeType, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                if (oppositeType == 1) {
                    GroupBean groupBean = CallBackUtils.loadGroup(targetId);
                    if (groupBean != null && groupBean.getGroupUser() != null) {
                        List<GroupUserDaoEntity> groupUserList = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
                        }.getType());
                        // Each member missing from local storage is requested one by one.
                        for (int i = 0; i < groupUserList.size(); i++) {
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupUserList.get(i).getId());
                            if (userInfoBean == null && oppositeType != 2 && oppositeType != 3) {//本地没有该群成员的信息，就需要去请求该用户的信息
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", groupUserList.get(i).getId());
                                params.put("updatedTime", 0L);
                                ((ChatPresenter) p).requestOneUser(params);
                            }
                        }
                    } else {
                        // When the group or its member list is not stored, the whole group is
                        // requested.
                        Map<String, Object> params = new HashMap<>();
                        params.put("groupId", "" + targetId);
                        params.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneGroup(params);
                    }
                }
            }

            @Override
            public void clearMsgEd() {
                loadMsg();
                ToastUtils.showMsg("清除聊天记录成功");
            }

            @Override
            public void remindUser() {//再这里进行群提醒
                if (oppositeType == 1) {
                    initRemindPopupWindowView();
                    remindPop.showAtLocation(ChatActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        };
        callBackUtils.setChatInterface(chatInterface);
        // Without a search target the chat opens at the latest message. Otherwise it scrolls to
        // the offset that loadMsg(searchId) computed.
        if (searchId == null) {
            loadMsg();
            scrollToBottom();
        } else {
            loadMsg(searchId);//实现聊天历史定位，再加载消息，loadMsg内
            scrollToBottom(position);
        }

        //请求分页通知与工作流
        requestPageList();
        updateExamine();
    }

    public void requestPageList() {
        Log.i(TAG, "requestPageList: ");
        // Only types 0 and 1 request a first page of 10. Other types send nothing.
        if (oppositeType == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("initiator", targetId);
            params.put("page", 1);
            params.put("size", 10);
            ((ChatPresenter) p).requestExamineList(params);
        } else if (oppositeType == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("groupId", "" + targetId);
            params.put("page", 1);
            params.put("size", 10);
            params.put("searchType", 3);
            ((ChatPresenter) p).requestGroupFlowList(params);
        }
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    public void loadMsg(String msgId) {
        Log.i(TAG, "loadMsg: ");
        // The old items are cleared and the adapter is told before rebuilding, so the list never
        // shows a mix of old and new entries.
        messageList.clear();
        msgAdapter.notifyDataSetChanged();
        if (oldMessageBean != null) {
            List<MessageDaoEntity> list = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsgId().equals(msgId)) {
                    // The match index fixes the page and the offset within it, e.g. i = 44 gives
                    // loadPage = 45 / 20 = 2 and position = 45 % 20 = 5, so start = list.size() -
                    // 40.
                    loadPage = (i + 1) / 20;
                    position = (i + 1) % 20;
                    int start = list.size() - (loadPage * 20);
                    if (list.size() > 20) {
                        // With more than 20 stored messages, only the tail from start - 1 onward
                        // is shown; a shorter history is shown whole.
                        for (int j = start - 1; j < list.size(); j++) {
                            messageList.add(list.get(j));
                        }
                    } else {
                        messageList.addAll(list);
                    }
                    // This runs for every entry whose msgId matches, not just the first.
                    updateMsg();
                }
            }
        }
    }

    public void downPageLoad(int pageNumber) {//下拉刷新的页码变化区域
        // This local copy hides the field and is re-read from storage on each pull.
        MessageBean oldMessageBean = CallBackUtils.loadMessage(targetId, oppositeType);
        if (oldMessageBean != null) {
            List<MessageDaoEntity> list = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            Log.i(TAG, "downPageLoad: " + loadPage);
            // Full pages of 20 and the leftover count, e.g. 53 stored messages give 2 full pages
            // and 13 left over.
            int thisLoadPage = list.size() / 20;
            int finalPosition = list.size() % 20;
            if (pageNumber <= thisLoadPage) {
                int start = list.size() + (pageNumber * 20);
                int end = list.size() + (pageNumber * 20) - 20 + 2;
                for (int j = start; j < end; j++) {
                    messageList.add(list.get(j));
                }
            } else if (pageNumber == (thisLoadPage + 1)) {
                if (finalPosition > 0) {
                    for (int j = finalPosition; j >= 0; j--) {
                        messageList.add(list.get(j));
                    }
                }
            }

            // loadPage drops by one on every pull while a stored history exists, whether or not
            // any message was added.
            loadPage--;
        }
        // The list is refreshed even when nothing is stored for this conversation.
        partialRefresh();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent: ");
        int newTargetId = intent.getIntExtra("targetid", 0);
        // For the same conversation the intent is handled normally. For another target this
        // instance closes and the intent starts a fresh one, so no state from the old chat is
        // kept.
        if (targetId == newTargetId) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    private View getViewByPosition(int pos, ListView listView) {
        listView.getFirstVisiblePosition();
        listView.getChildCount();
        return null;
    }

}
