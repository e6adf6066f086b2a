/*
 * Shows one group task of a group chat: its rich-text content, read-only, above the chat messages
 * that belong to that task, with an input bar for sending new ones. initData reads taskId, groupId
 * and taskTitle from the intent extras, shows the locally stored messages through loadMsg and asks
 * the presenter for the task details. The presenter answers through refreshView, which merges the
 * server's messages into the shared messageList, sorts them by time and updates the status views.
 * The menu opens a rich-text editor, and its result is sent as an edit request, after which the
 * details are requested again. A ChatInterface registered with CallBackUtils reloads messages on
 * updates and opens a popup for choosing users to @-mention; the chosen users are attached to the
 * next sent message.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageBeanDao;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.EditGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.GroupTaskDetailEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.FinishGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.DividerItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GroupFlowDetailsActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {


    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private SmartRefreshLayout refresh;
    private TopAutoRefreshListView lvChat;
    private MsgAdapter msgAdapter;
    /**
     * Same list instance the adapter is built with in initView, so every change is made in place
     * (add, set, remove) and then announced with notifyDataSetChanged; assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private WMTextEditor flowEd;
    private Button finishBtn;
    /**
     * Read from the intent extras in initData; it filters which stored messages are shown and tags
     * every outgoing message, and is the id for the detail, finish and edit requests.
     */
    private int taskId;
    private String taskTitle;
    private int groupId;
    /**
     * Sender display name for outgoing messages: the local user's nickname, or cnName when the
     * nickname is null or empty; it stays null when the current user is not found locally.
     */
    String notName;
    private GroupBean groupBean;
    /**
     * Latest task detail from the server; null until the first response, which is why remindUser
     * returns early until it is set.
     */
    private GroupTaskDetailEntity groupTaskDetailEntity;
    private ImageView showMenu;
    private ImageView groupFlowStatus;
    private MessageDaoEntity daoEntity;
    private ImageView closePop;
    private TextView moreChoice;
    private ImageView processIv;
    private EditText editRemindUser;
    private RecyclerView remindRv;
    private IndexBar remindIndexBar;
    private TextView remindTvSideBarHint;
    private View remindUserView;
    private PopupWindow remindPop;
    private UserAdapter userAdapter;
    private LinearLayout allUser;
    boolean remindShowCheck = false;
    /**
     * Working list read by addRemind at index 0 only; the item click and the all-users click each
     * refill it before calling addRemind.
     */
    private List<TextBean.RemindUser> remindUserList = new ArrayList<>();
    /**
     * Collects every mention added since the last send; onSendBtnClick attaches it to the outgoing
     * text and then clears it.
     */
    private List<TextBean.RemindUser> remindMsgList = new ArrayList<>();

    /**
     * Sets pan mode so the soft keyboard shifts the window instead of resizing it, asks for
     * storage permissions under request code 10001, then looks up and wires the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                10001);
        initView();

    }


    /**
     * Clicks on this screen go to the anonymous listeners set in initView; this handler does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * These input-bar callbacks inherited from ChatInputActivity are left empty, so audio, call,
     * image, group-flow, affiche and ding actions do nothing on this screen.
     */
    @Override
    protected void sendAudioMessage(String audioPath, int audioTimeLength, String audioName) {

    }

    @Override
    protected void sendCallMessage(int callModel) {

    }

    @Override
    protected void onSendImage(String path) {

    }

    @Override
    protected void onStartGroupFlow() {

    }

    @Override
    protected void onStartGroupAffiche() {

    }

    @Override
    protected void onStartDingInfo() {

    }

    /**
     * Posting defers the scroll until the list has laid out; Math.max keeps the target at 0 when
     * the adapter is empty, e.g. 0 items gives max(0, -1) = 0.
     */
    @Override
    protected void scrollToBottom() {
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.smoothScrollToPosition(Math.max(0, msgAdapter.getItemCount() - 1));

            }
        });
    }

    /**
     * Sends a text message to the group with the task id and title attached, so that loadMsg on
     * any screen for this task can pick it out by taskId. Precondition: groupBean, loaded in
     * initData, must be non-null, because the sender needs the group name.
     */
    @Override
    public void onSendBtnClick(TextBean textBeanNet) {
        // Receiver is the group (groupId) under the stored con_id; the sender carries the current
        // userId, notName and the group's name.
        ChatEntity.ReceiverBean receiver = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);

        ChatEntity.SenderBean sender = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupBean.getName());
        textBeanNet.setTaskId(taskId);
        textBeanNet.setTextType(3);
        textBeanNet.setTaskTitle(taskTitle);
        // Every mention collected since the last send goes along with the message.
        textBeanNet.setRemindUsers(remindMsgList);
        // A random UUID is generated for each message, so two sends of the same text still carry
        // different ids.
        ChatEntity chatEntity = new ChatEntity(300, 0, 3002, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiver, sender, textBeanNet);
        chatEntity.setNotmessage(textBeanNet.getMsgContent());


        CallBackUtils.sendMessage(chatEntity);
        // Reloads from local storage so the message just sent appears in the list.
        loadMsg();
        // Cleared after the send so the next message starts with no mentions.
        remindMsgList.clear();
    }

    /**
     * Rebuilds the visible list from the group's stored message record (fromType 1): it keeps text
     * messages whose taskId matches this task, skips ids already listed, sorts by time, drops
     * entries without an id, then refreshes and scrolls on the main thread.
     */
    public void loadMsg() {
        MessageBean messageBean = CallBackUtils.loadMessage(groupId, 1);


        if (messageList == null) {
            if (messageBean.getMsg() != null) {
                List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < messageDaoEntityList.size(); i++) {
                    if (messageDaoEntityList.get(i).getMsgId() != null) {
                        if (messageDaoEntityList.get(i).getDataType() == 0) {
                            TextBean text = new Gson().fromJson(messageDaoEntityList.get(i).getMsg(), TextBean.class);
                            if (text.getTaskId() == taskId) {
                                text.setMessageDaoEntity(null);
                                text.setShowTask(false);

                                messageDaoEntityList.get(i).setMsg(new Gson().toJson(text));
                                messageList.add(messageDaoEntityList.get(i));
                            }

                        }
                    }


                }
            }
        } else {
            // Nothing is merged when the group has no stored record, but the cleanup and refresh
            // below still run.
            if (messageBean != null) {
                if (messageBean.getMsg() != null) {
                    // The stored msg is a list of per-message JSON strings (the finish branch of
                    // refreshView writes it that way); its toString joins them into a JSON array
                    // that Gson turns into entities.
                    List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                    }.getType());
                    for (int i = 0; i < messageDaoEntityList.size(); i++) {

                        boolean isContains = false;

                        // Linear search by msgId, so calling loadMsg again after an update adds
                        // only new messages and never duplicates one already shown, including
                        // those merged from the server.
                        for (int j = 0; j < messageList.size(); j++) {
                            if (TextUtils.equals(messageList.get(j).getMsgId(), messageDaoEntityList.get(i).getMsgId())) {
                                isContains = true;
                                break;
                            }
                        }


                        if (!isContains) {
                            // Only dataType 0 entries are parsed as TextBean; the rest are never
                            // shown here.
                            if (messageDaoEntityList.get(i).getDataType() == 0) {
                                TextBean text = new Gson().fromJson(messageDaoEntityList.get(i).getMsg(), TextBean.class);
                                if (text.getTaskId() == taskId) {
                                    // The kept copy is re-serialised with showTask false before it
                                    // goes into the list; the stored record itself is not written
                                    // back.
                                    text.setShowTask(false);
                                    messageDaoEntityList.get(i).setMsg(new Gson().toJson(text));
                                    messageList.add(messageDaoEntityList.get(i));
                                }


                            }
                        }


                    }
                    // Bubble sort into ascending time order, needed because new messages are
                    // appended at the end; e.g. times 30, 10, 20 become 10, 20, 30 after the first
                    // pass, and equal times keep their order.
                    for (int i = 0; i < messageList.size(); i++) {
                        for (int j = 0; j < messageList.size() - i - 1; j++) {
                            if (messageList.get(j).getTime() > messageList.get(j + 1).getTime()) {
                                MessageDaoEntity temp = messageList.get(j);
                                messageList.set(j, messageList.get(j + 1));
                                messageList.set(j + 1, temp);
                            }
                        }
                    }
                }
            }
        }
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // entries whose msgId is null or empty are dropped.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            if (messageList.get(i).getMsgId() == null || messageList.get(i).getMsgId().equals("")) {
                messageList.remove(i);
            }
        }

        // The adapter is notified and the list scrolled on the main thread, whichever thread
        // called loadMsg; the inner post waits for the new rows to lay out before scrolling to the
        // last one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataSetChanged();
                lvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        lvChat.smoothScrollToPosition(Math.max(0, msgAdapter.getItemCount() - 1));
                    }
                });
            }
        });
    }

    /**
     * Handles the three presenter responses: task details merge messages and set the status views,
     * a successful finish marks the stored flow message as done, and a finished edit triggers a
     * fresh detail request.
     */
    @Override
    public void refreshView(BaseEntity BaseEntity) {
        if (BaseEntity instanceof GroupTaskDetailEntity) {
            // Closes the progress dialog opened in initData once the details arrive.
            hideDialog();
            groupTaskDetailEntity = (GroupTaskDetailEntity) BaseEntity;
            if (groupTaskDetailEntity != null && groupTaskDetailEntity.getData() != null) {
                if (groupTaskDetailEntity.getData().getTaskName() != null) {
                    toolbarTitle.setText(groupTaskDetailEntity.getData().getTaskName() + "");
                    if (groupTaskDetailEntity.getData().getStatus() == 2) {//该群流程已完成
                        groupFlowStatus.setVisibility(View.VISIBLE);
                        finishBtn.setVisibility(View.GONE);
                        showMenu.setVisibility(View.GONE);
                    } else {
                        groupFlowStatus.setVisibility(View.GONE);
                        // Only the task's creator gets the finish button and menu; for anyone else
                        // the two views keep whatever visibility they already had.
                        if (groupTaskDetailEntity.getData().getCreator() == SpUtils.readIntData("userId")) {//当前用户是群任务的创建者
                            finishBtn.setVisibility(View.VISIBLE);
                            showMenu.setVisibility(View.VISIBLE);
                        }

                    }
                }


                // Renders the task's HTML into the editor, which initView made read-only.
                flowEd.fromHtml(groupTaskDetailEntity.getData().getTaskContent());
                if (groupTaskDetailEntity.getData().getMsgs() != null) {
                    for (int i = 0; i < groupTaskDetailEntity.getData().getMsgs().size(); i++) {
                        GroupTaskDetailEntity.DataBean.MsgsBean msgsBean = groupTaskDetailEntity.getData().getMsgs().get(i);

                        boolean isContains = false;

                        // Skips server messages whose msgId is already listed, so the locally
                        // loaded copies are not duplicated.
                        for (int j = 0; j < messageList.size(); j++) {
                            if (messageList.get(j).getMsgId().equals(msgsBean.getMsgId())) {
                                isContains = true;
                                break;
                            }

                        }
                        // Builds a local entity from the server message; only dataType 0 gets a
                        // body (the text content with showTask false), it is marked as sent, and
                        // the sender's nickname is filled in only when that user is found locally.
                        if (!isContains) {
                            MessageDaoEntity messageBean = new MessageDaoEntity();
                            messageBean.setWhoSend(msgsBean.getSender().getId());
                            messageBean.setMsgType(msgsBean.getMsgType());
                            messageBean.setDataType(msgsBean.getDataType());
                            messageBean.setTime(msgsBean.getTime());
                            messageBean.setMsgId(msgsBean.getMsgId());
                            messageBean.setUid(msgsBean.getUid());
                            if (msgsBean.getDataType() == 0) {
                                TextBean text = new TextBean();
                                text.setMsgContent(msgsBean.getMsgX().getMsgContent());
                                text.setShowTask(false);
                                messageBean.setMsg(new Gson().toJson(text));
                            }
                            messageBean.setSendSuc(1);
                            messageBean.setMsgSubCode(msgsBean.getMsgSubCode());
                            UserInfoBean senderUser = CallBackUtils.loadOneUser(msgsBean.getSender().getId());
                            if (senderUser != null) {
                                messageBean.setWhoSendName(senderUser.getNickName());
                            }
                            messageList.add(messageBean);
                        }
                    }
                }
                // Same ascending time sort as in loadMsg, because server messages were appended
                // after the local ones.
                for (int i = 0; i < messageList.size(); i++) {
                    for (int j = 0; j < messageList.size() - i - 1; j++) {
                        if (messageList.get(j).getTime() > messageList.get(j + 1).getTime()) {
                            MessageDaoEntity temp = messageList.get(j);
                            messageList.set(j, messageList.get(j + 1));
                            messageList.set(j + 1, temp);
                        }
                    }
                }
                msgAdapter.notifyDataSetChanged();


            } else {
                ToastUtils.showMsg("该任务未找到");
            }
        } else if (BaseEntity instanceof FinishGroupFlowEntity) {
            // Only a response whose msg equals "Success" updates anything; any other finish
            // response is ignored.
            if (BaseEntity.msg.equals("Success")) {
                FinishGroupFlowEntity finishGroupFlowEntity = (FinishGroupFlowEntity) BaseEntity;

                //修改本地数据库消息状态
                try {

                    // Loads the single stored message record for this group under the current
                    // userId and con_id; any exception from the query or the rewrite is caught
                    // below, and the status views are then left unchanged.
                    MessageBean messageBean = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class).
                            where(MessageBeanDao.Properties.OppositeId.eq(groupId)).
                            where(MessageBeanDao.Properties.FromType.eq(1))
                            .where(MessageBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId")))
                            .where(MessageBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id")))
                            .unique();
                    if (messageBean != null) {
                        List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                        }.getType());
                        for (int i = 0; i < messageDaoEntityList.size(); i++) {
                            // dataType 13 entries hold a GroupFlowBean; the one whose flowId
                            // equals the finished task's id is set to status 2, the completed
                            // status tested in the detail branch.
                            if (messageDaoEntityList.get(i).getDataType() == 13) {
                                GroupFlowBean groupFlow = new Gson().fromJson(messageDaoEntityList.get(i).getMsg(), GroupFlowBean.class);
                                if (groupFlow.getFlowId() == finishGroupFlowEntity.getData().getId()) {
                                    groupFlow.setStatus(2);
                                    messageDaoEntityList.get(i).setMsg(new Gson().toJson(groupFlow));
                                }
                            }


                        }
                        // Each entity is serialised back to one JSON string, the same
                        // list-of-strings form loadMsg parses, and the record is updated in the
                        // database.
                        List<String> msgList = new ArrayList<>();
                        for (int i = 0; i < messageDaoEntityList.size(); i++) {
                            msgList.add(new Gson().toJson(messageDaoEntityList.get(i)));
                        }
                        messageBean.setMsg(msgList);
                        MessageDaoManager.getInstance().getDaoSession().update(messageBean);
                    }
                    // Shows the completed badge and hides the creator controls, as the detail
                    // branch does for status 2.
                    groupFlowStatus.setVisibility(View.VISIBLE);
                    finishBtn.setVisibility(View.GONE);
                    showMenu.setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtils.json(e);
                    e.printStackTrace();
                }


            }
        } else if (BaseEntity instanceof EditGroupFlowEntity) {
            EditGroupFlowEntity editGroupFlowEntity = (EditGroupFlowEntity) BaseEntity;
            Map<String, Object> params = new HashMap<>();
            // Requests the details again so the edited content and any new messages are shown.
            params.put("id", taskId);
            ((ChatPresenter) p).requestTaskDetail(params);
        }
    }

    /**
     * Finds the views, sets up the input bar and the message list, and attaches the listeners for
     * back, finish and the menu popup.
     */
    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        flowEd = findViewById(R.id.flow_ed);
        flowEd.setEditable(false);
        refresh = findViewById(R.id.refresh);
        lvChat = findViewById(R.id.lv_chat);
        ekBar = f(R.id.ek_bar);
        initInputView(0,1);
        // A one-span vertical grid lays the messages out as a plain vertical list.
        GridLayoutManager ccc = new GridLayoutManager(this, 1);

        ccc.setOrientation(LinearLayoutManager.VERTICAL);
        lvChat.setLayoutManager(ccc);
        // The adapter gets the messageList instance itself, which all the loading code changes in
        // place.
        msgAdapter = new MsgAdapter(messageList,1);
        lvChat.setAdapter(msgAdapter);
        ekBar.hideOtherSend();
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        groupFlowStatus = findViewById(R.id.group_flow_status);
        finishBtn = findViewById(R.id.finish_btn);
        // Sends the task id and groupId to the finish request; refreshView handles the
        // FinishGroupFlowEntity reply.
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Map<String, Object> params = new HashMap<>();
                params.put("id", taskId);
                params.put("groupId", groupId);
                ((ChatPresenter) p).requestFinishFlow(params);
            }
        });
        msgAdapter.setTextViewLongOnclick(new MsgAdapter.TextViewLongOnclick() {
            @Override
            public void textLong(View view, MessageDaoEntity messageDaoEntity) {


            }
        });
        showMenu = findViewById(R.id.show_menu);
        // Each tap inflates a new 400 by 350 pixel popup shown below the menu icon, shifted 320
        // pixels to the left; it is focusable and dismissed by outside touches.
        showMenu.setOnClickListener(new View.OnClickListener() {
            private LinearLayout scanCon;

            @Override
            public void onClick(View view) {
                View propertyView = LayoutInflater.from(view.getContext()).inflate(R.layout.group_flow_menu, null);
                final PopupWindow popupWindow = new PopupWindow(propertyView, 400, 350);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(showMenu, -320, 0, Gravity.CENTER);


                scanCon = propertyView.findViewById(R.id.scan_con);


                // Opens RichTextActivity with the current HTML under "edtext" and closes the
                // popup; the result comes back in onActivityResult under request code 5756.
                scanCon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GroupFlowDetailsActivity.this, RichTextActivity.class);
                        intent.putExtra("edtext", flowEd.getHtml());
                        startActivityForResult(intent, 5756);
                        popupWindow.dismiss();
                    }
                });


            }
        });
    }

    /**
     * Acts only when the request code is 5756 and the result code is 6565: it sends the returned
     * "html" as the new task content, and the EditGroupFlowEntity reply leads to a fresh detail
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5756 && resultCode == 6565) {

            String editTextString = intent.getStringExtra("html");
            Map<String, Object> params = new HashMap<>();
            params.put("taskContent", editTextString);
            params.put("id", taskId);
            ((ChatPresenter) p).requestEditGroupTask(params);
        }

    }

    @Override
    public int bindLayout() {

        // Layout inflated for this screen; it must contain every view id looked up in initView.
        return R.layout.activity_group_flow_details;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Builds the Dagger chat component around this activity and injects it; the other methods use
     * the field p as a ChatPresenter.
     */
    @Override
    public void inject() {
        DaggerChatComponent
                .builder()
                .chatModels(new ChatModels(GroupFlowDetailsActivity.this))
                .build()
                .injectChat(GroupFlowDetailsActivity.this);
    }


    /**
     * Reads the task from the extras (getExtras must be non-null; a missing int key gives 0),
     * resolves the sender name and group, shows local messages at once, then requests the server
     * details behind a progress dialog that refreshView closes.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        taskId = bundle.getInt("taskId");
        groupId = bundle.getInt("groupId");
        taskTitle = bundle.getString("taskTitle");
        UserInfoBean loadOneUserBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        // The group must be found locally, because onSendBtnClick reads its name.
        groupBean = CallBackUtils.loadGroup(groupId);
        if (loadOneUserBean != null) {
            if (loadOneUserBean.getNickName() != null && !loadOneUserBean.getNickName().equals("")) {
                notName = loadOneUserBean.getNickName();
            } else {
                notName = loadOneUserBean.getCnName();
            }
        }
        loadMsg();
        Map<String, Object> params = new HashMap<>();
        params.put("id", taskId);
        ((ChatPresenter) p).requestTaskDetail(params);
        showDialog();
        CallBackUtils callBackUtils = new CallBackUtils();
        // Registers the chat callbacks: message updates reload the list through loadMsg, and
        // remindUser opens the mention picker.
        callBackUtils.setChatInterface(new ChatInterface() {
            @Override
            public void UpdateMsg() {
                // 跟新聊天记录
                loadMsg();


            }

            @Override
            public void clearMsgEd() {

            }

            @Override
            public void remindUser() {
                // The picker lists the task's receiver ids, so it is not shown before the details
                // have arrived.
                if (groupTaskDetailEntity == null || groupTaskDetailEntity.getData() == null) {
                    return;
                }
                initRemindPopupWindowView();
                remindPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });


    }

    @Override
    public void netWorkError(Context mContext) {
        // Network failures from the presenter show the shared error dialog in the given context.
        NetErrorDiaLog.Dialog(mContext);
    }

    @Override
    public void outLogin() {

    }


    /**
     * Builds the mention popup from scratch on each call: a new view, adapter and decorations,
     * listing every receiver of the task that is found locally, with an index bar, a pick-one
     * action and a pick-all action.
     */
    public void initRemindPopupWindowView() {
        remindShowCheck = false;

        remindUserView = getLayoutInflater().inflate(R.layout.remind_user_view, null, false);
        closePop = remindUserView.findViewById(R.id.close_pop);

        moreChoice = remindUserView.findViewById(R.id.more_choice);

        processIv = remindUserView.findViewById(R.id.process_iv);

        editRemindUser = remindUserView.findViewById(R.id.edit_remind_user);

        remindRv = remindUserView.findViewById(R.id.remind_rv);


        remindIndexBar = remindUserView.findViewById(R.id.remind_indexBar);

        remindTvSideBarHint = remindUserView.findViewById(R.id.remind_tvSideBarHint);

        allUser = remindUserView.findViewById(R.id.all_user);


        LinearLayoutManager mManager = new LinearLayoutManager(this);


        remindRv.setLayoutManager(mManager);

        List<GrideBean> grideBeanList = new ArrayList<>();

        // Receivers missing from the local user table are left out; each one shown is named by
        // nickname, or cnName when the nickname is empty, and gets a photo URL built from
        // HttpImpl.FileUrl, or the initial head when there is no photo.
        for (int i = 0; i < groupTaskDetailEntity.getData().getReceiverIds().size(); i++) {
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupTaskDetailEntity.getData().getReceiverIds().get(i));
            if (userInfoBean != null) {
                GrideBean grideBean = new GrideBean();
                grideBean.setUserId(userInfoBean.getUserId());
                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                    grideBean.setName(userInfoBean.getNickName());
                } else {
                    grideBean.setName(userInfoBean.getCnName());
                }
                if (userInfoBean.getPhoto() == null) {
                    grideBean.setUsl(userInfoBean.getInitialHead());
                } else {
                    grideBean.setUsl(HttpImpl.FileUrl + userInfoBean.getPhoto());
                }

                grideBeanList.add(grideBean);
            }
        }


        userAdapter = new UserAdapter(grideBeanList);


        remindRv.addItemDecoration(new TitleItemDecoration(this, grideBeanList));
        //如果add两个，那么按照先后顺序，依次渲染。
        remindRv.addItemDecoration(new DividerItemDecoration(this, 1));
        remindRv.setAdapter(userAdapter);

        userAdapter.notifyDataSetChanged();

        remindIndexBar.setmPressedShowTextView(remindTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(grideBeanList);//设置数据

        //// 创建PopupWindow对象
        remindPop = new PopupWindow(remindUserView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.5) + 800);

        remindPop.setOutsideTouchable(true);
        remindPop.setAnimationStyle(R.style.main_menu_animStyle);
        // Touches on the popup's root view dismiss the popup and null remindPop, so the next
        // remindUser call builds a new one; returning false lets the touch reach other handlers.
        remindUserView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (remindPop != null && remindPop.isShowing()) {
                    remindPop.dismiss();// 关闭
                    remindPop = null;
                }
                return false;
            }
        });

        // A single pick replaces the working list with that user, closes the popup, shows the
        // keyboard and appends the mention to the input field.
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                remindUserList.clear();
                remindUserList.add(new TextBean.RemindUser(grideBean.getName(), grideBean.getUserId(), 0));
                remindPop.dismiss();
                showKeyBoard();
                addRemind();

            }
        });

        // The list is cleared and refilled with one user on each pass, so addRemind, which reads
        // index 0, appends every receiver in turn; e.g. users A and B turn an empty field into "@A
        // @B " and add both to remindMsgList.
        allUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remindUserList.clear();
                for (int i = 0; i < userAdapter.getData().size(); i++) {
                    remindUserList.clear();
                    remindUserList.add(new TextBean.RemindUser(((GrideBean) userAdapter.getData().get(i)).getName()

                            , ((GrideBean) userAdapter.getData().get(i)).getUserId(), 0));
                    addRemind();
                }


                remindPop.dismiss();
                showKeyBoard();


            }
        });


    }

    public void addRemind() {
        String msgContent = ekBar.getEtChat().getText().toString();


        if (!msgContent.endsWith("@")) {
            msgContent = msgContent + "@";
        }

        ekBar.getEtChat().setText(msgContent + remindUserList.get(0).getUserName() + " ");
        // Puts the cursor after the inserted name so further typing follows it.
        ekBar.getEtChat().setSelection(ekBar.getEtChat().length());

        remindMsgList.add(new TextBean.RemindUser(remindUserList.get(0).getUserName(), remindUserList.get(0).getUserId(), remindUserList.get(0).getType()));
    }

    /**
     * 显示输入法
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard onto the chat field only when the input manager is active and the
        // focused view is attached to a window; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.showSoftInput(ekBar.getEtChat(), InputMethodManager.SHOW_FORCED);
            }
        }

    }
}
