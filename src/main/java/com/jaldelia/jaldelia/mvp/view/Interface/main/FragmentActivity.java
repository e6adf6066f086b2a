package com.jaldelia.jaldelia.mvp.view.Interface.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.login.ScanQrEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.NotfiEntity;
import com.jaldelia.jaldelia.entity.messga.VersionDetailEntity;
import com.jaldelia.jaldelia.entity.oa.UnReadEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ScanQrActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ContactsFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ContactsInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MineFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.PersonFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkFragment;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.OnTabChangeListener;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.Tab;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.TabBarView;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.DarkModeUtils;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.sandboxdownload.HttpDownFileUtils;
import com.jaldelia.jaldelia.utils.sandboxdownload.OnFileDownListener;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class FragmentActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, ContactsFragment.CallBackValue, PersonFragment.CallBack,
        OaFragment.OaNum, EasyPermissions.PermissionCallbacks {
    private Dialog dialog;
    private Fragment contactsFragment;
    private Fragment oaFragment;
    private Fragment workFragment;
    private Fragment personFragment;
    private Fragment mineFragment;
    private TabBarView tabTwoType;
    private TextView unreadMsg;
    private TextView unreadMsgFlow;
    private int msg = 0;
    private AlertDialog.Builder alertdialogbuilder;
    private static int verCode;
    private ProgressBar updatePro;
    private TextView updateSize;
    private TextView updateTime;
    private Button updateStart;
    private ImageView updateClose;
    private TextView updateVs;
    private TextView updateInfo;
    private TextView updateName;
    private String url;
    long firstTime;

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
        CallBackUtils.NetWorkStatusUpdate();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentMode = newConfig.uiMode;
        // 设置App模式
        DarkModeUtils.applySystemMode(FragmentActivity.this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
        if (requestCode == 1505) {
            startPage(ScanQRCodesActivity.class);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i("aassdd", "onPermissionsGranted: ");
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Intent appDetailsSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailsSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(appDetailsSettingsIntent);
        requestLocation();
    }

    @Override
    public void outLogin() {

    }

    public void requestLocation() {
    }

    public void setIntent(NotfiEntity entity) {
        Intent intent = new Intent(JaldeLiaApp.getContext(), ChatActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        //model 单聊 0  群聊1  系统消息 2
        if (entity.getMsgSubCode() == 3001 || entity.getMsgSubCode() == 3002 ||
                entity.getMsgSubCode() == 2001 || entity.getMsgSubCode() == 3009 ||
                entity.getMsgSubCode() == 2005 || entity.getMsgSubCode() == 1015
                || entity.getMsgSubCode() == 2003 || entity.getMsgSubCode() ==
                1016||entity.getMsgSubCode() ==
                1017) {
            //单聊
            if (entity.getReceiver().getType() == 0) {
                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(entity.getSender().getId());
                if (userInfoBean != null) {
                    String name;
                    String userIcon;
                    if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                        name = userInfoBean.getCnName();

                    } else {
                        name = userInfoBean.getNickName();
                    }

                    if (userInfoBean.getPhoto() == null || userInfoBean.getPhoto().equals("")) {
                        userIcon = userInfoBean.getInitialHead();
                    } else {
                        userIcon = userInfoBean.getPhoto();
                    }
                    intent.putExtra("targetid", entity.getSender().getId());
                    intent.putExtra("name", name);
                    intent.putExtra("avatar", userIcon);
                    intent.putExtra("type", 0);
                    intent.putExtra("existGroup", true);
                } else {
                    intent.putExtra("targetid", entity.getSender().getId());
                    intent.putExtra("name", "");
                    intent.putExtra("avatar", "");
                    intent.putExtra("type", 0);
                    intent.putExtra("existGroup", true);
                    CallBackUtils.requestOneUser(entity.getSender().getId());

                }
            }//群聊
            else if (entity.getReceiver().getType() == 1) {
                GroupBean groupBean = CallBackUtils.loadGroup(entity.getReceiver().getId());
                if (groupBean != null) {
                    String name = groupBean.getName();
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(entity.getSender().getId());
                    if (userInfoBean != null) {
                        if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                            name = name + "\n" + userInfoBean.getCnName();
                        } else {
                            name = name + "\n" + userInfoBean.getNickName();
                        }
                    }

                    intent.putExtra("targetid", entity.getReceiver().getId());
                    intent.putExtra("name", name);
                    intent.putExtra("avatar", groupBean.getPhoto());
                    intent.putExtra("type", 1);
                    intent.putExtra("existGroup", true);
                } else {
                    intent.putExtra("targetid", entity.getReceiver().getId());
                    intent.putExtra("name", "");
                    intent.putExtra("avatar", "");
                    intent.putExtra("type", 1);
                    intent.putExtra("existGroup", true);
                    CallBackUtils.requestOneGroup(entity.getReceiver().getId());
                }

            }
            //系统消息
            else if (entity.getReceiver().getType() == 2) {
                intent.putExtra("targetid", entity.getSender().getId());
                intent.putExtra("name", "智能工作通知:");
                intent.putExtra("avatar", "");
                intent.putExtra("type", 2);
                intent.putExtra("existGroup", false);
            }
        }


        startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgData = getIntent().getStringExtra("msgKey");
        if (msgData != null) {
            setIntent(new Gson().fromJson(msgData, NotfiEntity.class));
        }
        ImmersionBar.with(this).navigationBarColor(R.color.toolbar_bg).
                statusBarColor(R.color.toolbar_bg).
                flymeOSStatusBarFontColor(R.color.black).
                        autoStatusBarDarkModeEnable(true, 0.2f).
                        autoNavigationBarDarkModeEnable(true, 0.2f).
                        init();
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        requestLocation();
        initView();


        new CallBackUtils().setCallBack(new ContactsInterface() {
            @Override
            public void insertFinish() {

            }

            @Override
            public void UpdateMsg() {
            }

            @Override
            public void netWorkStatus() {

            }

            @Override
            public void QueryingContacts() {

            }



            @Override
            public void UpdateContacts(String userid, String name, int type, String icon) {
            }


            @Override
            public void updateRead(ChatEntity entity) {


            }

            @Override
            public void uploadMyPosition() {

            }

            @Override
            public void transmitMsg(ChatEntity entity) {
            }

            @Override
            public void requestOneUser(int userid) {

            }

            @Override
            public void loadOffline() {

            }

            @Override
            public void requestGroup(int groupId) {

            }

            @Override
            public void loadGroup(int id) {

            }

            @Override
            public void outLogin() {
                SpUtils.saveData("token_key", null);
                FragmentActivity.this.finish();
                FragmentActivity.this.startPage(LoginActivity.class);

            }

            @Override
            public void refreshToken() {

            }
        });
        SendMessageValue(0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 获取当前时间
            long secondTime = System.currentTimeMillis();
            if (!ContactsFragment.onKeyDownChild(keyCode, event)) {
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    ToastUtils.showMsg("再次点击退出程序");// 将第一次的时间赋值给firstTime
                    firstTime = secondTime;
                    return true;
                } else {// 两次按键小于2秒时，退出应用
                    finish();
                }

            }

        }
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122 && resultCode == 5655) {
            SpUtils.readData(JaldeLiaSPKey.SCAN_DATA);
        }

    }

    public static boolean isHttpUrl(String urls) {
        boolean isUrl = false;
        String regex = "(((https|http)))";
        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(urls.trim());
        isUrl = mat.matches();//判断是否匹配
        if (isUrl) {

            isUrl = true;
        }
        return isUrl;
    }

    @Override

    public int bindLayout() {
        return R.layout.activity_fragment;
    }

    private void setFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (position) {
            case 1:
                if (contactsFragment == null) {
                    contactsFragment = ContactsFragment.newInstance();
                    fragmentTransaction.add(R.id.main_page, contactsFragment);
                } else {
                    fragmentTransaction.show(contactsFragment);
                }

                break;
            case 2:
                //oa
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromChat", false);
                if (oaFragment == null) {
                    oaFragment = OaFragment.newInstance();
                    fragmentTransaction.add(R.id.main_page, oaFragment);
                } else {
                    fragmentTransaction.show(oaFragment);
                }
                oaFragment.setArguments(bundle);

                break;
            case 3:
                if (workFragment == null) {
                    workFragment = WorkFragment.newInstance();
                    fragmentTransaction.add(R.id.main_page, workFragment);
                } else {
                    fragmentTransaction.show(workFragment);
                }
                break;
            case 4:
                if (personFragment == null) {
                    personFragment = PersonFragment.newInstance();
                    fragmentTransaction.add(R.id.main_page, personFragment);
                } else {
                    fragmentTransaction.show(personFragment);
                }

                Bundle bundle1 = new Bundle();
                bundle1.putString("json", null);
                bundle1.putBoolean("showGroup", true);
                personFragment.setArguments(bundle1);
                break;
            case 5:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                    fragmentTransaction.add(R.id.main_page, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    //隐藏全部
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (contactsFragment != null) {
            fragmentTransaction.hide(contactsFragment);
        }
        if (oaFragment != null) {
            fragmentTransaction.hide(oaFragment);
        }
        if (workFragment != null) {
            fragmentTransaction.hide(workFragment);
        }
        if (personFragment != null) {
            fragmentTransaction.hide(personFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    @Override
    public void initView() {
        setFragment(1);
        unreadMsg = findViewById(R.id.unread_msg);
        unreadMsgFlow = findViewById(R.id.unread_msg_flow);
        unreadMsgFlow.setVisibility(View.GONE);
        tabTwoType = findViewById(R.id.tabTwoType);
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(getResources().getString(R.string.main_tabbar_message), R.drawable.nav_01_nor, R.drawable.nav_01_pre));
        tabs.add(new Tab(getResources().getString(R.string.main_tabbar_oa), R.drawable.nav_02_nor, R.drawable.nav_02_pre));
        tabs.add(new Tab(getResources().getString(R.string.main_tabbar_work), R.drawable.nav_03_nor, R.drawable.nav_03_pre));
        tabs.add(new Tab(getResources().getString(R.string.main_tabbar_phone), R.drawable.nav_04_nor, R.drawable.nav_04_pre));
        tabs.add(new Tab(getResources().getString(R.string.main_tabbar_mine), R.drawable.nav_05_nor, R.drawable.nav_05_pre));
        tabTwoType.setTab(tabs);
        tabTwoType.setNormalFocusIndex(0);
        tabTwoType.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public boolean onTabChanged(View v, int index) {
                setFragment(index + 1);
                return false;
            }
        });
    }

    public static Drawable getDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        p.requestUnreadNum();
        p.requestLastVersion();
    }

    @Override
    public void SendMessageValue(int code) {
        msg = 0;
        if (code == 2001 || code == 2002 || code == 2003
                || code == 2005 || code == 2006
                || code == 2007) {
            p.requestUnreadNum();
        }


        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msg = 0;
                    List<ContactsBean> list = CallBackUtils.loadAllContacts();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            msg = msg + list.get(i).getUnreadNum();
                        }
                    }
                    tabTwoType.setUnreadNum(0, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void check(List<ContactsBean> list) {


    }

    @Override
    public void loadUnRead() {


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
        CallBackUtils.reLoadId();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
        CallBackUtils.reLoadId();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void sendOaFlowNum(int flowNum) {


        tabTwoType.setUnreadNum(1, flowNum);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof ScanQrEntity) {
            ScanQrEntity scanQrEntity = (ScanQrEntity) baseEntity;
            if (scanQrEntity.msg.equals("Success")) {
                Bundle bundle = new Bundle();
                bundle.putString("data", scanQrEntity.getData());
                startPage(bundle, ScanQrActivity.class);
            } else {
                ToastUtils.showMsg(scanQrEntity.msg);
            }
        } else if (baseEntity instanceof ExamineDetailsEntity) {

            List<?> list = ((ExamineDetailsEntity) baseEntity).getData();
            if (list != null) {
                ExamineDetailsEntity.DataBean dataBean = (ExamineDetailsEntity.DataBean) ((ExamineDetailsEntity) baseEntity).getData().get(0);
                dataBean.setExamineId(dataBean.getId());
                String data = new Gson().toJson(dataBean);
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));
                bundle.putString("title", dataBean.getTitle());
                bundle.putString("json", data);
                bundle.putBoolean("formChat", false);
                bundle.putString("id", dataBean.getId());
                startPage(bundle, WebViewActivity.class);
            }
        }else if (baseEntity instanceof UnReadEntity){
            UnReadEntity unReadEntity = (UnReadEntity) baseEntity;
            if (unReadEntity.getData()!=null){
                int flow = unReadEntity.getData().getUnDisFlowNum()+unReadEntity.getData().getUnreadCopyNum();
                tabTwoType.setUnreadNum(1,flow);
            }
        } else if (baseEntity instanceof VersionDetailEntity) {
            VersionDetailEntity versionEntity = (VersionDetailEntity) baseEntity;
            try {
                String versionName = getAppVersionName(this);
                int vs = compareVersion(versionEntity.getData().getVersionId(), versionName);
                if (vs == 1) {
                    initUpdateDialog(versionEntity);
                }
            } catch (NullPointerException ignored){}
        }
    }

    private void initUpdateDialog(VersionDetailEntity versionDetailEntity) {
        Dialog picChooseDialog = new Dialog(this,  R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        updateName = view.findViewById(R.id.update_name);
        updateVs = view.findViewById(R.id.update_vs);
        updateInfo = view.findViewById(R.id.update_info);
        updateStart = view.findViewById(R.id.update_start);
        updateSize = view.findViewById(R.id.update_size);
        updateTime = view.findViewById(R.id.update_time);
        updateClose = view.findViewById(R.id.update_close);
        updatePro = view.findViewById(R.id.update_pro);
        updateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picChooseDialog.dismiss();
            }
        });
        updateName.setText(versionDetailEntity.getData().getName());
        updateTime.setText(TimeUtils.converTimeMillon(versionDetailEntity.getData().getCreatedTime()));
        updateInfo.setText(versionDetailEntity.getData().getContent());
        updateVs.setText(versionDetailEntity.getData().getVersionId());
        updateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePro.setVisibility(View.VISIBLE);
                updateStart.setVisibility(View.GONE);
                downfile(versionDetailEntity.getData().getFid(),versionDetailEntity.getData().getName());
            }
        });

        picChooseDialog.setContentView(view);
        picChooseDialog.setCanceledOnTouchOutside(true);
        picChooseDialog.show();//显示对话框
        WindowManager.LayoutParams p = picChooseDialog.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        picChooseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        picChooseDialog.getWindow().setAttributes(p);

    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    public void downfile(String fid, String name) {

        String newName = name.replace("\"" ,"");
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(
                HttpImpl.FileUrl+fid,newName,this,getExternalCacheDir().getAbsolutePath(), new OnFileDownListener() {

                    @Override
                    public void onFileDownStatus(int statusCode, Object responseData, int percent, long current, long total) {
                        updatePro.setMax(100);
                        updatePro.setProgress(percent);
                        if (statusCode == 1) {
                            updatePro.setProgress(100);
                            if (responseData instanceof File) {
                                update((File) responseData, FragmentActivity.this);
                            }
                        }

                    }
                });
    }

    private void openInstallPermission() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        } else {

            intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS, Uri.parse("package:" + getPackageName()));
        }

        startActivity(intent);
    }


    /**
     * 将下载的安装包导出到下载目录并启动安装
     */
    public void update(File file, Context context) {
        try {
            File fileNew = exportFile(file);
            installApk(this,fileNew.getPath(),1015);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void installApk(Activity activity,String filePath,int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        if (uri == null) {
            throw new RuntimeException("???????");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,"com.jaldelia.jaldelia.fileprovider", file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < 14) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else if (Build.VERSION.SDK_INT < 16) {
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.ALLOW_REPLACE", true);
        } else if (Build.VERSION.SDK_INT < 24) {
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.ALLOW_REPLACE", true);
        } else {
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.ALLOW_REPLACE", true);
        }
        try {

                activity.startActivityForResult(intent,requestCode);

        } catch (Exception ignored) {
        }
    }

    private static File exportFile(File src) throws IOException {
        //create a new file,to save the exported file
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File fileWithinMyDir = new File(dir + "/jaldelia_save");

        if (!fileWithinMyDir.exists()) {
            boolean mkdir = fileWithinMyDir.mkdir();
            if (!mkdir){
                return null;
            }
        }

        File distFile = new File(fileWithinMyDir.getPath(), src.getName());

        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(distFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
        return distFile;
    }


    public static void chmod(String path) {
        String command = "chmod 666 " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isMounted() {
        return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
    }


    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            verCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static int compareVersion(String version1, String version2) // 比较版本大小

    {

        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Log.d("HomePageActivity", "version1Array==" + version1Array.length);
        Log.d("HomePageActivity", "version2Array==" + version2Array.length);
        int index = 0, diff = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);// 取最小长度值

        Log.d("HomePageActivity", "verTag2=2222=" + version1Array[0]);

        // 逐位比较，直到出现不同的一位
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index]) -
                Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {// 如果位数不一致，比较多余位数

            for (int i = index; i < version1Array.length; i++) {

                if (Integer.parseInt(version1Array[i]) > 0) {

                    return 1;
                }

            }

            for (int i = index; i < version2Array.length; i++) {

                if (Integer.parseInt(version2Array[i]) > 0) {

                    return -1;
                }

            }

            return 0;

        } else {

            return diff > 0 ? 1 : -1;

        }

    }
}
