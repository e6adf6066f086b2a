package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.AfficheDiscussAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.GroupUserAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.login.TabEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.GroupTaskDetailEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OtherConfigBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 公告展示页面
 */
public class GroupAfficheDetailsActivity extends ChatInputActivity {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView afficheTitle;
    private WMTextEditor afficheContent;
    private CommonTabLayout conTab;
    private RecyclerView readUser;
    private ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
    private int taskId;
    private List<GrideBean> grideBeans = new ArrayList<>();
    private List<GrideBean> userList = new ArrayList<>();
    private GroupUserAdapter groupUserAdapter;
    private TopAutoRefreshListView afficheCommentRv;

    private AfficheDiscussAdapter afficheDiscussAdapter;
    private int groupId;
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private String taskTitle;
    String notName;
    private GroupBean groupBean;
    private LinearLayout needConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //动态申请SDcard权限
        ActivityCompat.requestPermissions(GroupAfficheDetailsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        initView();
    }


    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof GroupTaskDetailEntity) {
            GroupTaskDetailEntity groupTaskDetailEntity = (GroupTaskDetailEntity) baseEntity;
            // The cast has already ruled out null; the data check means a reply without data
            // changes nothing on screen.
            if (groupTaskDetailEntity != null && groupTaskDetailEntity.getData() != null) {
                if (groupTaskDetailEntity.getData().getOtherConfig().isNeedConfirm()) {
                    needConfirm.setVisibility(View.VISIBLE);
                } else {
                    needConfirm.setVisibility(View.GONE);
                }
                // Members are cleared before refilling, so a repeated reply replaces the list
                // instead of appending to it.
                grideBeans.clear();
                afficheContent.fromHtml(groupTaskDetailEntity.getData().getTaskContent());
                toolbarTitle.setText(groupTaskDetailEntity.getData().getTaskName());
                OtherConfigBean otherConfig = groupTaskDetailEntity.getData().getOtherConfig();
                grideBeans.addAll(otherConfig.getGrideBeans());
                // Server comments are merged into messageList by msgId, so ones already loaded
                // from local storage are not added twice.
                for (int i = 0; i < groupTaskDetailEntity.getData().getMsgs().size(); i++) {
                    GroupTaskDetailEntity.DataBean.MsgsBean serverMsg = groupTaskDetailEntity.getData().getMsgs().get(i);
                    boolean listed = false;
                    // listed ends true only when some existing entry has the same msgId; the loop
                    // stops at the first match.
                    for (int j = 0; j < messageList.size(); j++) {
                        if (messageList.get(j).getMsgId().equals(serverMsg.getMsgId())) {
                            listed = true;
                            break;
                        } else {
                            listed = false;
                        }
                    }
                    if (!listed) {
                        MessageDaoEntity messageDaoEntity = new MessageDaoEntity();
                        messageDaoEntity.setWhoSend(serverMsg.getSender().getId());
                        messageDaoEntity.setMsgType(serverMsg.getMsgType());
                        messageDaoEntity.setDataType(serverMsg.getDataType());
                        messageDaoEntity.setTime(serverMsg.getTime());
                        messageDaoEntity.setMsgId(serverMsg.getMsgId());
                        messageDaoEntity.setUid(serverMsg.getUid());
                        // Only text messages (dataType 0) get a message body; other types are
                        // added without one.
                        if (serverMsg.getDataType() == 0) {
                            TextBean valuesEntity = new TextBean();
                            valuesEntity.setMsgContent(serverMsg.getMsgX().getMsgContent());
                            valuesEntity.setShowTask(false);
                            messageDaoEntity.setMsg(new Gson().toJson(valuesEntity));
                        }
                        // Server messages are marked as sent, since they already exist on the
                        // server.
                        messageDaoEntity.setSendSuc(1);
                        messageDaoEntity.setMsgSubCode(serverMsg.getMsgSubCode());
                        UserInfoBean senderUser = CallBackUtils.loadOneUser(serverMsg.getSender().getId());
                        if (senderUser != null) {
                            messageDaoEntity.setWhoSendName(senderUser.getNickName());
                        }
                        messageList.add(messageDaoEntity);
                    }

                }
                // Bubble sort by time, ascending, so the oldest comment comes first; equal times
                // keep their order. Example: times 30, 10, 20 become 10, 20, 30.
                for (int i = 0; i < messageList.size(); i++) {
                    for (int j = 0; j < messageList.size() - i - 1; j++) {//内循环为比较相邻元素的大小
                        if (messageList.get(j).getTime() > messageList.get(j + 1).getTime()) {
                            MessageDaoEntity initialValueEntity = messageList.get(j);
                            messageList.set(j, messageList.get(j + 1));
                            messageList.set((j + 1), initialValueEntity);
                        }
                    }
                }
                afficheDiscussAdapter.notifyDataSetChanged();
                // Each member counts as read when checked and unread otherwise, so read + unread
                // always equals all. Example: 5 members with 2 checked give 已查阅(2), 未查阅(3), 全部(5).
                int readCount = 0;
                int unReadCount = 0;
                int allCount = 0;

                for (int i = 0; i < grideBeans.size(); i++) {
                    if (grideBeans.get(i).isCheckEd()) {
                        readCount++;
                    } else {
                        unReadCount++;
                    }
                    allCount++;
                }
                customTabEntities.add(new TabEntity("已查阅(" + readCount + ")"));
                customTabEntities.add(new TabEntity("未查阅(" + unReadCount + ")"));
                customTabEntities.add(new TabEntity("全部(" + allCount + ")"));
                conTab.setTabData(customTabEntities);
                // Tab 0 is selected first, so userList is filled with the read members to match
                // it.
                conTab.setCurrentTab(0);

                for (int i = 0; i < grideBeans.size(); i++) {
                    if (grideBeans.get(i).isCheckEd()) {
                        userList.add(grideBeans.get(i));
                    }
                }
                groupUserAdapter.notifyDataSetChanged();
                conTab.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // userList is cleared and refilled in place, then the adapter is notified.
                        // Positions 0, 1 and 2 follow the tab order above: read, unread, all.
                        userList.clear();
                        switch (position) {
                            case 0:
                                for (int i = 0; i < grideBeans.size(); i++) {
                                    if (grideBeans.get(i).isCheckEd()) {
                                        userList.add(grideBeans.get(i));
                                    }
                                }
                                break;
                            case 1:
                                for (int i = 0; i < grideBeans.size(); i++) {
                                    if (!grideBeans.get(i).isCheckEd()) {
                                        userList.add(grideBeans.get(i));
                                    }
                                }
                                break;
                            case 2:
                                userList.addAll(grideBeans);
                                break;

                        }
                        groupUserAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                });
            }
        } else {
            // Shown for any reply that is not a task detail.
            ToastUtils.showMsg("未找到该公告");
        }
    }

    @Override
    public void initView() {
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        afficheTitle = (TextView) findViewById(R.id.affiche_title);
        afficheContent = (WMTextEditor) findViewById(R.id.affiche_content);
        conTab = (CommonTabLayout) findViewById(R.id.con_tab);
        readUser = (RecyclerView) findViewById(R.id.read_user);
        afficheCommentRv = (TopAutoRefreshListView) findViewById(R.id.affiche_comment_rv);
        needConfirm = (LinearLayout) findViewById(R.id.need_confirm_ll);
        // The notice body is display only on this screen.
        afficheContent.setEditable(false);
        groupUserAdapter = new GroupUserAdapter(userList);
        readUser.setAdapter(groupUserAdapter);
        // One row of members that scrolls horizontally.
        readUser.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ekBar = (ChatKeyBoard) findViewById(R.id.ek_bar);
        ekBar.hideOtherSend();
        ekBar.hintText("请输入您想发布的评论");
        initInputView(0, 1);
        afficheDiscussAdapter = new AfficheDiscussAdapter(messageList);
        afficheCommentRv.setAdapter(afficheDiscussAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        afficheCommentRv.setLayoutManager(gridLayoutManager);


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_affiche_details;
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }


    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Missing keys give 0 for taskId and groupId.
        taskId = extras.getInt("taskId");
        groupId = extras.getInt("groupId");
        taskTitle = extras.getString("taskTitle");
        toolbarTitle.setText(taskTitle);
        // notName is the nickname, or cnName when the nickname is null or empty. It stays null
        // when the user is not found locally.
        UserInfoBean user = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        groupBean = CallBackUtils.loadGroup(groupId);
        if (user != null) {
            if (user.getNickName() != null && !user.getNickName().equals("")) {
                notName = user.getNickName();
            } else {
                notName = user.getCnName();
            }
        }
        // The task detail is requested from the server, while loadMsg shows locally stored
        // comments right away. The reply is merged in later through refreshView.
        Map map = new HashMap();
        map.put("id", taskId);
        ((ChatPresenter) p).requestTaskDetail(map);
        loadMsg();
        CallBackUtils callBackUtils = new CallBackUtils();
        // Each UpdateMsg callback reloads comments from local storage.
        callBackUtils.setChatInterface(new ChatInterface() {
            @Override
            public void UpdateMsg() {
                loadMsg();
            }

            @Override
            public void clearMsgEd() {

            }

            @Override
            public void remindUser() {

            }
        });
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {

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

    @Override
    protected void onSendImage(String imgPath) {

    }

    @Override
    protected void sendAudioMessage(String uri, int senconds, String name) {

    }

    @Override
    protected void sendCallMessage(int duration) {

    }

    @Override
    protected void onSendBtnClick(TextBean textBean) {
        // The receiver is the group itself; both beans carry the "con_id" value read from SpUtils.
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);
        ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupBean.getName());
        // Tagging the text with taskId is what lets loadMsg pick this comment out of the group's
        // messages.
        textBean.setTaskId(taskId);
        textBean.setTextType(4);
        textBean.setTaskTitle(taskTitle);
        // A random UUID is generated for every send, so each message gets its own identifier.
        ChatEntity chatEntity = new ChatEntity(300, 0, 3002, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, textBean);
        chatEntity.setNotmessage(textBean.getMsgContent());
        CallBackUtils.sendMessage(chatEntity);
        // Reloads right after sending so the new comment shows in the list.
        loadMsg();
    }

    @Override
    protected void scrollToBottom() {

    }

    /**
     * Collects this notice's comments from the group's stored messages. It keeps only text
     * messages whose TextBean taskId equals taskId, skips msgIds already listed, sorts by time and
     * drops entries without a msgId.
     */
    public void loadMsg() {
        MessageBean messageBean = CallBackUtils.loadMessage(groupId, 1);
        if (messageList == null) {//第一次加载
            if (messageBean.getMsg() != null) {
                List<MessageDaoEntity> stored = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < stored.size(); i++) {
                    if (stored.get(i).getMsgId() == null || stored.get(i).getDataType() != 0) {
                        continue;
                    }
                    TextBean valuesEntity = new Gson().fromJson(stored.get(i).getMsg(), TextBean.class);
                    if (valuesEntity.getTaskId() == taskId) {
                        valuesEntity.setMessageDaoEntity(null);
                        valuesEntity.setShowTask(false);
                        stored.get(i).setMsg(new Gson().toJson(valuesEntity));
                        messageList.add(stored.get(i));
                    }
                }
            }
        } else {
            // Update path: stored messages are parsed again and only new msgIds for this task are
            // appended.
            if (messageBean != null && messageBean.getMsg() != null) {//更新数据
                List<MessageDaoEntity> stored = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < stored.size(); i++) {
                    boolean listed = false;
                    for (int j = 0; j < messageList.size(); j++) {
                        if (TextUtils.equals(messageList.get(j).getMsgId(), stored.get(i).getMsgId())) {
                            listed = true;
                            break;
                        } else {
                            listed = false;
                        }
                    }
                    if (!listed) {
                        // Non-text messages are never added here, since only a TextBean carries
                        // the taskId.
                        if (stored.get(i).getDataType() == 0) {
                            TextBean valuesEntity = new Gson().fromJson(stored.get(i).getMsg(), TextBean.class);
                            if (valuesEntity.getTaskId() == taskId) {
                                valuesEntity.setShowTask(false);
                                stored.get(i).setMsg(new Gson().toJson(valuesEntity));
                                messageList.add(stored.get(i));
                            }
                        }
                    }
                }
                for (int i = 0; i < messageList.size(); i++) {
                    for (int j = 0; j < messageList.size() - i - 1; j++) {//内循环为比较相邻元素的大小
                        if (messageList.get(j).getTime() > messageList.get(j + 1).getTime()) {
                            MessageDaoEntity initialValueEntity = messageList.get(j);
                            messageList.set(j, messageList.get(j + 1));
                            messageList.set((j + 1), initialValueEntity);
                        }
                    }
                }
            }
        }
        // After a removal, i is stepped back so the element shifted into slot i is checked too.
        // Example: in [a, "", null, b] both empty entries are removed, leaving [a, b].
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getMsgId() == null || messageList.get(i).getMsgId().equals("")) {
                messageList.remove(i);
                i--;
            }
        }

        // The adapter is notified on the UI thread, so loadMsg can be called from any thread. The
        // scroll is posted to run after that notification.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                afficheDiscussAdapter.notifyDataSetChanged();
                afficheCommentRv.post(new Runnable() {
                    @Override
                    public void run() {
                        afficheCommentRv.smoothScrollToPosition(Math.max(messageList.size() - 1, 0));
                    }
                });
            }
        });
    }

}
