package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.StartDingActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.AudioPlayManager;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 聊天
 */
public class ChatActivity extends ChatInputActivity  implements View.OnClickListener, OnRefreshLoadMoreListener {
    /** 布局等控件部分 */
    private TopAutoRefreshListView chatRecyclerView;
    private SmartRefreshLayout refresh;

    private AudioPlayManager audioPlayManager;
    private int targetId;
    private int oppositeType;
    private int msgSubCode;
    private MsgAdapter msgAdapter;
    private String myHead;
    private String oppositeHead;
    private ChatEntity.SenderBean senderBean;
    private List<MsgId> msgIds = new ArrayList<>();
    private String TAG = "ChatActivity";
    private Gson myGson = new Gson();

    private AudioBean audioUids = new AudioBean();

    /**
     * 开启群流程
     */
    @Override
    protected void onStartGroupFlow() {
        Intent intent = new Intent(this, GroupFlowActivity.class);
        List<GrideBean> list = new ArrayList<>();
        List<String> groupUserId = new ArrayList<>();
        GroupBean groupBean = CallBackUtils.loadGroup(targetId);
        if(groupBean!=null&&groupBean.getGroupUser()!=null){
            String grouUserId = groupBean.getGroupUser().toString();
            // The group's member list is stored as JSON text. If there is no group or no member
            // list, nothing is started.
            List<GroupUserDaoEntity> userIds = new Gson().fromJson(grouUserId, new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());

            for (int i = 0; i < userIds.size(); i++) {
                UserInfoBean infoBean = CallBackUtils.loadOneUser(userIds.get(i).getId());
                String infoPhot= null;
                String name = null;
                if(infoBean!=null){
                    // A non-empty photo id becomes a file URL. Otherwise the initial head is used.
                    // For the name, a non-empty nickname wins over cnName.
                    infoPhot = infoBean.getPhoto() != null&&!infoBean.getPhoto().equals("")? HttpImpl.FileUrl + infoBean.getPhoto() : infoBean.getInitialHead();
                    name = infoBean.getNickName() != null&&!infoBean.getNickName().equals("")? infoBean.getNickName(): infoBean.getCnName();
                }else {
                    // When a member is not stored locally, the user is requested from the
                    // presenter, except for opposite types 2 and 3. The entry is still added this
                    // time, with a null photo and name.
                    if(oppositeType!=2&&oppositeType!=3){
                        Map<String, Object> mapg = new HashMap<>();
                        mapg.put("id", userIds.get(i).getId());
                        mapg.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneUser(mapg);
                    }

                }
                GrideBean grideBean = new GrideBean(infoPhot, name);
                grideBean.setUserId(userIds.get(i).getId());
                grideBean.setRole(userIds.get(i).getRole());
                list.add(grideBean);
            }
            String groupUser = new Gson().toJson(list);
            intent.putExtra("groupId", targetId);
            intent.putExtra("groupUser", groupUser);
            // This uses the same request code as onStartGroupAffiche.
            startActivityForResult(intent, 5465);
        }


    }

    /**
     * 开启群公告选择人员列表
     */
    @Override
    protected void onStartGroupAffiche() {
        Intent intent = new Intent(this, GroupAfficheActivity.class);
        List<GrideBean> list = new ArrayList<>();
        List<String> groupUserId = new ArrayList<>();
        GroupBean groupBean = CallBackUtils.loadGroup(targetId);
        if(groupBean!=null&&groupBean.getGroupUser()!=null){
            String grouUserId = groupBean.getGroupUser().toString();
            List<GroupUserDaoEntity> userIds = new Gson().fromJson(grouUserId, new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());

            for (int i = 0; i < userIds.size(); i++) {
                // The current user is left out, so they can never pick themselves from the
                // announcement member list.
                if(userIds.get(i).getId()==SpUtils.readIntData("userId")){
                    continue;
                }
                UserInfoBean infoBean = CallBackUtils.loadOneUser(userIds.get(i).getId());
                String infoPhot= null;
                String name = null;
                if(infoBean!=null){
                    infoPhot = infoBean.getPhoto() != null&&!infoBean.getPhoto().equals("")? HttpImpl.FileUrl + infoBean.getPhoto() : infoBean.getInitialHead();
                    name = infoBean.getNickName() != null&&!infoBean.getNickName().equals("")? infoBean.getNickName(): infoBean.getCnName();
                }else {
                    // Same as the group flow: an unknown member triggers a user request unless the
                    // type is 2 or 3, and the entry is still added with a null photo and name.
                    if(oppositeType!=2&&oppositeType!=3){
                        Map<String, Object> mapg = new HashMap<>();
                        mapg.put("id", userIds.get(i).getId());
                        mapg.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneUser(mapg);
                    }

                }
                GrideBean grideBean = new GrideBean(infoPhot, name);
                grideBean.setUserId(userIds.get(i).getId());
                grideBean.setRole(userIds.get(i).getRole());
                // Every candidate starts unchecked.
                grideBean.setCheckEd(false);
                list.add(grideBean);
            }
            String groupUser = new Gson().toJson(list);
            intent.putExtra("groupId", targetId);
            intent.putExtra("groupUser", groupUser);
            startActivityForResult(intent, 5465);
        }


    }

    /**
     * Failures are returned as plain error text instead of being thrown, so a caller cannot tell
     * them apart from a response body by type alone.
     */
    public String posturl(String url) {
        String result = "";
        try {
            HttpPost httppost = new HttpPost(url);
            // execute blocks until the server answers, so this call must run off the main thread.
            org.apache.http.HttpResponse response = new DefaultHttpClient().
                    execute(httppost);
            InputStream inputStream = response.getEntity().getContent();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line, including the last one, ends with a newline.
                    builder.append(line + "\n");
                }
                inputStream.close();
                result = builder.toString();
            } catch (Exception e) {
                result = "Fail to convert net stream!";
            }
        } catch (Exception e) {
            result = "Fail to establish http connection!" + e.toString();
        }
        return result;
    }

    /**
     * 异常处理机制
     */
    public void manageException() {
        // The thread policy only logs disk and network access on the calling thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build());
        // A leaked SQLite object kills the process because of penaltyDeath.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    /**
     * 更新消息列表
     */
    public void msgAdapterUpdate() {
        msgAdapter.notifyDataSetChanged();
    }


    @Override
    public void outLogin() {


    }

    /**
     * 更新界面
     */
    public void updateMsg() {
        // This can be called before the adapter is set, and in that case it does nothing.
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }


    /**
     * 局部刷新
     */
    public void partialRefresh() {
        Log.i(TAG, "partialRefresh: ");
        // The notify is posted to the list's queue, so it runs on the UI thread after the current
        // pass. The two finish calls below therefore run before it.
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataSetChanged();
                updateExamine();
            }
        });

        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected void sendAudioMessage(String uid, int seconds, String path) {
        Map<String, Object> map = new HashMap<>();
        // One uuid is shared by the upload request, audioUids, the AudioBean and the stored
        // message, which ties them together.
        String uuid = UUID.randomUUID().toString();
        File file = new File(path);
        String filePath = file.getPath();
        map.put("uploadType", 2);
        map.put("file", filePath);
        map.put("fileId", "");
        map.put("code", 15);
        map.put("uuid", uuid);
        ((ChatPresenter) p).requestUpLoadFile(map);
        audioUids.setUuid(uuid);
        AudioBean audioBean = new AudioBean();
        audioBean.setDuration(seconds);
        audioBean.setPath(path);
        // A voice message that was just recorded starts as not yet played.
        audioBean.setPlayed(false);
        audioBean.setUuid(uuid);
        audioBean.setAudioName(uid);
        String audio = myGson.toJson(audioBean);

        MessageDaoEntity daoEntity = new MessageDaoEntity(0, false, 1, System.currentTimeMillis(), "", uuid, audio, 0, oppositeHead, myHead, msgSubCode);
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"),oppositeType);
        new ArrayList<>().add(daoEntity.getMsg());
        // The chat entity gets its own random UUID, separate from the upload uuid.
        ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), daoEntity.getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean,audioBean);
        chatEntity.setNotmessage("【语音】");
        CallBackUtils.sendFile(chatEntity);
        loadMsg();

    }

    @Override
    protected void onSendImage(String path) {

    }

    @Override
    protected void scrollToBottom() {
        // The 10 ms delay gives the list time to take in new items before it scrolls.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // If msgAdapter is still null, this throws and the catch runs instead.
                    chatRecyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);

                } catch (NullPointerException e) {
                    chatRecyclerView.scrollToPosition(chatRecyclerView.getBottom() - 1);
                }
            }
        }, 10);
    }


    protected void scrollToBottom(final int position) {
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatRecyclerView.smoothScrollToPosition(position);
            }
        });
    }


    /**
     * 开启钉信息
     */
    @Override
    protected void onStartDingInfo() {
        Bundle bundle = new Bundle();
        List<Integer> userIds = new ArrayList<>();
        String key = "";
        // Only a one-to-one chat puts the peer into userIds. Any other type sends an empty JSON
        // list.
        if (oppositeType == 0) {
            userIds.add(targetId);
        }
        int login = SpUtils.readIntData("userId");
        // For a one-to-one chat (oppositeType 0) the key puts the smaller id first, so both
        // participants build the same key: login 7 with target 12 gives "7-12", and login 12 with
        // target 7 also gives "7-12". Any other type uses targetId alone.
        key = oppositeType == 0 ? login > targetId ? targetId + "-" + login : login + "-" + targetId : targetId + "";

        bundle.putString("groupId", key);
        bundle.putString("userIds", new Gson().toJson(userIds));
        bundle.putString("messageDaoEntity", null);
        startPage(bundle, StartDingActivity.class);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        audioPlayManager.stopPlay();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void sendCallMessage(int code) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    public void showKeyBoard() {

    }

    public static class Examines {
        private String id;
        private int msgSubCode;
        public long updatedTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMsgSubCode() {
            return msgSubCode;
        }

        public void setMsgSubCode(int msgSubCode) {
            this.msgSubCode = msgSubCode;
        }

        /**
         * The getter and setter use the name UpdateTime, but the field is updatedTime.
         */
        public long getUpdateTime() {
            return updatedTime;
        }

        public Examines(long updatedTime, String id, int msgSubCode) {
            this.updatedTime = updatedTime;
            this.id = id;
            this.msgSubCode = msgSubCode;
        }


        /**
         * This constructor leaves msgSubCode at 0.
         */
        public Examines(long updatedTime, String id) {
            this.updatedTime = updatedTime;
            this.id = id;
        }

        public void setUpdateTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }
    }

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
    public static class MsgId{
        private String msgId;

        public MsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
    public static class MsgIdDate{
        private List<MsgId> msgIds;
        private String groupId;

        /**
         * The list passed in is kept as given, not copied.
         */
        public MsgIdDate(List<MsgId> msgIds, String groupId) {
            this.msgIds = msgIds;
            this.groupId = groupId;

        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<MsgId> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<MsgId> msgIds) {
            this.msgIds = msgIds;
        }
    }

}
