/*
 * Lets the user name and start a group chat from a member list passed in as JSON, then creates the
 * group on the server through the injected presenter. initData decodes the list and fills each
 * member's avatar and nickname from the local user store, and the adapter lets rows be removed or
 * opened. The group photo is either a picture the user picks, uploaded with an empty uuid, or a
 * grid combined from up to nine member avatars, uploaded tagged with createHeadUid. refreshView
 * receives both upload and create results and branches on their type and uuid. A successful create
 * stores the contact and group locally and opens the chat screen.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.AddGroupAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.CreateGroupEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.PhotoPop;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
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
 * Serves as the chat view for ChatPresenter, reached through the inherited field p, and as its own
 * click listener for the back button, the photo area and the commit button.
 */
public class AddGroupActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {
    private ImageView toolbarBack;
    private TextView toolbarTitle;

    private ImageView addgroupCamer;
    private EditText addgroupEt;
    private TextView addgroupUsernum;
    private RecyclerView addgroupRv;
    private TextView addgroupComp;
    private Button addgroupCommit;
    private PhotoPop photoPop;
    private AddGroupAdapter addGroupAdapter;
    private List<AddGroupEntity.GroupUsersBean> groupUsersBeans = new ArrayList<>();
    private AddGroupEntity.GroupUsersBean groupUsersBean = new AddGroupEntity.GroupUsersBean();
    /**
     * Member list and group settings decoded in initData; it stays null when the "addgroup" extra
     * is absent.
     */
    private AddGroupEntity addGroupEntity;
    private int index = 0;
    /**
     * Request code for the camera permission prompt in requestCamera.
     */
    private static final int CAMERA_REQUESTCODE = 101;
    /**
     * Server file id of the group photo picked by the user; while it is null, commit builds a
     * combined avatar first.
     */
    private String fid;
    private String TAG = "AddGroupActivity";
    private List<AddGroupEntity.GroupUsersBean> uuIdList = new ArrayList<>();
    /**
     * Random tag sent with the combined-avatar upload so refreshView can tell its result apart
     * from picked-photo uploads, which carry an empty uuid.
     */
    private String createHeadUid = UUID.randomUUID().toString();

    /**
     * Handles presenter results, telling group creation from file uploads by type and telling
     * uploads apart by the uuid echoed in the response.
     */
    @Override
    public void refreshView(BaseEntity basebean) {
        if (basebean instanceof CreateGroupEntity) {
            CreateGroupEntity createGroupEntity = (CreateGroupEntity) basebean;
            // Only a msg of exactly "Success" counts as created; any other text is appended to the
            // failure toast.
            if (createGroupEntity.msg.equals("Success")) {
                ToastUtils.showMsg("创建成功");
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("targetid", Integer.parseInt(createGroupEntity.getData().getGroupId()));
                intent.putExtra("name", createGroupEntity.getData().getName());
                intent.putExtra("avatar", createGroupEntity.getData().getPhoto());
                intent.putExtra("type", 1);
                // A contact entry with fromType 1 and an empty last-message key goes to
                // CallBackUtils.createGroup, tied to the current account and company ids read from
                // SpUtils.
                ContactsBean contactsBean = new ContactsBean();
                contactsBean.setFromType(1);
                contactsBean.setUserNick(createGroupEntity.getData().getName());
                contactsBean.setUserHead(createGroupEntity.getData().getPhoto());
                contactsBean.setUserId(Integer.parseInt(createGroupEntity.getData().getGroupId()));
                contactsBean.setLastMsgKey("");
                contactsBean.setComId(SpUtils.readIntData("con_id"));
                contactsBean.setAccountId(SpUtils.readIntData("userId"));
                contactsBean.setLastDate(createGroupEntity.getData().getUpdatedTime());
                CallBackUtils.createGroup(contactsBean);
                GroupBean groupBean = new GroupBean();
                groupBean.setOwner(SpUtils.readIntData("userId"));
                groupBean.setGroupId(Integer.parseInt(createGroupEntity.getData().getGroupId()));
                groupBean.setGroupType(createGroupEntity.getData().getGroupType());
                groupBean.setUserNum(createGroupEntity.getData().getGroupUsers().size());
                groupBean.setPhoto(createGroupEntity.getData().getPhoto());
                groupBean.setUpdatedTime(createGroupEntity.getData().getUpdatedTime());
                List<String> groupUsers = new ArrayList<>();
                // Each member is stored as a JSON string, and the entry whose id matches the
                // logged-in user gets role 2 before it is serialised.
                for (int i = 0; i < createGroupEntity.getData().getGroupUsers().size(); i++) {
                    if (createGroupEntity.getData().getGroupUsers().get(i).getId() == SpUtils.readIntData("userId")) {
                        createGroupEntity.getData().getGroupUsers().get(i).setRole(2);
                    }
                    groupUsers.add(new Gson().toJson(createGroupEntity.getData().getGroupUsers().get(i)));
                }
                groupBean.setGroupUser(groupUsers);
                groupBean.setName(createGroupEntity.getData().getName());
                CallBackUtils.insertGroup(groupBean);
                // The chat screen opens only after both local records are written, and this screen
                // finishes so Back does not return to the form.
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showMsg("创建失败" + createGroupEntity.msg);
            }
        } else if (basebean instanceof UpLoadFileEntity) {
            UpLoadFileEntity entity = (UpLoadFileEntity) basebean;
            if (entity.msg.equals("Success")) {
                // A null or empty uuid marks a photo picked in onActivityResult: its fid is kept
                // for commit and shown as a circular image.
                if (entity.getData().getUuid() == null || entity.getData().getUuid().equals("")) {
                    fid = entity.getData().getFid();
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl + fid, addgroupCamer);
                } else if (entity.getData().getUuid().equals(createHeadUid)) {
                    addGroupEntity.setPhoto(entity.getData().getFid());
                    addGroupEntity.setGroupType(0);
                    addGroupEntity.getGroupUsers().add(new AddGroupEntity.GroupUsersBean(SpUtils.readIntData("userId"), SpUtils.readData("user_nickname")));
                    // For each i, j scans from the end down to i+1 and removes matching ids, so
                    // the first occurrence stays; for example ids [5,7,5,9] become [5,7,9] at i=0.
                    // Scanning backwards keeps the indices still to be visited valid after a
                    // removal, and the current user just appended is dropped if already listed.
                    for (int i = 0; i < (addGroupEntity.getGroupUsers().size() - 1); i++) {
                        for (int j = addGroupEntity.getGroupUsers().size() - 1; j > i; j--) {
                            if (addGroupEntity.getGroupUsers().get(j).getId() == addGroupEntity.getGroupUsers().get(i).getId()) {
                                addGroupEntity.getGroupUsers().remove(j);
                            }
                        }
                    }
                    // An empty text box keeps the name that came with the intent JSON.
                    if (!addgroupEt.getText().toString().equals("")) {
                        addGroupEntity.setName(addgroupEt.getText().toString());
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", addGroupEntity.getName());
                    params.put("groupType", addGroupEntity.getGroupType());
                    params.put("photo", entity.getData().getFid());
                    params.put("groupUsers", addGroupEntity.getGroupUsers().toArray());
                    fid = entity.getData().getFid();
                    p.requestAddGroup(params);
                } else {
                    // Any other uuid is matched against members whose avatar is not yet an http
                    // URL, and the matching member gets the remote file URL.
                    for (int j = 0; j < addGroupEntity.getGroupUsers().size(); j++) {
                        if (!addGroupEntity.getGroupUsers().get(j).getUserHead().startsWith("http") && addGroupEntity.getGroupUsers().get(j).getUuid() != null) {
                            if (addGroupEntity.getGroupUsers().get(j).getUuid().equals(entity.getData().getUuid())) {
                                addGroupEntity.getGroupUsers().get(j).setUserHead(HttpImpl.FileUrl + entity.getData().getFid());
                            }
                        }
                    }
                    // Counts members whose avatar is still not an http URL; for example, three
                    // members with one such avatar give 1, and nothing more happens until that
                    // upload returns and the count reaches 0.
                    int url_i = 0;
                    for (int j = 0; j < addGroupEntity.getGroupUsers().size(); j++) {
                        if (!addGroupEntity.getGroupUsers().get(j).getUserHead().startsWith("http")) {
                            url_i++;
                        }
                    }
                    if (url_i == 0) {
                        combineImg(createHeadUid);
                    }

                }
            }
        }
    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);

        addgroupCamer = findViewById(R.id.addgroup_camer);
        addgroupEt = findViewById(R.id.addgroup_et);
        addgroupUsernum = findViewById(R.id.addgroup_usernum);
        addgroupRv = findViewById(R.id.addgroup_rv);
        addgroupComp = findViewById(R.id.addgroup_comp);
        addgroupCommit = findViewById(R.id.addgroup_commit);
        toolbarTitle.setText("发起群聊");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        // A one-column vertical staggered grid lays the members out as a plain vertical list.
        addgroupRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        addgroupCommit.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        addgroupCamer.setOnClickListener(this);
        photoPop = new PhotoPop(this);

        // This popup action rebuilds the combined member avatar with an empty uuid, so refreshView
        // treats the upload like a picked photo and stores its fid.
        photoPop.setOldBtn(new PhotoPop.OldBtn() {
            @Override
            public void oldBtnOnclick() {
                combineImg("");
            }
        });
    }

    /**
     * Builds the chat component with this view so the presenter field p is filled before any
     * request is made.
     */
    @Override
    public void inject() {
        //依赖注入及绑定
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        // Without this extra nothing is set up and addGroupEntity stays null.
        String str = getIntent().getStringExtra("addgroup");
        if (str != null) {
            addGroupEntity = new Gson().fromJson(str, AddGroupEntity.class);
            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                // The avatar becomes the file URL of the stored photo, or the initial-head value
                // when there is no photo; the nickname falls back to cnName when empty.
                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(addGroupEntity.getGroupUsers().get(i).getId());
                if (userInfoBean.getPhoto() == null || userInfoBean.getPhoto().equals("")) {
                    addGroupEntity.getGroupUsers().get(i).setUserHead(userInfoBean.getInitialHead());
                } else {
                    addGroupEntity.getGroupUsers().get(i).setUserHead(HttpImpl.FileUrl + userInfoBean.getPhoto());
                }
                if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                    addGroupEntity.getGroupUsers().get(i).setNickName(userInfoBean.getCnName());
                } else {
                    addGroupEntity.getGroupUsers().get(i).setNickName(userInfoBean.getNickName());
                }
            }
            // The adapter gets the same list object, so removals below change both the entity and
            // the display.
            addGroupAdapter = new AddGroupAdapter(addGroupEntity.getGroupUsers(), true);
            addgroupRv.setAdapter(addGroupAdapter);
            addgroupUsernum.setText(addGroupEntity.getGroupUsers().size() + "人");
            addGroupAdapter.setItemOnClickListener(new AddGroupAdapter.MyItemOnClickListener() {
                @Override
                public void OnClickListener(AddGroupEntity.GroupUsersBean item, int icon) {
                    // icon 1 removes the member with that id and refreshes the count; icon 2 opens
                    // the user's detail page.
                    if (icon == 1) {
                        for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                            if (addGroupEntity.getGroupUsers().get(i).getId() == item.getId()) {
                                addGroupEntity.getGroupUsers().remove(i);
                                addGroupAdapter.notifyDataSetChanged();
                                addgroupUsernum.setText(addGroupEntity.getGroupUsers().size() + "人");
                            }
                        }
                    } else if (icon == 2) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("username", item.getNickName());
                        bundle1.putInt("userid", item.getId());
                        startPage(bundle1, UserDetailActivity.class);
                    }
                }
            });
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_group;
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.addgroup_camer:
                hideInput();
                requestCamera();
                break;
            // With fid null, commit builds and uploads the combined avatar, and the create request
            // then follows from refreshView. Otherwise the same member dedupe and naming steps run
            // here and the request goes out directly.
            case R.id.addgroup_commit:
                if (fid == null) {
                    combineImg(createHeadUid);
                } else {
                    addGroupEntity.setPhoto(fid);
                    addGroupEntity.setGroupType(0);
                    addGroupEntity.getGroupUsers().add(new AddGroupEntity.GroupUsersBean(SpUtils.readIntData("userId"), SpUtils.readData("user_nickname")));


                    for (int i = 0; i < (addGroupEntity.getGroupUsers().size() - 1); i++) {
                        for (int j = addGroupEntity.getGroupUsers().size() - 1; j > i; j--) {
                            if (addGroupEntity.getGroupUsers().get(j).getId() == addGroupEntity.getGroupUsers().get(i).getId()) {
                                addGroupEntity.getGroupUsers().remove(j);
                            }
                        }
                    }

                    if (!addgroupEt.getText().toString().equals("")) {
                        addGroupEntity.setName(addgroupEt.getText().toString());
                    }
                    showDialog();
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", addGroupEntity.getName());
                    params.put("groupType", 0);
                    params.put("photo", addGroupEntity.getPhoto());
                    params.put("groupUsers", addGroupEntity.getGroupUsers().toArray());
                    p.requestAddGroup(params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads member avatars on a background thread, since returnBitMap does network I/O, then
     * combines them on the UI thread into an 80-size grid with gap 2 shown in addgroupCamer. The
     * result is saved as a JPEG and uploaded with the given uuid, which decides how refreshView
     * handles it.
     */
    public void combineImg(final String uuid) {
        showDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The one-element holder is final so the Runnable can read the bitmap array
                // assigned after it.
                final Bitmap[][] urls = new Bitmap[1][1];
                // Only the first nine members are drawn; for example 12 members give a 9-slot
                // array filled from indices 0 to 8.
                if (addGroupEntity.getGroupUsers().size() <= 9) {
                    urls[0] = new Bitmap[addGroupEntity.getGroupUsers().size()];
                    for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                        // http avatars are downloaded and anything else is decoded as a local file
                        // path; a failed load leaves that slot null.
                        if (addGroupEntity.getGroupUsers().get(i).getUserHead().startsWith("http")) {
                            Bitmap bitmap = returnBitMap(addGroupEntity.getGroupUsers().get(i).getUserHead());
                            urls[0][i] = bitmap;
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(addGroupEntity.getGroupUsers().get(i).getUserHead());
                            urls[0][i] = bitmap;
                        }
                    }
                } else {
                    urls[0] = new Bitmap[9];
                    for (int i = 0; i < 9; i++) {
                        if (addGroupEntity.getGroupUsers().get(i).getUserHead().startsWith("http")) {
                            Bitmap bitmap = returnBitMap(addGroupEntity.getGroupUsers().get(i).getUserHead());
                            urls[0][i] = bitmap;
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(addGroupEntity.getGroupUsers().get(i).getUserHead());
                            urls[0][i] = bitmap;
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CombineBitmap.init(AddGroupActivity.this)
                                .setLayoutManager(new WechatLayoutManager())
                                .setSize(80)
                                .setGap(2)
                                .setBitmaps(urls[0])
                                .setImageView(addgroupCamer)
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        // If the image cannot be saved, the dialog is hidden and
                                        // the failure toast shown, ending the flow.
                                        File file = bitMapToFile(bitmap);
                                        if (file == null) {
                                            hideDialog();
                                            ToastUtils.showMsg("创建失败");
                                            return;
                                        }
                                        Map<String, Object> params = new HashMap<>();
                                        // These parameters match the uploads in onActivityResult;
                                        // only the uuid differs.
                                        params.put("uploadType", 2);
                                        params.put("file", file.getPath());
                                        params.put("fileId", "");
                                        params.put("code", 15);
                                        params.put("uuid", uuid);
                                        p.requestUpLoadFile(params);
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                })
                                .build();
                    }
                });
            }
        }.start();
    }

    /**
     * Downloads an image with the stored token as the Authorization header and decodes it. An
     * IOException is printed and yields null, and an opened connection is disconnected in finally.
     */
    public Bitmap returnBitMap(String url) {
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
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current millisecond time, into the
     * app's external pictures directory. On a write error the stream is closed, the partial file
     * deleted and null returned so onComplete can stop.
     */
    public File bitMapToFile(Bitmap bitmap) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Shows the photo popup when camera permission is held; otherwise it asks for permission and
     * this call shows nothing.
     */
    public void requestCamera() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            photoPop.show(getWindow().getDecorView().getRootView());
        } else {
            EasyPermissions.requestPermissions(this, "请求相机权限", CAMERA_REQUESTCODE, Manifest.permission.CAMERA);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(

                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor yet, and then the hide call is
        // skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Request 109 takes PictureSelector results by their cropped path, and request 1 takes a
     * "path" extra. Both compress the image and upload it with an empty uuid, so refreshView
     * stores the result as the group photo fid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109 && resultCode == RESULT_OK) {
            List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
            // Each selected item is uploaded on its own, so with several items the last upload to
            // return sets fid.
            for (int i = 0; i < localMediaList.size(); i++) {
                Map<String, Object> params = new HashMap<>();
                String cutPath = localMediaList.get(i).getCutPath();
                File newImageFile = new File(cutPath);
                File comImageFile = CompressHelper.getDefault(this).compressToFile(newImageFile);
                String file = comImageFile.getPath();
                params.put("uploadType", 2);
                params.put("file", file);
                params.put("fileId", "");
                params.put("code", 15);
                params.put("uuid", "");
                showDialog();
                p.requestUpLoadFile(params);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            Map<String, Object> params = new HashMap<>();
            String path = data.getStringExtra("path");
            File newImageFile = new File(path);
            File comImageFile = CompressHelper.getDefault(this).compressToFile(newImageFile);
            String file = comImageFile.getPath();
            params.put("uploadType", 2);
            params.put("file", file);
            params.put("fileId", "");
            params.put("code", 15);
            params.put("uuid", "");
            showDialog();
            p.requestUpLoadFile(params);
        }
    }
}
