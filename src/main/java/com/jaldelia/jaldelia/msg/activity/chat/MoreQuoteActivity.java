/*
 * Shows one reply thread: the parent message whose id is parentId, plus every text message that
 * quotes that id. It also lets the user send text replies into the thread. initData reads the
 * conversation and thread from the intent extras, calls loadMsg, and registers a ChatInterface
 * whose UpdateMsg reloads the list. loadMsg pulls the whole conversation through
 * CallBackUtils.loadMessage and refills messageList, which MsgAdapter shows. onSendBtnClick
 * attaches the parent to each reply, sends it through CallBackUtils and reloads. loadMsg needs
 * msgAdapter and lvChat, which initView creates.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 多重回复列表页
 */
public class MoreQuoteActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    //话题消息ID
    private String parentId;
    /**
     * Together these pick the conversation passed to CallBackUtils.loadMessage and the receiver of
     * each reply; a missing extra reads as 0.
     */
    private int targetId, optype;
    /**
     * The adapter shares this list, so loadMsg clears and refills it in place instead of replacing
     * it.
     */
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private SmartRefreshLayout refresh;
    private MsgAdapter msgAdapter;
    private TopAutoRefreshListView lvChat;
    /**
     * Set by loadMsg when a loaded message has msgId equal to parentId, and stays null until then.
     */
    private MessageDaoEntity parentEntity;
    /**
     * Read from the intent extras and copied into the SenderBean of every reply.
     */
    private String groupName,notName;
   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing the layout when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        initView();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_more_quote;
    }

    /**
     * The image, audio, call and group hooks of ChatInputActivity are empty here, so only text
     * replies go out from this screen.
     */
    @Override
    protected void onSendImage(String prefix) {

    }

    @Override
    protected void sendAudioMessage(String time, int length, String path) {

    }

    @Override
    protected void onSendBtnClick(TextBean msg) {

            // Receiver and sender both carry the con_id saved in SpUtils, and the sender type is
            // 0.
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), optype);
            ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupName);
            msg.setTextType(0);
            // If the parent was not among the loaded messages, a bare entity holding only the
            // parent id is attached, so the reply is still tied to the thread.
            if (parentEntity==null){
                MessageDaoEntity daoEntity=new MessageDaoEntity();
               daoEntity.setParentMsgId(parentId);
                msg.setMessageDaoEntity(daoEntity);
            }else {
                msg.setMessageDaoEntity(parentEntity);
                // loadMsg matches replies by getMessageDaoEntity().getParentMsgId(), so this id is
                // what brings the sent reply back into the list.
                msg.getMessageDaoEntity().setParentMsgId(parentId);
            }
            // Each send gets a new random UUID and the local time in milliseconds; the sub-code is
            // 3001 in a one-to-one chat (optype 0), 3002 in a group.
            ChatEntity chatEntity = new ChatEntity(300, 0, optype == 0 ? 3001 : 3002, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, msg);
            chatEntity.setNotmessage(msg.getMsgContent());
            CallBackUtils.sendMessage(chatEntity);
            // Reloads right after sending; an UpdateMsg callback also triggers the same reload.
            loadMsg();
    }

    @Override
    protected void onStartGroupFlow() {

    }

    @Override
    protected void onStartGroupAffiche() {

    }

    @Override
    protected void sendCallMessage(int type) {

    }

    @Override
    protected void onStartDingInfo() {

    }

    @Override
    protected void scrollToBottom() {
        // Posting waits until the list has laid out. Math.max keeps the target at 0 for an empty
        // list, where size - 1 would be -1.
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.smoothScrollToPosition(Math.max(messageList.size() - 1, 0));
            }
        });
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {

    }

    @Override
    public void initView() {
        toolbarBack=findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        refresh = findViewById(R.id.refresh);
        lvChat = findViewById(R.id.lv_chat);

        // ekBar is inherited from ChatInputActivity and is assigned here before initInputView.
        ekBar = (ChatKeyBoard) f(R.id.ek_bar);
        initInputView(0,1);

        // A grid with one column gives a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        lvChat.setLayoutManager(manager);
        msgAdapter = new MsgAdapter(messageList, 1);
        lvChat.setAdapter(msgAdapter);
        ekBar.hideOtherSend();
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        // Extras must be present, or the getInt calls fail; a missing optype reads as 0.
        Bundle data = getIntent().getExtras();
        optype = data.getInt("optype");
        targetId = data.getInt("targetId");
        parentId=data.getString("parentId");
        groupName=data.getString("groupName");
        notName=data.getString("notName");
        //加载消息
        loadMsg();
        // Each UpdateMsg rebuilds the whole list from storage.
        new CallBackUtils().setChatInterface(new ChatInterface() {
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
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds messageList from the stored conversation. With parentId "A", suppose text message
     * A, text message B quoting A, and image message C are stored. The list becomes [A, B]. C is
     * kept only if it is the parent itself. Messages with a data type other than 0 or 2, or with a
     * null msgId, are skipped.
     */
    public void loadMsg(){
        //加载消息
        MessageBean messageBean = CallBackUtils.loadMessage(targetId, optype);
        // Clearing first keeps repeated reloads from duplicating entries; if getMsg() is null, the
        // list stays empty.
        messageList.clear();
        if (messageBean.getMsg()!=null){
            // The stored message data is turned into a string and parsed as a JSON array of
            // entities.
            List<MessageDaoEntity> massage = new Gson().fromJson(messageBean.getMsg().toString(),
                    new TypeToken<List<MessageDaoEntity>>() {
                    }.getType());
            for (int i = 0; i <massage.size() ; i++) {
                if (massage.get(i).getMsgId()!=null){
                    if (massage.get(i).getDataType() == 0) {
                        TextBean mb = new Gson().fromJson(massage.get(i).getMsg(), TextBean.class);
                        // The parent is shown without its own quote and with showTask off. It is
                        // serialized back into the entity so the adapter renders the changed bean.
                        if (massage.get(i).getMsgId()!=null&&massage.get(i).getMsgId().equals(parentId)){
                            parentEntity=massage.get(i);
                            mb.setMessageDaoEntity(null);
                            mb.setShowTask(false);
                            massage.get(i).setMsg(new Gson().toJson(mb));
                            messageList.add(massage.get(i));
                        }
                        // The parent's quote was just cleared, so this check cannot add the parent
                        // a second time.
                        if (mb.getMessageDaoEntity()!=null){
                            if (mb.getMessageDaoEntity().getParentMsgId()!=null){
                                if (mb.getMessageDaoEntity().getParentMsgId().equals(parentId)){
                                    mb.setMessageDaoEntity(null);
                                    mb.setShowTask(false);
                                    massage.get(i).setMsg(new Gson().toJson(mb));
                                    messageList.add(massage.get(i));
                                }
                            }
                        }
                    }else if (massage.get(i).getDataType() == 2) {
                        // An image message is only ever the parent; it is serialized back
                        // unchanged.
                        ImgBean mb = new Gson().fromJson(massage.get(i).getMsg(), ImgBean.class);
                        if (massage.get(i).getMsgId()!=null&&massage.get(i).getMsgId().equals(parentId)){
                            parentEntity=massage.get(i);
                            massage.get(i).setMsg(new Gson().toJson(mb));
                            messageList.add(massage.get(i));
                        }
                    }
                }
            }
        }
        // Drops entries with an empty id. The i-- after remove makes the element that shifts into
        // slot i get checked as well.
        for (int i = 0; i <messageList.size(); i++) {
            if (messageList.get(i).getMsgId()==null||messageList.get(i).getMsgId().equals("")){
                messageList.remove(i);
                i--;
            }
        }
        // The adapter refresh and the scroll run on the UI thread, so loadMsg can be called from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataSetChanged();
                lvChat.post(new Runnable() {
                             @Override
                             public void run() {
                                 lvChat.smoothScrollToPosition(Math.max(messageList.size() - 1, 0));
                             }
                         });
            }
        });

        // Long presses on text get an empty handler, which is set again on every reload.
        msgAdapter.setTextViewLongOnclick(new MsgAdapter.TextViewLongOnclick() {
            @Override
            public void textLong(View v, MessageDaoEntity tag) {
            }
        });
    }
}
