/*
 * Shows one user's profile from a locally cached record and refreshes that record from the server.
 * initData reads the user id, draws the cached copy at once through updateUser and calls
 * requestGetOne for fresh data. refreshView turns a successful UserDetailEntity into a
 * UserInfoBean, stores it through CallBackUtils and calls updateUser again, which re-reads the
 * cache and fills the views. The bottom bar opens a chat built from the same cached record. The
 * presenter comes from inject(), which runs the Dagger component on this activity.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.UserEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.di.DaggerPresonComponent;
import com.jaldelia.jaldelia.mvp.di.PresonModels;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseActivity<PresonPresenter> implements PresonContract.IPresonView, View.OnClickListener {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ImageView detailUserTextheand;
    private TextView detailUserName2;
    private TextView detailUserName;
    private TextView detailUserPhone;
    private TextView detailUserPost;
    private TextView detailUserCom;
    private TextView detailUserOrg;
    private TextView detailUserCom2;
    /**
     * Id of the shown user. It is read from the "userid" extra in initData and used for every
     * cache lookup and request.
     */
    private int userid;
    private UserDetailEntity userDetailEntity;
    private UserInfoBean oldUserInfoBean;
    private LinearLayout userSendMsg, userCall, userCallVideo;
    private ImageView phoneIv;
    private RelativeLayout rl_bottom;
    /**
     * Caller marker from the "from" extra, where 1 makes the send-message button just close this
     * screen. Bundle.getInt returns 0 when the extra is missing, replacing the -1 start value.
     */
    private int from = -1;

    @Override
    public void initView() {
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        detailUserTextheand = (ImageView) findViewById(R.id.detail_user_textheand);
        detailUserName2 = (TextView) findViewById(R.id.detail_user_name2);
        detailUserName = (TextView) findViewById(R.id.detail_user_name);
        detailUserPhone = (TextView) findViewById(R.id.detail_user_phone);
        phoneIv = (ImageView) findViewById(R.id.phone_iv);
        detailUserPost = (TextView) findViewById(R.id.detail_user_post);
        detailUserCom = (TextView) findViewById(R.id.detail_user_com);
        detailUserCom2 = (TextView) findViewById(R.id.detail_user_com2);
        detailUserOrg = (TextView) findViewById(R.id.detail_user_org);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(this);
        userSendMsg = (LinearLayout) findViewById(R.id.user_send_msg);
        userCall = (LinearLayout) findViewById(R.id.user_call);
        userCallVideo = (LinearLayout) findViewById(R.id.user_call_video);
        userSendMsg.setOnClickListener(this);
        userCall.setOnClickListener(this);
        userCallVideo.setOnClickListener(this);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.user_send_msg:
                // With from == 1, the button closes this screen instead of opening a chat.
                if (from == 1) {
                    finish();
                } else {
                    // The chat is built from the cached record, not from userDetailEntity. While
                    // that record is still missing, the NullPointerException below shows a toast
                    // saying user info is being updated.
                    UserInfoBean infoBean = CallBackUtils.loadOneUser(userid);
                    try {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("targetid", infoBean.getUserId());
                        // The chat title uses the nickname, or cnName when the nickname is empty.
                        if (infoBean.getNickName() == null || infoBean.getNickName().equals("")) {
                            intent.putExtra("name", infoBean.getCnName());
                        } else {
                            intent.putExtra("name", infoBean.getNickName());
                        }
                        intent.putExtra("avatar", infoBean.getPhoto());
                        intent.putExtra("type",  0);
                        startActivity(intent);
                    } catch (NullPointerException e) {
                        ToastUtils.showMsg("正在更新用户信息");
                    }
                }
                break;
            case R.id.user_call:
                ToastUtils.showMsg("该功能尚未完成，敬请期待。。。");
                break;
            case R.id.user_call_video:
                ToastUtils.showMsg("该功能尚未完成，敬请期待。。。");
                break;
            default:
                break;
        }
    }


    @Override
    public void inject() {
        // Builds the Dagger component with a PresonModels bound to this view and injects this
        // activity through injectOrg.
        DaggerPresonComponent.builder()
                .presonModels(new PresonModels(this))
                .build()
                .injectOrg(this);
    }

    @Override
    public void outLogin() {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() must carry a bundle; both the user id and the caller marker come from it.
        userid = bundle.getInt("userid");
        from = bundle.getInt("from");
        oldUserInfoBean = CallBackUtils.loadOneUser(userid);
        // The bottom action bar is hidden when the shown id equals the id stored under "userId",
        // and shown otherwise.
        if (userid == SpUtils.readIntData("userId")) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }
        // A cached record's update time goes with the request only when it has both an update time
        // and orgs; otherwise 0L is sent. Example: updateTime set but orgs null gives
        // requestGetOne(userid, 0L). When a cache exists, the profile is drawn before any answer
        // arrives.
        if (oldUserInfoBean != null) {
            if (oldUserInfoBean.getUpdateTime() != null) {
                if (oldUserInfoBean.getOrgs() != null) {
                    p.requestGetOne(userid, oldUserInfoBean.getUpdateTime());
                } else {
                    p.requestGetOne(userid, 0L);
                }
            } else {
                p.requestGetOne(userid, 0L);
            }
            updateUser();
        } else {
            p.requestGetOne(userid, 0L);
        }

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * Re-reads the record each time, so it draws whatever refreshView last stored. When there is
     * no record yet, it requests the user again with 0L.
     */
    public void updateUser() {
        oldUserInfoBean = CallBackUtils.loadOneUser(userid);
        if (oldUserInfoBean != null) {
            // A stored photo is loaded from HttpImpl.FileUrl plus the photo path; otherwise the
            // initials image path saved by refreshView is used.
            if (oldUserInfoBean.getPhoto() != null && !oldUserInfoBean.getPhoto().equals("")) {
                //加载
                GlideUtils.loadCircleImg(HttpImpl.FileUrl + oldUserInfoBean.getPhoto(), detailUserTextheand);
            } else {
                GlideUtils.loadCircleImg(oldUserInfoBean.getInitialHead(), detailUserTextheand);
            }
            detailUserCom.setText(SpUtils.readData("companyName"));
            detailUserCom2.setText(SpUtils.readData("companyName"));

            // The header name prefers the nickname, then cnName, then userName, skipping null or
            // empty values.
            if (oldUserInfoBean.getNickName() != null && !oldUserInfoBean.getNickName().equals("")) {
                detailUserName2.setText(oldUserInfoBean.getNickName());
            } else if (oldUserInfoBean.getCnName() != null && !oldUserInfoBean.getCnName().equals("")) {
                detailUserName2.setText(oldUserInfoBean.getCnName());
            } else {
                detailUserName2.setText(oldUserInfoBean.getUserName());
            }
            detailUserName.setText(oldUserInfoBean.getCnName());
            detailUserPhone.setText(oldUserInfoBean.getPhone());
            detailUserPost.setText(oldUserInfoBean.getPost());
            // refreshView stored the orgs as one JSON string per org, and the text of the stored
            // list is parsed back as a JSON array of OrgsBean. The names are joined with ",\n", so
            // orgs A and B show as "A," and "B" on two lines.
            if (oldUserInfoBean.getOrgs() != null) {
                List<UserEntity.DataBean.OrgsBean> orgsBeanList = new Gson().fromJson(oldUserInfoBean.getOrgs().toString()
                        , new TypeToken<List<UserEntity.DataBean.OrgsBean>>() {
                        }.getType());
                String orgName = "";
                for (int i = 0; i < orgsBeanList.size(); i++) {
                    orgName += orgsBeanList.get(i).getOrgName();
                    if (i < orgsBeanList.size() - 1) {
                        orgName += ",\n";
                    }
                }
                detailUserOrg.setText(orgName);
            }
            toolbarTitle.setText(oldUserInfoBean.getCnName());
        } else {
            p.requestGetOne(userid, 0L);
        }
    }

    @Override
    public void refreshView(BaseEntity entity) {
        // Only answers whose msg equals "Success" and that are UserDetailEntity are stored; all
        // others are ignored.
        if (entity.msg.equals("Success")) {
            if (entity instanceof UserDetailEntity) {
                userDetailEntity = (UserDetailEntity) entity;
                if (userDetailEntity.getData() != null) {
                    UserInfoBean infoBean = new UserInfoBean();
                    infoBean.setComId(SpUtils.readIntData("con_id"));
                    infoBean.setPhone(userDetailEntity.getData().getPhone());
                    infoBean.setNickName(userDetailEntity.getData().getNickName());
                    infoBean.setPhoto(userDetailEntity.getData().getPhoto());
                    infoBean.setUserId(userDetailEntity.getData().getId());
                    infoBean.setUserName(userDetailEntity.getData().getUserName());
                    infoBean.setCnName(userDetailEntity.getData().getCnName());
                    infoBean.setPost(userDetailEntity.getData().getPostName());
                    infoBean.setEmail(userDetailEntity.getData().getEmail());
                    List<String> orgIdList = new ArrayList<>();
                    List<String> roleIdList = new ArrayList<>();
                    // Each org and role is kept as its own JSON string, the form that updateUser
                    // parses back.
                    for (int i = 0; i < userDetailEntity.getData().getOrgs().size(); i++) {
                        orgIdList.add(new Gson().toJson(userDetailEntity.getData().getOrgs().get(i)));
                    }
                    for (int i = 0; i < userDetailEntity.getData().getRoles().size(); i++) {
                        roleIdList.add(new Gson().toJson(userDetailEntity.getData().getRoles().get(i)));
                    }
                    //创建头像图标
                    if(userDetailEntity.getData().getNickName() == null || userDetailEntity.getData().getNickName().equals("")){
                        File file = headImageFile(userDetailEntity.getData().getCnName(), String.valueOf(userDetailEntity.getData().getId()));
                        infoBean.setInitialHead(TextHeadUtils.createView(this, 180, 180, userDetailEntity.getData().getCnName(),file).getAbsolutePath());
                    } else{
                        File file = headImageFile(userDetailEntity.getData().getNickName(), String.valueOf(userDetailEntity.getData().getId()));
                        infoBean.setInitialHead(TextHeadUtils.createView(this, 180, 180, userDetailEntity.getData().getNickName(),file).getAbsolutePath());
                    }
                    infoBean.setOrgs(orgIdList);
                    infoBean.setRoles(roleIdList);
                    // The record is stored before updateUser runs, so its reload finds the new
                    // data.
                    CallBackUtils.insertUserInfo(infoBean);
                    updateUser();
                }
            }
        }
    }

    /**
     * Chooses the avatar file in the app's external pictures directory, named after the display
     * name. The name is kept only if its canonical path stays inside that directory; the separator
     * is appended so a sibling directory sharing the prefix does not match. Names that resolve
     * elsewhere, such as ones containing "../", or an IOException fall back to the user id as the
     * file name. Example: "../x" resolves outside, so user 42 gets a file named "42".
     */
    private File headImageFile(String name, String fallbackName) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir.getAbsolutePath(), name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
        }
        return new File(dir.getAbsolutePath(), fallbackName);
    }

}
