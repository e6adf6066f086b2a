/*
 * Runs the settings screen for one group chat. It reads the group id from the launching intent,
 * loads the cached group and asks the presenter for a fresh copy. showView then rebuilds the
 * member grid, the switches and the role-dependent buttons from the cache each time a group or
 * user reply arrives. Each user action builds a parameter map and calls one presenter request, and
 * every reply returns through refreshView, which dispatches on the entity type, updates the local
 * cache and then refetches or redraws. Fields such as id, groupBean, grideBeans, role,
 * addSumeUsers, newName, requestSingleConfBean and createHeadUid carry state from a request to its
 * reply.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.GroupUserAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.GroupDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.EditGroupEntityPost;
import com.jaldelia.jaldelia.entity.messga.GroupConfEntity;
import com.jaldelia.jaldelia.entity.messga.OneGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SelGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.AddGroupUserEntity;
import com.jaldelia.jaldelia.entity.messga.group.DeleteGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.DissolveEntity;
import com.jaldelia.jaldelia.entity.messga.group.EditGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.OutGroupEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.EditGroupBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowListActivity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.PhotoPop;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.DeletePersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the view side of the chat contract. The injected presenter p sends every request and
 * hands each reply to refreshView. Clicks on the toolbar back button, the member rows, the search
 * rows and the leave and dissolve rows all arrive at the single onClick below.
 */
public class ChatGroupActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView finishChange;
    private ImageView groupHead;
    private TextView groupName;
    private TextView companyName;
    private TextView groupType;
    private RecyclerView groupUserRv;
    private TextView allUser;
    private TextView groupNameTv;
    private LinearLayout changeName;
    @Override
    public int bindLayout() {
        return R.layout.activity_chat_group;
    }

    /**
     * Only binds views and attaches listeners; the group's data is filled in later by showView.
     * The two switches listen for checked changes, so a programmatic setChecked that changes their
     * state also runs these listeners.
     */
    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        finishChange = findViewById(R.id.finish_change);
        groupHead = findViewById(R.id.group_head);
        groupName = findViewById(R.id.group_name);
        companyName = findViewById(R.id.company_name);
        groupType = findViewById(R.id.group_type);
        groupAlluser = findViewById(R.id.group_alluser);
        toolbarBack.setVisibility(View.VISIBLE);
        groupAlluser.setOnClickListener(this);
        toolbarTitle.setText("群聊设置");
        groupUserRv = findViewById(R.id.group_user_rv);
        allUser = findViewById(R.id.all_User);
        groupNameTv = findViewById(R.id.group_name_tv);
        changeName = findViewById(R.id.change_name);
        changeName.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        groupClearMsg = findViewById(R.id.group_clear_msg);
        groupOut = findViewById(R.id.group_out);
        groupDissolve = findViewById(R.id.group_dissolve);
        groupClearMsg.setOnClickListener(this);
        groupOut.setOnClickListener(this);
        groupDissolve.setOnClickListener(this);
        chatGroupAllUserAdd = findViewById(R.id.chat_group_all_user_add);
        chatGroupNeedAllow = findViewById(R.id.chat_group_needAllow);
        chatSingUrl = findViewById(R.id.chat_sing_url);
        chatSingUrl.setOnClickListener(this);
        chatGroupMsg = findViewById(R.id.chat_group_msg);
        chatGroupImg = findViewById(R.id.chat_group_img);
        chatGroupFile = findViewById(R.id.chat_group_file);
        chatGroupMsg.setOnClickListener(this);
        chatGroupImg.setOnClickListener(this);
        chatGroupFile.setOnClickListener(this);
        chatGroupTop = findViewById(R.id.chat_group_top);
        chatGroupDisturb = findViewById(R.id.chat_group_disturb);
        // Sends a singleConf with the group id and opType 1 to selGroup, and at the same time
        // changes the local pin before any reply arrives. The SelGroupEntity branch of refreshView
        // later confirms or reverts that change. requestSingleConfBean is kept in a field so that
        // branch knows what was asked.
        chatGroupTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.readIntData("userId");
                requestSingleConfBean = new SelGroupEntity.DataBean.SingleConfBean();
                requestSingleConfBean.setStick(isChecked);
                requestSingleConfBean.setOpId(id);
                requestSingleConfBean.setOpType(1);
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", "" + id);
                map.put("singleConf", requestSingleConfBean);
                p.selGroup(map);
                // The progress dialog opened here is closed by hideDialog at the start of the
                // SelGroupEntity branch in refreshView.
                showDialog();
                if (isChecked) {
                    CallBackUtils.selectTop(id, 1);
                } else {
                    CallBackUtils.cancelTop(id, 1);
                }
            }
        });
        // Do-not-disturb is stored only in the local group record, and no server request is made.
        // When the group is not cached, the toggle is not saved anywhere and the switch keeps its
        // new position.
        chatGroupDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GroupBean load = CallBackUtils.loadGroup(id);
                if (load == null) {
                    return;
                }
                load.setNotDisturb(isChecked);
                // A failed database update is only logged, so the switch and the stored value can
                // disagree afterwards.
                try {
                    GroupDaoManager.getInstance().getDaoSession().update(load);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Long newTime = 0L;

    @Override
    public void inject() {
        // Builds the Dagger component with a ChatModels module that is given this activity, and
        // injects the activity through it, which supplies the presenter p used by every request.
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);

    }

    /**
     * Cached copy of the group. initData, showView and combineImg each reload it, and it is null
     * when the group has never been stored locally.
     */
    private GroupBean groupBean;

    @Override
    public void initData() {
        // getExtras() is used without a check, so the launching intent must carry extras. A
        // missing int extra named id makes getInt return 0.
        id = getIntent().getExtras().getInt("id");
        groupBean = CallBackUtils.loadGroup(id);
        // initData is also called again at the end of the SelGroupEntity branch, which refetches
        // and redraws the whole screen.
        loadGroup();
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * Chooses between an incremental fetch and a full fetch. When a member list is cached, it
     * sends the stored updatedTime and draws the cached data immediately. Otherwise it sends 0 and
     * leaves drawing to the OneGroupEntity reply. Example: id 12 with a cached updatedTime of 500
     * sends groupId "12" and updatedTime 500, then calls showView.
     */
    public void loadGroup() {
        Map<String, Object> map = new HashMap<>();
        // The id is sent as a string through concatenation, so 12 becomes "12"; a few other
        // requests in this class put the int directly.
        map.put("groupId", "" + id);
        if (groupBean != null && groupBean.getGroupUser() != null) {
            map.put("updatedTime", groupBean.getUpdatedTime());
            p.requestOneGroup(map);
            showView();
        } else {
            map.put("updatedTime", 0L);
            p.requestOneGroup(map);
        }

    }

    /**
     * Recreated on every showView. requestCamera shows it, and the header tap that leads there is
     * also installed in showView.
     */
    private PhotoPop photoPop;

    /**
     * Rebuilds the screen from the cached group. It decodes the member JSON, looks up each
     * member's picture and name in the user cache, appends the add tile and possibly the remove
     * tile, applies the role rules and installs a new adapter. A member missing from the user
     * cache gets a tile with a null picture and name and triggers a user request. Each
     * UserDetailEntity reply caches that user and calls showView again, so the grid fills in as
     * replies arrive.
     */
    public void showView() {
        photoPop = new PhotoPop(this);
        // The PhotoPop button callback starts combineImg, which builds the group picture from the
        // members' pictures.
        photoPop.setOldBtn(new PhotoPop.OldBtn() {
            @Override
            public void oldBtnOnclick() {
                combineImg();
            }
        });
        groupBean = CallBackUtils.loadGroup(id);
        List<GrideBean> gBeans = new ArrayList<>();
        // grideBeans points at the same list that is filled below. The click handlers,
        // onActivityResult and the member-list row therefore all see the tiles of the latest draw,
        // including the add and remove tiles.
        grideBeans = gBeans;
        if (groupBean != null && groupBean.getGroupUser() != null) {
            // Each entry in getGroupUser() is a JSON string written by the OneGroupEntity branch.
            // Its toString form "[a, b]" is read back as a JSON array of members.
            List<GroupUserDaoEntity> group = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());
            for (int i = 0; i < group.size(); i++) {
                UserInfoBean load = CallBackUtils.loadOneUser(group.get(i).getId());
                String photo = null;
                String personName = null;
                if (load != null) {
                    // The picture is the server path under HttpImpl.FileUrl when a photo is set,
                    // and otherwise the locally generated head file. The name is the nickname,
                    // falling back to cnName when the nickname is null or empty.
                    if (load.getPhoto() != null && !load.getPhoto().equals("")) {
                        photo = HttpImpl.FileUrl + load.getPhoto();
                    } else {
                        photo = load.getInitialHead();
                    }
                    if (load.getNickName() != null && !load.getNickName().equals("")) {
                        personName = load.getNickName();
                    } else {
                        personName = load.getCnName();
                    }
                } else {
                    // The user is not cached, so a full user fetch (updatedTime 0) is sent. Its
                    // UserDetailEntity reply caches the user and redraws the screen.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", group.get(i).getId());
                    map.put("updatedTime", 0L);
                    p.requestOneUser(map);
                }
                // The tile is added even when the user is unknown, so the member count and order
                // stay the same while replies are pending.
                GrideBean grideBean = new GrideBean(photo, personName);
                grideBean.setUserId(group.get(i).getId());
                grideBean.setRole(group.get(i).getRole());
                gBeans.add(grideBean);
            }
            // Only ever switches the pin on, so an unpinned contact leaves the switch as it was.
            // Changing the switch to on here runs its listener, which sends a selGroup request.
            ContactsBean load1 = CallBackUtils.loadCont(id, 1);
            if (load1 != null) {
                if (load1.getTop()) {
                    chatGroupTop.setChecked(load1.getTop());
                }
            }
            // If this changes the switch, its listener writes the same value back into the local
            // record.
            chatGroupDisturb.setChecked(groupBean.getNotDisturb());
            chatGroupAllUserAdd.setChecked(groupBean.getNeedAllow());
            // Uses a click listener rather than a checked-change listener, so the setChecked call
            // above sends nothing. A tap posts the switch's new state as groupConf.needAllow, and
            // the EditGroupEntity reply then refetches the group.
            chatGroupAllUserAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupId", id);
                    EditGroupEntityPost.GroupConfBean groupConfBean = new EditGroupEntityPost.GroupConfBean();
                    groupConfBean.setNeedAllow(chatGroupAllUserAdd.isChecked());
                    map.put("groupConf", groupConfBean);
                    p.requestEditGroup(map);
                }
            });


            groupName.setText(groupBean.getName());
            GlideUtils.loadCircleImg(HttpImpl.FileUrl + groupBean.getPhoto(), groupHead);
            groupHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only roles 1 and 2 may change the header. role keeps -1 until the loop below
                    // finds the current user.
                    if (role == 1 || role == 2) {
                        requestCamera();
                    }
                }
            });
            companyName.setText(SpUtils.readData("companyName"));
            // The count comes from the cached userNum, which the OneGroupEntity branch sets to the
            // size of the member list.
            allUser.setText("查看全部群成员（" + groupBean.getUserNum() + "）");
            groupNameTv.setText(groupBean.getName());
            // The add tile is always placed after all member tiles, and the remove tile, when
            // present, follows it.
            gBeans.add(new GrideBean(R.drawable.group_add_icon, "添加"));
            //通过role修改删除按钮
            int anInt = SpUtils.readIntData("userId");
            for (int i = 0; i < group.size(); i++) {
                if (group.get(i).getId() == anInt) {
                    switch (group.get(i).getRole()) {
                        case 0:
                            role = 0;
                            groupDissolve.setVisibility(View.GONE);
                            chatGroupNeedAllow.setVisibility(View.GONE);
                            break;
                        case 1:
                            gBeans.add(new GrideBean(R.drawable.group_icon_remove, "删除"));
                            role = 1;
                            groupDissolve.setVisibility(View.GONE);
                            chatGroupAllUserAdd.setVisibility(View.GONE);

                            break;
                        case 2:
                            role = 2;
                            gBeans.add(new GrideBean(R.drawable.group_icon_remove, "删除"));
                            groupDissolve.setVisibility(View.VISIBLE);
                            chatGroupNeedAllow.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // One row more than the integer quotient. Example: 7 tiles in 5 columns give 7 / 5 + 1
            // = 2 rows, and 10 tiles give 3.
            mRows = gBeans.size() / mColumns + 1;
            mLayoutManager = new PagerGridLayoutManager(mRows, mColumns, 1);
            GroupUserAdapter userAdapter = new GroupUserAdapter(gBeans);
            // The grid has mColumns columns, so tiles wrap every 5 entries.
            groupUserRv.setLayoutManager(new GridLayoutManager(this, mColumns));

            groupUserRv.setAdapter(userAdapter);
            // Tiles are told apart by getUsl(). A null value marks the add or remove tile, chosen
            // by its label, and any other tile opens that member's detail screen with its name and
            // id.
            userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                    if (grideBean.getUsl() == null) {
                        if (grideBean.getName().equals("添加")) {
                            //添加用户
                            Intent toUser = new Intent(view.getContext(), AddPersonActivity.class);
                            CheckBean chas = new CheckBean();
                            List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                            // Passes the current members as preselected users, skipping tiles
                            // whose userId is not above 0.
                            for (int i = 0; i < grideBeans.size(); i++) {
                                if (grideBeans.get(i).getUserId() > 0) {
                                    checkUserLists.add(new CheckBean.CheckUserList(grideBeans.get(i).getUserId(), grideBeans.get(i).getName()));
                                }
                            }
                            chas.setCheckUserList(checkUserLists);
                            String usersGroup = new Gson().toJson(chas);
                            toUser.putExtra("addUser", 2);
                            toUser.putExtra("selectedUser", usersGroup);
                            toUser.putExtra("showGroup", false);
                            toUser.putExtra("selectGroup", false);
                            toUser.putExtra("showCon", false);
                            // The add picker and the remove picker both use request code 1020.
                            // onActivityResult reads result code 1030 as an add list and 1010 as a
                            // removal list.
                            startActivityForResult(toUser, 1020);
                        } else {
                            //删除用户
                            Intent toUser = new Intent(view.getContext(), DeletePersonActivity.class);
                            // The remove picker receives every tile of the latest draw, including
                            // the add and remove tiles, as a JSON list.
                            toUser.putExtra("users", new Gson().toJson(grideBeans));
                            startActivityForResult(toUser, 1020);
                        }
                    } else {
                        //查看用户详情
                        Intent toUser = new Intent(view.getContext(), UserDetailActivity.class);
                        toUser.putExtra("username", grideBean.getName());
                        toUser.putExtra("userid", grideBean.getUserId());
                        startActivity(toUser);
                    }
                }
            });
        }

    }

    @Override
    public void outLogin() {

    }

    /**
     * Shows the photo pop only when camera permission is already held. Otherwise it only requests
     * the permission with CAMERA_REQUESTCODE and does not show the pop during this call.
     */
    public void requestCamera() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "请求相机权限", CAMERA_REQUESTCODE, Manifest.permission.CAMERA);
        } else {
            photoPop.show(getWindow().getDecorView().getRootView());
        }
    }

    /**
     * Set to 1 by an add-member request. The next OneGroupEntity reply then resets it to 0 and
     * rebuilds the combined picture once.
     */
    private int changeHead = 0;



    /**
     * Users sent in the latest removal request. The DeleteGroupEntity reply walks this list to
     * delete each user from the local group.
     */
    private List<AddSumeUser> addSumeUsers;

    /**
     * Handles four results: a removal list (1020 with 1010), an add list (1020 with 1030), and a
     * picture from the selector (109) or from another picker (1). Each picture is compressed and
     * uploaded with code 15 and the header uuid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1020 && resultCode == 1010) {
            // data is read without a null check, so these pickers must always return an intent
            // with these result codes.
            String checkUser = data.getStringExtra("checkUser");
            List<GrideBean> grideBeans2 = new Gson().fromJson(checkUser, new TypeToken<List<GrideBean>>() {
            }.getType());
            // Reset before the size check, so an empty result leaves no users from an earlier
            // removal in the list.
            addSumeUsers = new ArrayList<>();
            if (grideBeans2.size() <= 0) {
                return;
            }
            // The picker hands back every member with its isChoice flag; only the ticked ones go.
            for (int i = 0; i < grideBeans2.size(); i++) {
                if (grideBeans2.get(i).isChoice()) {
                    addSumeUsers.add(new AddSumeUser(grideBeans2.get(i).getUserId(), grideBeans2.get(i).getName()));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("users", addSumeUsers);
            map.put("groupId", "" + id);
            p.requestGroupDeleteUser(map);
        } else if (requestCode == 1020 && resultCode == 1030) {
            String checkUser = data.getStringExtra("addgroup");
            AddGroupEntity addGroupEntity = new Gson().fromJson(checkUser, AddGroupEntity.class);
            // This local list shadows the field, so the removal list kept for the
            // DeleteGroupEntity reply is not changed by an add.
            List<AddSumeUser> addSumeUsers = new ArrayList<>();
            // Drops picked users who are already tiles, matching them by id. Example: tiles with
            // ids 3 and 5 and picks 3 and 8 send only user 8.
            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                boolean ishad = false;
                for (int i1 = 0; i1 < grideBeans.size(); i1++) {
                    if (grideBeans.get(i1).getUserId() == addGroupEntity.getGroupUsers().get(i).getId()) {
                        ishad = true;
                        break;
                    }
                }
                if (!ishad) {
                    addSumeUsers.add(new AddSumeUser(addGroupEntity.getGroupUsers().get(i).getId(), addGroupEntity.getGroupUsers().get(i).getNickName()));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("groupId", "" + id);
            map.put("users", addSumeUsers);
            changeHead = 1;
            p.requestGroupAddUser(map);
        } else if (requestCode == 109 && resultCode == RESULT_OK) {
            // Each selected item is uploaded from its cropped path, so the selector has to run
            // with cropping. Every upload uses the same createHeadUid.
            List<LocalMedia> mSelectList = PictureSelector.obtainSelectorList(data);
            for (int i = 0; i < mSelectList.size(); i++) {
                Map<String, Object> map3 = new HashMap<>();
                String cutPath = mSelectList.get(i).getCutPath();
                File file = new File(cutPath);
                String path2 = CompressHelper.getDefault(this).compressToFile(file).getPath();
                map3.put("uploadType", 2);
                map3.put("file", path2);
                map3.put("fileId", "");
                map3.put("code", 15);
                // The uuid lets the UpLoadFileEntity branch recognise this reply as a header
                // upload.
                map3.put("uuid", createHeadUid);
                showDialog();
                p.requestUpLoadFile(map3);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            Map<String, Object> map = new HashMap<>();
            // Expects the picked file's path in the path extra, then compresses and uploads it
            // exactly as in the selector branch.
            String path = data.getStringExtra("path");
            File file = new File(path);
            String path2 = CompressHelper.getDefault(this).compressToFile(file).getPath();
            map.put("uploadType", 2);
            map.put("file", path2);
            map.put("fileId", "");
            map.put("uuid", createHeadUid);
            map.put("code", 15);
            showDialog();
            p.requestUpLoadFile(map);
        }
    }

    /**
     * Builds a combined grid picture from the pictures of the first nine members at most and
     * uploads it as the group photo. Fetching runs on a new thread because returnBitMap blocks on
     * the network. Combining and uploading start back on the UI thread. A member missing from the
     * user cache leaves a null slot in the array.
     */
    public void combineImg() {
        groupBean = CallBackUtils.loadGroup(id);
        // Needs a cached group with a member list, and reads it on the calling thread before the
        // worker starts.
        List<GroupUserDaoEntity> groupUserDaoEntities = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
        }.getType());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap[] bitmaps;
                // Example: 4 members give an array of 4, and 12 members give an array of 9 filled
                // from the first 9 entries.
                if (groupUserDaoEntities.size() <= 9) {
                    bitmaps = new Bitmap[groupUserDaoEntities.size()];
                    for (int i = 0; i < groupUserDaoEntities.size(); i++) {
                        UserInfoBean user = CallBackUtils.loadOneUser(groupUserDaoEntities.get(i).getId());
                        String photo = null;
                        if (user != null) {
                            if (user.getPhoto() != null && !user.getPhoto().equals("")) {
                                photo = HttpImpl.FileUrl + user.getPhoto();
                                //获取头像
                                bitmaps[i] = returnBitMap(photo);
                            } else {
                                // Without a server photo, the head image file generated locally
                                // for that user is decoded instead.
                                bitmaps[i] = BitmapFactory.decodeFile(user.getInitialHead());
                            }
                        }
                    }
                } else {
                    bitmaps = new Bitmap[9];
                    for (int i = 0; i < 9; i++) {
                        UserInfoBean user = CallBackUtils.loadOneUser(groupUserDaoEntities.get(i).getId());
                        String photo = null;
                        if (user != null) {
                            if (user.getPhoto() != null && !user.getPhoto().equals("")) {
                                photo = HttpImpl.FileUrl + user.getPhoto();
                                //获取头像
                                bitmaps[i] = returnBitMap(photo);
                            } else {
                                bitmaps[i] = BitmapFactory.decodeFile(user.getInitialHead());
                            }
                        } else {
                            // Only the branch for more than nine members requests unknown users,
                            // and their slots stay null for this combination.
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", groupUserDaoEntities.get(i).getId());
                            map.put("updatedTime", 0L);
                            p.requestOneUser(map);
                        }
                    }
                }
                // Copied into a variable that is never reassigned, so the Runnable below can
                // capture it.
                Bitmap[] finalBitmaps = bitmaps;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // WechatLayoutManager arranges the slots, and the finished picture arrives
                        // in onComplete.
                        CombineBitmap.init(ChatGroupActivity.this)
                                .setLayoutManager(new WechatLayoutManager()) // 必选，设置图片的组合形式
                                .setSize(80) // 必选，组合后Bitmap的尺寸，单位dp
                                .setGap(2) // 单图时无效，组图时gap为组成他的小图之间的间隙
                                .setBitmaps(finalBitmaps) // 必选，要组合的图片
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onStart() {
                                        // 组合开始
                                    }

                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        // 组合结束 bitmap为组合后的Bitmap
                                        File file = bitMapToFile(bitmap);
                                        if (file == null) {
                                            hideDialog();
                                            return;
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("uploadType", 2);
                                        map.put("file", file.getPath());
                                        map.put("fileId", "");
                                        map.put("code", 15);
                                        map.put("uuid", createHeadUid);
                                        p.requestUpLoadFile(map);
                                    }
                                }).build();
                    }
                });
            }
        }.start();
    }

    /**
     * The file name is the current time in milliseconds, written as JPEG at quality 100 in the
     * app's pictures directory. When writing throws an IOException, the file is deleted and null
     * is returned.
     */
    public File bitMapToFile(Bitmap bitmap) {
        File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        BufferedOutputStream outStream = null;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
            f.delete();
            return null;
        }
        return f;
    }

    /**
     * Fetches an image synchronously, sending the saved token in the Authorization header, and
     * decodes the response body. It returns null when the connection or decoding fails. It blocks,
     * and it is called only from the worker thread in combineImg.
     */
    public Bitmap returnBitMap(final String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestProperty("Authorization", SpUtils.readData("token_key"));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the body is not a decodable image, and that null
            // becomes an empty slot in the combined picture.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released even when reading throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // The map is built up front because the dissolve and leave cases send it unchanged; the
        // other cases ignore it.
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", "" + id);
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.group_clear_msg:
                // Clears the stored messages for this group, passing type 1, and sends no request.
                CallBackUtils.clearMsg(id, 1);
                break;
            case R.id.change_name:
                // Renaming is offered only to roles 1 and 2, the same rule as for the header tap.
                if (role == 1 || role == 2) {
                    initmPopupWindowView();
                }
                break;
            case R.id.group_dissolve:
                p.requestDeleteGroup(map);
                break;
            case R.id.group_out:
                p.requestSecedeGroup(map);
                break;
            case R.id.chat_group_msg://全部聊天记录搜索
                Bundle bun = new Bundle();
                // The search screens receive the group id under the key userId, with formType 1.
                bun.putInt("userId", id);
                bun.putInt("formType", 1);
                startPage(bun, SearchActivity.class);
                break;
            case R.id.chat_group_img://全部图片搜索
                Bundle bun1 = new Bundle();
                bun1.putInt("userId", id);
                bun1.putInt("formType", 1);
                bun1.putInt("type", 2);
                startPage(bun1, SearchImgActivity.class);
                break;
            case R.id.chat_group_file://全部文件搜索
                break;
            case R.id.chat_sing_url://链接记录
                Bundle bun2 = new Bundle();
                bun2.putString("groupId", "" + id);
                startPage(bun2, GroupFlowListActivity.class);
                break;
            case R.id.group_alluser:
                Bundle bun3 = new Bundle();
                // The member screen receives the tiles of the latest draw as JSON.
                bun3.putString("users", new Gson().toJson(grideBeans));
                startPage(bun3, AllUserActivity.class);
                break;
        }
    }

    /**
     * Shows a rename dialog. The content view is set after show(), so the layout the dialog
     * installs while showing does not replace it.
     */
    public void initmPopupWindowView() {
        AlertDialog show = new AlertDialog.Builder(this).create();
        show.show();
        Window window = show.getWindow();
        window.setContentView(R.layout.change_group_name_pop);
        groupNameEd = window.findViewById(R.id.group_name_ed);
        groupCancel = window.findViewById(R.id.group_cancel);
        groupSub = window.findViewById(R.id.group_sub);
        groupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        groupSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trimmed name equal to the current one sends nothing. Any other value,
                // including an empty one, is sent and kept in newName until the reply arrives. The
                // dialog closes either way.
                String trim = groupNameEd.getText().toString().trim();
                if (!groupBean.getName().equals(trim)) {
                    newName = trim;
                    Map<String, Object> map = new HashMap<>();
                    EditGroupEntityPost editGroupEntity = new EditGroupEntityPost();
                    editGroupEntity.setGroupId("" + id);
                    editGroupEntity.setName(trim);
                    map.put("groupId", editGroupEntity.getGroupId());
                    map.put("name", editGroupEntity.getName());
                    p.requestEditGroup(map);
                }
                show.dismiss();
            }
        });
    }

    /**
     * Handles every presenter reply, dispatched on the entity type. Most branches judge success by
     * msg equal to "Success". On failure they show msg or code in a toast, or undo a local change.
     */
    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof DeleteGroupEntity) {
            DeleteGroupEntity deleteGroupEntity = (DeleteGroupEntity) baseEntity;
            if (deleteGroupEntity.msg.equals("Success")) {
                ToastUtils.showMsg("删除群成员成功");
                // Removal is judged only by msg equal to "Success". Each removed user is deleted
                // from the local group, then the header image is rebuilt once.
                for (int i = 0; i < addSumeUsers.size(); i++) {
                    try {
                        CallBackUtils.deleteGroupUser(id, addSumeUsers.get(i).id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                combineImg();
            } else {
                ToastUtils.showMsg(deleteGroupEntity.msg);
            }
        } else if (baseEntity instanceof OneGroupEntity) {
            // Rebuilds the cached group from the server copy. Each member becomes a JSON string
            // holding id, role and nickname (stored as cnName), userNum is the member count, and
            // needAllow comes from the nested groupConf JSON. When data is null, the screen is
            // redrawn from the unchanged cache.
            List<String> lis = new ArrayList<>();
            OneGroupEntity oneGroupEntity = (OneGroupEntity) baseEntity;
            if (oneGroupEntity.getData() != null) {
                GroupBean iupGroupBean = new GroupBean();
                iupGroupBean.setName(oneGroupEntity.getData().getName());
                iupGroupBean.setPhoto(oneGroupEntity.getData().getPhoto());
                iupGroupBean.setGroupType(oneGroupEntity.getData().getGroupType());
                // The server sends groupId as a string, and it is parsed to an int here; a
                // non-numeric value throws NumberFormatException.
                iupGroupBean.setGroupId(Integer.parseInt(oneGroupEntity.getData().getGroupId()));
                iupGroupBean.setUserNum(oneGroupEntity.getData().getGroupUsers().size());
                for (int i = 0; i < oneGroupEntity.getData().getGroupUsers().size(); i++) {
                    GroupUserDaoEntity groupUserDaoEntity = new GroupUserDaoEntity();
                    groupUserDaoEntity.setId(oneGroupEntity.getData().getGroupUsers().get(i).getId());
                    groupUserDaoEntity.setRole(oneGroupEntity.getData().getGroupUsers().get(i).getRole());
                    groupUserDaoEntity.setCnName(oneGroupEntity.getData().getGroupUsers().get(i).getNickName());
                    lis.add(new Gson().toJson(groupUserDaoEntity));
                }
                // Gson returns null for a null JSON string, in which case needAllow is left at the
                // GroupBean default.
                GroupConfEntity groupConfEntity = new Gson().fromJson(oneGroupEntity.getData().getGroupConf(), GroupConfEntity.class);
                if (groupConfEntity != null) {
                    iupGroupBean.setNeedAllow(groupConfEntity.isNeedAllow());
                }
                iupGroupBean.setUpdatedTime(oneGroupEntity.getData().getUpdatedTime());
                iupGroupBean.setGroupUser(lis);
                CallBackUtils.insertGroup(iupGroupBean);
                showView();
                // Rebuilds the picture once after an add request, using the member list that was
                // just stored.
                if (changeHead != 0) {
                    changeHead = 0;
                    combineImg();
                }
            } else {
                showView();
            }
        } else if (baseEntity instanceof AddGroupUserEntity) {
            // On success the group is refetched. combineImg runs only when the cached group has
            // needAllow false, and at that point it still uses the member list cached before the
            // refetch returns.
            AddGroupUserEntity addGroupUserEntity = (AddGroupUserEntity) baseEntity;
            if (addGroupUserEntity.msg.equals("Success")) {
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", "" + id);
                // This refetch sends no updatedTime key, unlike loadGroup.
                p.requestOneGroup(map);
                if (!groupBean.getNeedAllow()) {
                    combineImg();
                }
            }
        } else if (baseEntity instanceof EditGroupEntity) {
            // A successful edit of any kind (name, need-allow or photo) refetches the group. Only
            // a rename, signalled by a non-null newName, also sends the notice.
            if (((EditGroupEntity) baseEntity).msg.equals("Success")) {
                // A rename is told to the group as a name-change notice (3009, dataType 15).
                if (newName != null) {
                    // The receiver is the group (type 1) and the sender is the current user (type
                    // 0), and both carry the stored con_id.
                    ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id, SpUtils.readIntData("con_id"), 1);
                    ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0);
                    EditGroupBean editGroupBean = new EditGroupBean();
                    editGroupBean.setNewGroupName(newName);
                    CallBackUtils.sendMessage(new ChatEntity(300, 0, 3009, System.currentTimeMillis(), 15, "", UUID.randomUUID().toString(), receiverBean, senderBean, editGroupBean));
                    newName = null;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", "" + id);
                p.requestOneGroup(map);
            } else {
                // A failed edit drops the pending name, so a later edit's reply cannot send a
                // stale notice.
                newName = null;
            }

        } else if (baseEntity instanceof OutGroupEntity) {
            // On success the group's stored messages are deleted, and the screen closes with
            // result code 1050.
            if (baseEntity.msg.equals("Success")) {
                ToastUtils.showMsg("退出群聊成功");
                CallBackUtils.deleteGroupMsg(id);
                setResult(1050);
                finish();
            } else {
                // A failure shows the code field, not msg, in the toast.
                ToastUtils.showMsg(baseEntity.code);
            }
        } else if (baseEntity instanceof DissolveEntity) {
            // Dissolving is treated as done only when msg is "Success", and finishes the same way
            // as leaving.
            if (baseEntity.msg.equals("Success")) {
                ToastUtils.showMsg("解散群聊成功");
                CallBackUtils.deleteGroupMsg(id);
                setResult(1050);
                finish();
            } else {
                ToastUtils.showMsg(baseEntity.code);
            }
        } else if (baseEntity instanceof UpLoadFileEntity) {
            UpLoadFileEntity uploadFileEntity = (UpLoadFileEntity) baseEntity;
            // Ignores uploads without a uuid and uploads whose uuid differs from this screen's
            // header uuid. Only a header upload changes the group photo, and its file id becomes
            // the new photo.
            if (uploadFileEntity.getData() == null || uploadFileEntity.getData().getUuid() == null || createHeadUid == null) {
                return;
            }
            if (uploadFileEntity.getData().getUuid().equals(createHeadUid)) {
                Map<String, Object> map = new HashMap<>();
                // This request uses the cached group's numeric id instead of the id string.
                map.put("groupId", groupBean.getGroupId());
                map.put("photo", ((UpLoadFileEntity) baseEntity).getData().getFid());
                p.requestEditGroup(map);
            }
        } else if (baseEntity instanceof UserDetailEntity) {
            // Caches a user fetched for an unresolved tile. Orgs and roles are stored as JSON
            // strings, and the cache time is the current time. A 180 by 180 text head image is
            // written to the pictures directory, named after the nickname or else cnName. The
            // screen is then redrawn.
            UserDetailEntity userDetailEntity = (UserDetailEntity) baseEntity;
            List<String> orgs = new ArrayList<>();
            List<String> usRole = new ArrayList<>();
            for (int i = 0; i < userDetailEntity.getData().getOrgs().size(); i++) {
                orgs.add(new Gson().toJson(userDetailEntity.getData().getOrgs().get(i)));
            }
            for (int i = 0; i < userDetailEntity.getData().getRoles().size(); i++) {
                usRole.add(new Gson().toJson(userDetailEntity.getData().getRoles().get(i)));
            }
            UserInfoBean userInfoBean = new UserInfoBean(userDetailEntity.getData().getId(), userDetailEntity.getData().getUserName(),
                    userDetailEntity.getData().getCnName(), userDetailEntity.getData().getNickName(),
                    userDetailEntity.getData().getPhoto(), userDetailEntity.getData().getUserStatus(), userDetailEntity.getData().getLastLoginTime(),
                    userDetailEntity.getData().getBadgeNo(), userDetailEntity.getData().getAreaCode(), userDetailEntity.getData().getPostName(),
                    userDetailEntity.getData().getSupName(), userDetailEntity.getData().getSuperiorId(), userDetailEntity.getData().getPhone(),
                    userDetailEntity.getData().getEmail(), userDetailEntity.getData().getRemark(), userDetailEntity.getData().getCreatedTime(),
                    System.currentTimeMillis(), orgs, usRole, SpUtils.readIntData("con_id"));
            // The head image uses the nickname when one is set, and otherwise cnName.
            if (userInfoBean.getNickName() == null || userInfoBean.getNickName().isEmpty()) {
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userInfoBean.getCnName());
                File file = TextHeadUtils.createView(this, 180, 180, userInfoBean.getCnName(), f);
                userInfoBean.setInitialHead(file.getAbsolutePath());
            } else {
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userInfoBean.getNickName());
                File file = TextHeadUtils.createView(this, 180, 180, userInfoBean.getNickName(), f);
                userInfoBean.setInitialHead(file.getAbsolutePath());
            }
            CallBackUtils.insertUserInfo(userInfoBean);
            showView();
        } else if (baseEntity instanceof SelGroupEntity) {
            // Closes the dialog opened by the pin toggle. On success the local pin follows the
            // server's stick value. On failure it is set to the opposite of what was asked,
            // undoing the early change made in the switch listener. initData then reloads the
            // whole screen.
            hideDialog();
            SelGroupEntity selGroupEntity = (SelGroupEntity) baseEntity;
            if (baseEntity.msg.equals("Success")) {
                if (!selGroupEntity.getData().getSingleConf().isStick()) {
                    CallBackUtils.cancelTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                } else {
                    CallBackUtils.selectTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                }
            } else if (requestSingleConfBean != null) {
                if (requestSingleConfBean.isStick()) {
                    CallBackUtils.cancelTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                } else {
                    CallBackUtils.selectTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                }
            }
            initData();
        }
    }

    private TextView groupClearMsg;
    private TextView groupOut;
    private TextView groupDissolve;
    private LinearLayout groupAlluser;
    /**
     * Group id read from the intent in initData, used as the key for most requests and local
     * lookups.
     */
    private int id;
    private PopupWindow popupwindow;
    private EditText groupNameEd;
    private Button groupCancel;
    private Button groupSub;
    private Switch chatGroupAllUserAdd;
    private LinearLayout chatGroupNeedAllow;
    private LinearLayout chatSingUrl;

    /**
     * Carries the id and nickName of each entry in the users list of add and remove requests. The
     * DeleteGroupEntity branch reads its id.
     */
    public class AddSumeUser {
        private String nickName;
        private int id;

        public AddSumeUser(int i, String ni) {
            this.id = i;
            this.nickName = ni;
        }
    }

    /**
     * Request code passed to EasyPermissions when asking for the camera permission.
     */
    private static final int CAMERA_REQUESTCODE = 101;
    private LinearLayout chatGroupMsg;
    private LinearLayout chatGroupImg;
    private LinearLayout chatGroupFile;
    private Switch chatGroupTop;
    private Switch chatGroupDisturb;
    /**
     * Used both as the grid's column count and as the divisor when counting rows.
     */
    private int mColumns = 5; //显示的列数
    private PagerGridLayoutManager mLayoutManager;
    private int mRows; //总行数
    /**
     * Tiles of the latest showView, shared with the click handlers and onActivityResult; null
     * until showView has run.
     */
    private List<GrideBean> grideBeans;
    /**
     * Set when showView finds the current user with role 0, 1 or 2. Unless it is 1 or 2, tapping
     * the header or the name does nothing.
     */
    private int role = -1;

    /**
     * The pin request last sent by the top switch, kept so the SelGroupEntity reply can confirm or
     * revert it.
     */
    private SelGroupEntity.DataBean.SingleConfBean requestSingleConfBean;
    /**
     * The name asked for by the rename dialog until the server accepts it.
     */
    private String newName;
    /**
     * Generated once per activity instance and sent with every header upload, so that the upload
     * reply can be matched to this screen.
     */
    private String createHeadUid = UUID.randomUUID().toString();
}
