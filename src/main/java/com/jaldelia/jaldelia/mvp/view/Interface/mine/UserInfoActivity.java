/*
 * Shows the signed-in user's profile and lets them change the nickname and avatar. initData draws
 * the locally stored record, then asks the presenter for fresh details with the stored update
 * time. Every server reply comes back through refreshView, which branches on the entity type. A
 * details reply is rebuilt into a UserInfoBean, stored, and redrawn by loadUserInfo; an upload
 * reply keeps the returned file id in fid; a save reply clears fid and fetches the details again.
 * The finish button's visibility is the shared unsaved-changes flag: the nickname watcher and
 * uploads set it, and both back paths check it before leaving.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.UserEntity;
import com.jaldelia.jaldelia.entity.mine.DeleteFileEntity;
import com.jaldelia.jaldelia.entity.mine.UpDateEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.KeybordUtil;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户资料
 */
public class UserInfoActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView, View.OnClickListener {
    private RelativeLayout myCode;
    private RelativeLayout commonToolbar;
    private RelativeLayout commonToolbarBack;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ImageView showMenu;
    private EditText mineUsername;
    private TextView minePhone;
    private RelativeLayout mineUserinfo;
    private TextView mineCompayname;
    /**
     * Avatar popup. Its OldBtn callback removes the avatar by saving an empty photo string, which
     * the display code treats as no photo, so it falls back to the initial head.
     */
    private PhotoPop photoPop;
    private RelativeLayout userInfoHread;
    private ImageView mineHeardIv;
    private TextView finishChange;
    /**
     * File id of an uploaded avatar that is not yet saved. Null means no photo is pending, so the
     * finish click sends only the nickname. A successful upload sets it and a successful save
     * clears it.
     */
    private String fid=null;
    private int userid;
    private TextView mineEmail;
    private TextView minePost;
    private TextView mineRole;
    private UserInfoBean userInfoBean;//用户资料
    /**
     * Name shown at the last load. The text watcher hides the finish button whenever the input
     * equals it again.
     */
    private String userOldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initView();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        photoPop = new PhotoPop(this);
        photoPop.setOldBtn(new PhotoPop.OldBtn() {
            @Override
            public void oldBtnOnclick() {
               //用户删除头像
                Map<String, Object> stringStringMap = new HashMap<>();
                stringStringMap.put("id", SpUtils.readIntData("userId"));
                // The avatar is marked as gone by an empty photo string, not by leaving the key
                // out, and the display code checks for exactly that.
                stringStringMap.put("photo", "");
                showDialog();
                p.requestUpdateUser(stringStringMap);
            }
        });
        commonToolbar = (RelativeLayout) findViewById(R.id.common_toolbar);
        commonToolbarBack = (RelativeLayout) findViewById(R.id.common_toolbar_back);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        showMenu = (ImageView) findViewById(R.id.show_menu);
        mineUsername = (EditText) findViewById(R.id.mine_username);
        minePhone = (TextView) findViewById(R.id.mine_phone);
        mineUserinfo = (RelativeLayout) findViewById(R.id.mine_userinfo);
        mineCompayname = (TextView) findViewById(R.id.mine_compayname);
        //标题
        toolbarTitle.setText(getResources().getString(R.string.mien_rinfo));
        //头像部分
        userInfoHread = (RelativeLayout) findViewById(R.id.user_info_hread);
        userInfoHread.setOnClickListener(this);
        mineHeardIv = (ImageView) findViewById(R.id.mine_heard_iv);


        finishChange=(TextView)findViewById(R.id.finish_change);

        finishChange.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(this);
        finishChange.setOnClickListener(this);
        hideFinish();
        // Consumes a delete key press only while the field is already empty, so the event goes no
        // further. Every other key, and delete on non-empty text, returns false and the EditText
        // handles it as usual.
        mineUsername.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mineUsername.getText().toString().equals("")) {

                            return true;

                        }
                    }

                }
                return false;
            }
        });
        // Tapping the name field closes the avatar popup if one exists.
        mineUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击输入框时
                if (photoPop != null) {
                  photoPop.hide();
                }
            }
        });
        mineEmail = (TextView) findViewById(R.id.mine_email);
        minePost = (TextView) findViewById(R.id.mine_post);
        mineRole = (TextView) findViewById(R.id.mine_role);

        myCode = (RelativeLayout) findViewById(R.id.my_code);
        myCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(MyCodeActivity.class);
            }
        });

    }

    /**
     * Finish button visibility is the only unsaved-edit flag. While it is visible, the back arrow
     * in onClick and the back key in onKeyDown both ask for confirmation.
     */
    public void hideFinish(){
        finishChange.setVisibility(View.GONE);
    }

    public void showFinish(){
        finishChange.setVisibility(View.VISIBLE);
    }

    /**
     * The avatar is chosen in this order: a server photo loaded from HttpImpl.FileUrl plus the
     * photo id; else the stored initial-head file; else a new 180 by 180 text image drawn from the
     * nickname, or from cnName when the nickname is null or empty. A newly drawn image's path is
     * written back with insertUserInfo, so the next load takes the second branch.
     */
    @Override
    public void initData() {
       //加载用户信息
        userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        mineHeardIv.setVisibility(View.VISIBLE);
        if (userInfoBean!=null){
            if (userInfoBean.getPhoto()==null||userInfoBean.getPhoto().equals("")){
                //如果用户的头像不存在
                //判断初始头像是否存在
                if (userInfoBean.getInitialHead()==null||userInfoBean.getInitialHead().equals("")){
                    File headlogo ;//个人头像
                    //默认头像图标不存在
                    //判断用户真实姓名昵称是否存在
                    if (userInfoBean.getNickName()==null||userInfoBean.getNickName().equals("")){
                        File outputImage = headImageFile(userInfoBean.getCnName());
                        headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180, userInfoBean.getCnName(), outputImage);

                    }else {
                        File outputImage = headImageFile(userInfoBean.getNickName());
                        headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180, userInfoBean.getNickName(), outputImage);

                    }
                    userInfoBean.setInitialHead(headlogo.getAbsolutePath());
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(),mineHeardIv);
                    CallBackUtils.insertUserInfo(userInfoBean);

                }else {
                    //默认头像存在
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(),mineHeardIv);
                }


            }else {
                //如果用户的头像存在
                GlideUtils.loadCircleImg(HttpImpl.FileUrl+userInfoBean.getPhoto(),mineHeardIv);
            }

            // Here a null nickname is passed to setText as it is, while loadUserInfo falls back to
            // cnName instead.
            mineUsername.setText(userInfoBean.getNickName());
            userOldName=userInfoBean.getNickName();



            //请求用户信息，并比对版本号，是更新
            p.requestUserInfo(userInfoBean.getUserId(),userInfoBean.getUpdateTime());

        }else {
            // Without a local record the request goes out with update time 0L in place of a stored
            // one. The name and avatar are then left for loadUserInfo to fill once the details
            // reply arrives.
            p.requestUserInfo(SpUtils.readIntData("userId"),0L);
        }


    }

    @Override
    public void outLogin() {

    }

    @Override
    public void netWorkError(Context context) {
    NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void inject() {
        // Builds the Dagger component around a MineModels that holds this view, then injects the
        // presenter p. This must run before any request method is called on p.
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }


    /**
     * Redraws every field from the local store after refreshView has saved fresh details, records
     * the shown name in userOldName, hides the finish button and adds a nickname watcher. Unlike
     * initData, only a null nickname falls back to cnName here; an empty one is shown as empty.
     */
    public void  loadUserInfo(){
        //拿到本地数据库的用户对象
        userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));

        if (userInfoBean!=null) {//如果返回信息不为空
           //修改用户名
            if (userInfoBean.getNickName() == null) {
                mineUsername.setText(userInfoBean.getCnName());
                userOldName=userInfoBean.getCnName();

            } else {
                mineUsername.setText(userInfoBean.getNickName());
                userOldName=userInfoBean.getNickName();
            }

            // 加载图像
            if (userInfoBean.getPhoto() == null || userInfoBean.getPhoto().equals("")) {
                if (userInfoBean.getInitialHead() == null || userInfoBean.getInitialHead().equals("")) {
                    File headlogo;
                    if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                        File outputImage = headImageFile(userInfoBean.getCnName());
                        headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180, userInfoBean.getCnName(), outputImage);
                    } else {
                        File outputImage = headImageFile(userInfoBean.getNickName());
                        headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180, userInfoBean.getNickName(), outputImage);
                    }
                    userInfoBean.setInitialHead(headlogo.getAbsolutePath());
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(), mineHeardIv);
                    CallBackUtils.insertUserInfo(userInfoBean);
                } else {
                    GlideUtils.loadCircleImg(userInfoBean.getInitialHead(), mineHeardIv);
                }
            } else {

                GlideUtils.loadCircleImg(HttpImpl.FileUrl + userInfoBean.getPhoto(), mineHeardIv);
            }
            minePhone.setText(userInfoBean.getPhone());
            mineEmail.setText(userInfoBean.getEmail());

            String postname="";
            // refreshView saves each org entry as its own JSON string, so the list's toString
            // reads as a JSON array that Gson turns back into org beans. Names are joined with
            // commas and no trailing one: orgs named Sales and HR give Sales,HR, and one org gives
            // its name alone.
            if (userInfoBean.getOrgs()!=null){
                Gson gson = new Gson();
                List<UserEntity.DataBean.OrgsBean> orgs = gson.fromJson(userInfoBean.getOrgs().toString(), new TypeToken<List<UserEntity.DataBean.OrgsBean>>() {
                }.getType());
                for (int i =0; i<orgs.size(); i++){
                  String postnames= orgs.get(i).getOrgName();
                  if (i<orgs.size()-1){
                      postname+=(postnames+",");
                  }else {
                      postname+=postnames;
                  }
                }
                // Set only when orgs are present; otherwise the post field keeps its previous
                // text.
                minePost.setText(postname);
            }
            // The role field shows the post name saved from the details reply, while the post
            // field above shows the org names.
            mineRole.setText(userInfoBean.getPost());

            String companyName = SpUtils.readData("companyName");
            mineCompayname.setText(companyName);

        }
        // The field now holds userOldName, so no edit is pending.
        hideFinish();
        mineUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with Li loaded, typing Lin shows the button and stores Lin in
                // newusername. Deleting back to Li hides the button, and newusername keeps Lin
                // until the next differing input.
                if (s.toString().equals(userOldName)) {
                 hideFinish();
                } else {
                    showFinish();
                    newusername=s.toString();
                }
            }
        });

    }
 /**
  * Latest nickname that differed from userOldName. It stays null until such an edit, so saving
  * after only an avatar upload sends nickName as null.
  */
 private String  newusername;
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onClick(View view) {
        // A tap flagged as a fast repeat does nothing. This covers all three buttons, including
        // the finish save.
        if (OnClickUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            // The keyboard is hidden here first, and requestCamera closes it again through
            // KeybordUtil before showing the popup.
            case R.id.user_info_hread:
                //隐藏软键盘
                hideInput();
                //摄像机点击事件
                requestCamera();
                break;
            case R.id.toolbar_back:
                // Unsaved edits bring up a confirmation. The positive button finishes the
                // activity; the neutral button only dismisses the dialog and keeps the edits.
                if (finishChange.getVisibility() == View.VISIBLE) {//需要保存修改
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您还未保存,确定要退出吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNeutralButton("取消", null);
                    builder.create().show();
                } else {
                    finish();
                }
                break;
            case R.id.finish_change://完成修改
            Map<String, Object> map = new HashMap<>();
            map.put("id",SpUtils.readIntData("userId"));
            // Both branches send the user id and newusername, and a pending upload adds its file
            // id as photo. The reply arrives in refreshView as an UpDateEntity.
            if(fid==null){
                map.put("nickName",newusername);
                showDialog();
                p.requestUpdateUser(map);
            }else {
                map.put("photo",fid);
                map.put("nickName",newusername);
                showDialog();
                p.requestUpdateUser(map);
            }
                break;
            default:
                break;
        }

    }

    /**
     * Request code passed to EasyPermissions when asking for the camera.
     */
    private static final int CAMERA_REQUESTCODE = 101;

    /**
     * Shows the avatar popup over the window's root view only when the camera permission is
     * already held. Otherwise it only starts the permission request with CAMERA_REQUESTCODE, and
     * the popup stays closed.
     */
    public void requestCamera() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            //关闭键盘
            KeybordUtil.closeKeybord(this);
            photoPop.show(this.getWindow().getDecorView().getRootView());
        } else {
            //请求权限
            EasyPermissions.requestPermissions(this, "请求相机权限", CAMERA_REQUESTCODE, Manifest.permission.CAMERA);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor view yet, and the hide call is
        // then skipped.
        View currentView = getWindow().peekDecorView();
        if (currentView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Maps a display name to a file of that name in the app's external Pictures directory. Slashes
     * become underscores so the name stays a single path part, and a bare dot or double dot
     * becomes _ or __. For example, a/b maps to Pictures/a_b, and equal names map to the same
     * file.
     */
    private File headImageFile(String name) {
        String fileName = name.replace('/', '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {

        // A reply whose msg is not exactly Success is dropped with no message. All other replies
        // are routed by their concrete entity type.
        if (baseEntity.msg.equals("Success")) {
            if (baseEntity instanceof UpLoadFileEntity) {//上传文件成功
                UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseEntity;
                if (upLoadFileEntity.msg.equals("Success")) {
                    ToastUtils.showMsg("头像上传成功");
                    // The photo is only uploaded here, not saved. fid is kept and the finish
                    // button shown, so the profile changes only when the user taps finish.
                    fid = upLoadFileEntity.getData().getFid();
                    showFinish();
                    GlideUtils.loadCircleImg(HttpImpl.FileUrl + upLoadFileEntity.getData().getFid(), mineHeardIv);
                }
            } else if (baseEntity instanceof UpDateEntity) {//修改成功
                UpDateEntity upDateEntity = (UpDateEntity) baseEntity;
                if (upDateEntity.msg.equals("Success")) {
                    // A saved update rereads the local record and clears fid and the finish flag.
                    // It then asks for the details again with the stored update time, and that
                    // reply lands in the UserDetailEntity branch.
                    int userid = SpUtils.readIntData("userId");
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(userid);
                    hideFinish();
                    fid = null;
                    p.requestUserInfo(userid,userInfoBean.getUpdateTime());
                }

            } else if (baseEntity instanceof DeleteFileEntity) {//删除文件成功

                finish();

            }else if (baseEntity instanceof UserDetailEntity){//用户信息重新加载

                UserDetailEntity userDetailEntity = (UserDetailEntity) baseEntity;
                if (userDetailEntity.getData()!=null) {
                    // The local record is rebuilt from the reply rather than patched. comId comes
                    // from the con_id preference, not from the reply.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setComId(SpUtils.readIntData("con_id"));
                    userInfoBean.setNickName(userDetailEntity.getData().getNickName());
                    userInfoBean.setPhoto(userDetailEntity.getData().getPhoto());
                    userInfoBean.setUserId(userDetailEntity.getData().getId());
                    userInfoBean.setUserName(userDetailEntity.getData().getUserName());
                    userInfoBean.setCnName(userDetailEntity.getData().getCnName());
                    userInfoBean.setPost(userDetailEntity.getData().getPostName());
                    userInfoBean.setEmail(userDetailEntity.getData().getEmail());
                    // initData and the save branch later send this update time back with each
                    // details request.
                    userInfoBean.setUpdateTime(userDetailEntity.getData().getUpdatedTime());
                    userInfoBean.setPhone(userDetailEntity.getData().getPhone());

                    List<String> orgs = new ArrayList<>();
                    List<String> roles = new ArrayList<>();

                    // Each org and role bean is stored as its own JSON string, and loadUserInfo
                    // parses the org strings back into UserEntity org beans.
                    for (int i = 0; i < userDetailEntity.getData().getOrgs().size(); i++) {
                        UserDetailEntity.DataBean.OrgsBean orgsBean = userDetailEntity.getData().getOrgs().get(i);
                        String gsonETemp = new Gson().toJson(orgsBean);
                        orgs.add(gsonETemp);
                    }
                    for (int i = 0; i < userDetailEntity.getData().getRoles().size(); i++) {
                        UserDetailEntity.DataBean.RolesBean orgsBean = userDetailEntity.getData().getRoles().get(i);
                        String gsonETemp = new Gson().toJson(orgsBean);
                        roles.add(gsonETemp);
                    }
                    // A null or empty nickname falls back to cnName. The head image is redrawn on
                    // every reload.
                    if (userDetailEntity.getData().getNickName()==null||userDetailEntity.getData().getNickName().equals("")){
                        File outputImage = headImageFile(userDetailEntity.getData().getCnName());
                        File headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180,userDetailEntity.getData().getCnName() , outputImage);
                        userInfoBean.setInitialHead(headlogo.getAbsolutePath());
                    }else {
                        File outputImage = headImageFile(userDetailEntity.getData().getNickName());
                        File headlogo = TextHeadUtils.createView(UserInfoActivity.this, 180, 180,userDetailEntity.getData().getNickName() , outputImage);
                        userInfoBean.setInitialHead(headlogo.getAbsolutePath());
                    }
                    userInfoBean.setOrgs(orgs);
                    userInfoBean.setRoles(roles);
                    // The rebuilt bean must be stored before loadUserInfo rereads it, or the
                    // screen would show the old values.
                    CallBackUtils.insertUserInfo(userInfoBean);
                }
                // Runs even when the reply has no data, redrawing whatever the local store already
                // holds.
                loadUserInfo();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key. The open photo popup is closed first. With unsaved
        // changes, a confirmation is shown and the key is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        int visible = finishChange.getVisibility();

        if (photoPop.isShow()) {
            photoPop.hide();
            return true;
        }

        if (visible == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您还未保存,确定要退出吗");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoActivity.this.finish();
                }
            });
            builder.setNeutralButton("取消", null);
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 109 carries a PictureSelector result. Each chosen image is compressed and
        // uploaded as its own request, and each successful upload replaces fid, so one photo id is
        // kept.
        if (requestCode==109) {
            if(resultCode==RESULT_OK) {
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia path = result.get(i);
                    Map<String, Object> map = new HashMap<>();
                    String realPath = path.getRealPath();

                    File oldFile = new File(realPath);
                    // The upload map gets the compressed copy's path, not the original's.
                    File newFile = CompressHelper.getDefault(this).compressToFile(oldFile);
                    String filePath = newFile.getPath();
                    map.put("uploadType", 2);
                    map.put("file", filePath);
                    map.put("fileId", "");
                    showDialog();
                    p.requestUpLoadFile(map);

                }

            }
        }else if (requestCode==0x0001){ //拍照返回

            // Request code 0x0001 delivers a captured image path in the path extra. It is
            // compressed and uploaded with the same parameters as a picked image.
            if(resultCode==RESULT_OK) {
                Map<String, Object> map = new HashMap<>();
                String path = data.getStringExtra("path");
                //将拍照得到的图片进行压缩
                File oldFile = new File(path);
                File newFile = CompressHelper.getDefault(this).compressToFile(oldFile);
                String filePath = newFile.getPath();
                map.put("uploadType", 2);
                map.put("file",filePath );
                map.put("fileId", "");
                showDialog();
                p.requestUpLoadFile(map);
            }
        }

    }
}
