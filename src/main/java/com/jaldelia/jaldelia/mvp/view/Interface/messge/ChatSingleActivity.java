/*
 * Settings screen for a one-to-one chat with the user whose id arrives in the "userid" extra. It
 * implements BaseActivity's hooks: bindLayout gives the layout, inject builds the chat component
 * around this view, initView binds views and listeners, and initData fills them from the locally
 * stored user and contact and asks the presenter for fresh user details. Replies come back through
 * refreshView: a UserDetailEntity is stored as a UserInfoBean and initData runs again with
 * userReceived set, while a SelGroupEntity confirms the pin setting and updates the local contact.
 * The pin switch sends a server request, whereas the do-not-disturb switch only updates the local
 * user record. onClick routes taps to search, image, file and link pages, local history clearing
 * and group creation.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.UserDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.SelGroupEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.AllFileActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊信息
 */
public class ChatSingleActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    /**
     * Id of the other user, reread from the "userid" extra on every initData pass.
     */
    private int userId;
    /**
     * Locally stored record of the other user; it stays null when that user is not in the local
     * database, and group creation does nothing while it is null.
     */
    private UserInfoBean userInfoBean;
    private RelativeLayout chatSingSearch, chatSingClear;
    private Switch chatSingTop, chatSingDisturb;

    /**
     * Rebuilt on every pin toggle, carrying only the stick flag.
     */
    private SelGroupEntity.DataBean.SingleConfBean requestSingleConfBean;


    private LinearLayout chatSingMsg, chatSingImg, chatSingFile, chatSingUrl;
    private ImageView userhead;
    private TextView chatSingCom;
    private ImageView sendGroupChat;

    private Long updateTime;

    /**
     * Set once refreshView has stored the server's details; it stops initData from requesting the
     * user again and from reopening the details page.
     */
    private boolean userReceived;


    @Override
    public void outLogin() {

    }

    @Override
    public void initView() {
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        toolbarTitle = (TextView) f(R.id.toolbar_title);

        userhead = (ImageView) f(R.id.chat_sing_textheand);
        chatSingCom = (TextView) f(R.id.chat_sing_name);
        chatSingSearch = (RelativeLayout) f(R.id.chat_sing_search);
        chatSingTop = (Switch) f(R.id.chat_sing_top);
        chatSingDisturb = (Switch) f(R.id.chat_sing_disturb);
        chatSingClear = (RelativeLayout) f(R.id.chat_sing_clear);
        chatSingMsg = (LinearLayout) f(R.id.chat_sing_msg);
        // initData calls setChecked on this switch, which fires the listener whenever it changes
        // the state, so restoring a stored pinned value also sends this request.
        chatSingTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requestSingleConfBean = new SelGroupEntity.DataBean.SingleConfBean();
                requestSingleConfBean.setStick(isChecked);
                Map<String, Object> map = new HashMap<>();


                // The pair's group id is the smaller id, a hyphen, then the larger one, so both
                // users build the same key. Example: current user 7 and other user 12 give "7-12",
                // and current user 12 and other user 7 also give "7-12".
                int userId1 = SpUtils.readIntData("userId");
                String tempGroupId;
                if (userId > userId1) {
                    tempGroupId = userId1 + "-" + userId;
                } else {
                    tempGroupId = userId + "-" + userId1;
                }
                map.put("groupId", tempGroupId);
                map.put("singleConf", requestSingleConfBean);
                p.selGroup(map);
                // The dialog stays up until refreshView receives the SelGroupEntity reply.
                showDialog();
            }
        });
        chatSingDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reloads the user instead of using userInfoBean and returns quietly if the user
                // is not stored locally; a failed update is only printed. The setChecked call in
                // initData also reaches this and writes back the stored value.
                UserInfoBean usersBean = CallBackUtils.loadOneUser(userId);
                if (usersBean == null) {
                    return;
                }
                usersBean.setNotDisturb(isChecked);
                try {
                    UserDaoManager.getInstance().getDaoSession().update(usersBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        chatSingImg = (LinearLayout) f(R.id.chat_sing_img);
        chatSingFile = (LinearLayout) f(R.id.chat_sing_file);
        chatSingUrl = (LinearLayout) f(R.id.chat_sing_url);


        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);

        chatSingMsg.setOnClickListener(this);
        chatSingFile.setOnClickListener(this);
        chatSingUrl.setOnClickListener(this);
        chatSingImg.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        chatSingSearch.setOnClickListener(this);
        chatSingClear.setOnClickListener(this);

        // Looked up with findViewById directly rather than through f.
        sendGroupChat = findViewById(R.id.send_group_chat);
        sendGroupChat.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat_single;
    }

    @Override
    public void inject() {

        // Builds the chat component with ChatModels bound to this view and injects this activity
        // into it; the listeners and initData then call into p.
        DaggerChatComponent.builder()
                .chatModels(new ChatModels(this))
                .build()
                .injectChat(ChatSingleActivity.this);
    }

    @Override
    public void initData() {
        // Bundle.getInt yields 0 when the extra is absent.
        userId = getIntent().getExtras().getInt("userid");
        userInfoBean = CallBackUtils.loadOneUser(userId);
        // A cached user is shown at once, and until a reply has arrived the server is still asked,
        // with the cached update time. With no cache, 0L is sent instead.
        if (userInfoBean != null) {
            chatSingDisturb.setChecked(userInfoBean.getNotDisturb());
            // A non-empty photo is loaded from the server by prefixing HttpImpl.FileUrl; otherwise
            // the locally generated text avatar path is shown.
            if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                GlideUtils.loadCircleImg(HttpImpl.FileUrl + userInfoBean.getPhoto(), userhead);
            } else {
                GlideUtils.loadCircleImg(userInfoBean.getInitialHead(), userhead);
            }
            // The nickname is preferred, and cnName is used when it is null or empty.
            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                chatSingCom.setText(userInfoBean.getNickName());
            } else {
                chatSingCom.setText(userInfoBean.getCnName());
            }

            Map<String, Object> map = new HashMap<>();
            map.put("id", userId);
            map.put("updatedTime", userInfoBean.getUpdateTime());
            if (!userReceived) {
                p.requestOneUser(map);
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("id", userId);
            map.put("updatedTime", 0L);
            if (!userReceived) {
                p.requestOneUser(map);
            }
        }
        // Restores the pin switch from the stored contact, if one exists.
        ContactsBean contactsBean = CallBackUtils.loadCont(userId, 0);
        if (contactsBean != null) {
            chatSingTop.setChecked(contactsBean.getTop());
        }
        // Opens the details page only when the caller asked for it with goOaActivity_Details and
        // only on the first pass, so the rerun from refreshView skips it. The chat_sing_url tap
        // opens the same page with "type" 1 instead of 0.
        boolean goOaActivity_Details = getIntent().getExtras().getBoolean("goOaActivity_Details", false);
        if (goOaActivity_Details && !userReceived) {
            Intent intent = new Intent(ChatSingleActivity.this, OaActivity_Details.class);
            intent.putExtra("oaProcessType", 21);
            intent.putExtra("type", 0);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void refreshView(BaseEntity entity) {
        // Handles replies by entity type: user details first, then pin confirmations.
        if (entity instanceof UserDetailEntity) {
            UserDetailEntity userDetailEntity = (UserDetailEntity) entity;
            if (userDetailEntity.getData() != null) {

                // Each org and role is turned into its own JSON string for storage in the user
                // record.
                List<String> org = new ArrayList<>();
                List<String> role = new ArrayList<>();
                for (int i = 0; i < userDetailEntity.getData().getOrgs().size(); i++) {
                    String json4 = new Gson().toJson(userDetailEntity.getData().getOrgs().get(i));
                    org.add(json4);
                }
                for (int i = 0; i < userDetailEntity.getData().getRoles().size(); i++) {
                    String json4 = new Gson().toJson(userDetailEntity.getData().getRoles().get(i));
                    role.add(json4);
                }

                // Also stores the current time in one constructor slot and con_id from shared
                // preferences; setUpdateTime below then overwrites the update time with the
                // server's value.
                UserInfoBean usersBean = new UserInfoBean(
                        userDetailEntity.getData().getId(),
                        userDetailEntity.getData().getUserName(),
                        userDetailEntity.getData().getCnName(),
                        userDetailEntity.getData().getNickName(),
                        userDetailEntity.getData().getPhoto(),
                        userDetailEntity.getData().getUserStatus(),
                        userDetailEntity.getData().getLastLoginTime(),
                        userDetailEntity.getData().getBadgeNo(),
                        userDetailEntity.getData().getAreaCode(),
                        userDetailEntity.getData().getPostName(),
                        userDetailEntity.getData().getSupName(),
                        userDetailEntity.getData().getSuperiorId(),
                        userDetailEntity.getData().getPhone(),
                        userDetailEntity.getData().getEmail(),
                        userDetailEntity.getData().getRemark(),
                        userDetailEntity.getData().getCreatedTime(),
                        System.currentTimeMillis(),
                        org,
                        role,
                        SpUtils.readIntData("con_id"));
                // Builds a 180x180 text avatar from the nickname, or from cnName when the
                // nickname is null or empty. The file in the app's pictures directory is named after that
                // text.
                if (usersBean.getNickName() == null || usersBean.getNickName().equals("")) {
                    File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), usersBean.getCnName());
                    File file = TextHeadUtils.createView(ChatSingleActivity.this, 180, 180, usersBean.getCnName(), tempFile);
                    String filePath = file.getAbsolutePath();
                    usersBean.setInitialHead(filePath);
                } else {

                    File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), usersBean.getNickName());
                    File file = TextHeadUtils.createView(ChatSingleActivity.this, 180, 180, usersBean.getNickName(), tempFile);
                    String filePath = file.getAbsolutePath();
                    usersBean.setInitialHead(filePath);
                }
                // The server's updatedTime is kept so that the next request from initData sends it
                // back.
                usersBean.setUpdateTime(userDetailEntity.getData().getUpdatedTime());
                CallBackUtils.insertUserInfo(usersBean);
                // Re-running initData shows the stored user; it does not request the user or open
                // the details page again.
                userReceived = true;
                initData();
            }
        } else if (entity instanceof SelGroupEntity) {
            // Closes the dialog for any pin reply, successful or not.
            hideDialog();

            // Only a "Success" msg changes the local contact; on any other msg it is left
            // unchanged.
            if (entity.msg.equals("Success")) {
                // Follows the stick value returned by the server rather than the switch's state.
                if (!((SelGroupEntity) entity).getData().getSingleConf().isStick()) {
                    CallBackUtils.cancelTop(userId, 0);
                } else {
                    CallBackUtils.selectTop(userId, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Built for every tap, but only the startPage cases use it; image and file pages also get
        // a "type".
        Bundle arguments = new Bundle();
        arguments.putInt("userId", userId);
        arguments.putInt("formType", 0);
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.chat_sing_msg:
                startPage(arguments,SearchActivity.class);
                break;
            case R.id.chat_sing_img:
                arguments.putInt("type", 2);
                startPage(arguments,SearchImgActivity.class);
                break;
            case R.id.chat_sing_file:
                arguments.putInt("type", 4);
                startPage(arguments,AllFileActivity.class);
                break;
            case R.id.chat_sing_url:
                // Same details page that initData can open, here with "type" 1.
                Intent intent = new Intent(ChatSingleActivity.this, OaActivity_Details.class);
                intent.putExtra("oaProcessType", 21);
                intent.putExtra("type", 1);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.chat_sing_clear:
                // Clears this conversation's messages through CallBackUtils; no server call is
                // made here.
                CallBackUtils.clearMsg(userId, 0);
                break;
            case R.id.send_group_chat:
                // Group creation needs the local record for the other user's cnName.
                if (userInfoBean == null) {
                    break;
                }
                Intent group = new Intent(view.getContext(), AddPersonActivity.class);
                CheckBean checkBean = new CheckBean();
                // Preselects the current user, with id and nickname from shared preferences, and
                // the other user, with id and cnName, and sends them as JSON in "selectedUser"
                // with the other flags set to false.
                List<CheckBean.CheckUserList> checkUsers = new ArrayList();
                checkUsers.add(new CheckBean.CheckUserList(SpUtils.readIntData("userId"), SpUtils.readData("user_nickname")));
                checkUsers.add(new CheckBean.CheckUserList(userId, userInfoBean.getCnName()));
                checkBean.setCheckUserList(checkUsers);
                group.putExtra("selectedUser", new Gson().toJson(checkBean));
                group.putExtra("addUser", 0);
                group.putExtra("showGroup", false);
                group.putExtra("selectGroup", false);
                group.putExtra("showCon", false);
                startActivity(group);
                break;
        }
    }
}
