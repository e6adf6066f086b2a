/*
 * Shows the signed-in user's profile page: avatar, display name, company name and app version,
 * with entries that open other screens or log out. Profile data is read first from a locally
 * stored UserInfoBean keyed by the saved user id. getHeadUrl renders that record and then asks the
 * presenter for fresh user details. refreshView stores the reply as a new record and calls
 * getHeadUrl again. The isGetData flag, set and cleared by onCreateAnimation, onResume and
 * onPause, limits how often loading runs. Static helpers read a text file, report the app version
 * and add launcher shortcuts.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.CustomActivity;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.mine.FileUrlEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.IMineView,View.OnClickListener {
    /**
     * Filled only as a side effect of getAppVersionName, so it stays 0 until that method has run
     * once.
     */
    private static int verCode;
    private RelativeLayout myFile;
    private RelativeLayout commonToolbar;
    private RelativeLayout commonToolbarBack;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ImageView showMenu;
    private LinearLayout mineUserinfo;
    private TextView mineUsername;
    private TextView mineCompayname;
    private LinearLayout mineOutlog;
    private RelativeLayout mineSelect;
    private ImageView userHerad;
	/**
	 * True once a load has run in the current visible period. onPause and any non-loading
	 * onCreateAnimation call clear it, so the next resume or entering animation loads again.
	 */
	private boolean isGetData = false;//是否开启响应
    private String username;//姓名
    /**
     * Read from SpUtils in initView and sent by getHeadUrl, so initView must run before initData.
     */
    private int userid;//id
    private RelativeLayout loctionRl;
    private RelativeLayout aboutWe;
    private RelativeLayout mineProgramme;
    private RelativeLayout mineCard;
    private TextView vastionName;
    private TextView vastionCode;
    private LinearLayout mineClient;
private ImageView zxingBotton;
    @Override
    public void inject() {
        // Builds the component with a MineModels bound to this view. Injection then hands the
        // presenter p to the base fragment through MineFragment_MembersInjector.
        DaggerMineComponent
                        .builder()
                        .mineModels(new MineModels(this))
                        .build()
                        .inject(this);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**页面加载方法
     */
    @Override
    public void initData() {
		 // Loading is all done by getHeadUrl, which both renders the cached record and requests
		 // fresh data.
		 getHeadUrl();
    }
	
	@Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    /**获取头像地址
     */
    private void getHeadUrl() {
        // Null here means there is no local copy yet for the saved user id, so only the id-based
        // request below runs.
        UserInfoBean userinfo = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        if (null!=userinfo) {
            // Avatar priority: first the server photo path appended to HttpImpl.FileUrl, then a
            // previously generated image path, otherwise a new text image is generated.
            if (userinfo.getPhoto() != null && !userinfo.getPhoto().equals("")) {
                GlideUtils.loadCircleImg(HttpImpl.FileUrl + userinfo.getPhoto(), userHerad);
            }else if(userinfo.getInitialHead() != null&&!userinfo.getInitialHead().equals("")){
                GlideUtils.loadCircleImg(userinfo.getInitialHead(), userHerad);
            } else {
                File file;
                        // The generated image is drawn from the nickname when it is non-empty,
                        // otherwise from cnName. The same text is used as the file name under the
                        // app's external Pictures directory.
                        if (userinfo.getNickName() != null&&!userinfo.getNickName().equals("")) {
                            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userinfo.getNickName());
                            file = TextHeadUtils.createView(getContext(), 180, 180, userinfo.getNickName(),file);
                        }else {
                            file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userinfo.getCnName());
                             file = TextHeadUtils.createView(getContext(), 180, 180, userinfo.getCnName(),file);
                        }

                // Writing the path back and re-inserting the record means the next visit takes the
                // InitialHead branch instead of generating the image again.
                userinfo.setInitialHead(file.getAbsolutePath());
                GlideUtils.loadCircleImg(userinfo.getInitialHead(), userHerad);
                CallBackUtils.insertUserInfo(userinfo);
            }
            // The display name follows the same rule as the avatar text: nickname unless it is
            // null or empty, then cnName.
            if (userinfo.getNickName() != null&&!userinfo.getNickName().equals("")) {
                mineUsername.setText(userinfo.getNickName());
            }else{
                mineUsername.setText(userinfo.getCnName());
            }
			 // With a cached record, the request also carries its updateTime under "time". Without
			 // one, only "id" is sent.
			 Map<String, Object> map = new HashMap<>();
                map.put("id",userid);
                map.put("time",userinfo.getUpdateTime());
                p.requestUser(map);
				
        }else{
    //请求数据
        Map<String, Object> map = new HashMap<>();
        map.put("id",userid);
        p.requestUser(map);
     
            }
        // The company name comes from SpUtils, not from the user record, so it is set on both
        // branches.
        String companyName = SpUtils.readData("companyName");
            userHerad.setVisibility(View.VISIBLE);
            mineCompayname.setText(companyName);
    }
  
    /**
     * Only an entering animation with the flag clear triggers a load, and it sets the flag. Any
     * other call clears the flag without loading. For example, an enter while the flag is already
     * true leaves it false, so the following onResume loads again.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //当布局设置为Gone或者Visibility改变时只执行一次懒加载,两种情况,执行两次
        if (enter&&!isGetData) {
            isGetData = true;
            initData();
        }else{
			isGetData = false;
		}
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
	
	  @Override
    public void onResume() {
        super.onResume();
        // initData already runs getHeadUrl. The nickname label set below is then replaced by
        // getHeadUrl's second run whenever a cached record exists.
        if (!isGetData) {
            initData();
            username = SpUtils.readData("user_nickname");
            mineUsername.setText(username);
			 getHeadUrl();
           isGetData = true;//是否开启响应
        }
    }


    /**读取文件方法
     */
    public static String ReadTxtFile(String strFilePath)
    {
        // Returns "" when the path is a directory, the file is missing, or reading fails before
        // any line. Each line read gets a trailing "\n", so a file holding "a" and "b" on two
        // lines yields "a\nb\n". An IOException mid-read returns the lines gathered so far.
        String path = strFilePath;
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(path);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory())
        {
            Log.d("TestFile", "The File doesn't not exist.");
        }
        else
        {
            try {
                InputStream instream = new FileInputStream(path);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line="";
                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    // Repeated string concatenation copies the whole content on each line, so cost
                    // grows quadratically with line count.
                    content += line + "\n";
                }
                instream.close();
            }
            catch (FileNotFoundException e)
            {
                Log.d("TestFile", "The File doesn't not exist.");
            }
            catch (IOException e)
            {
                Log.d("TestFile", e.getMessage());
            }
        }

        return content;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here is what makes the next onResume reload the profile.
        isGetData = false;
    }
    /**初始化控件
     */
    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        commonToolbar = (RelativeLayout) f(R.id.common_toolbar);
        commonToolbarBack = (RelativeLayout) f(R.id.common_toolbar_back);
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        showMenu = (ImageView) f(R.id.show_menu);
        mineUserinfo = (LinearLayout) f(R.id.mine_userinfo);
        mineUsername = (TextView) f(R.id.mine_username);
        mineCompayname = (TextView) f(R.id.mine_compayname);
        mineOutlog = (LinearLayout) f(R.id.mine_outlog);
        mineSelect = (RelativeLayout) f(R.id.mine_select);
        userHerad = (ImageView) f(R.id.user_herad);
       zxingBotton = (ImageView) f(R.id.zxing_botton);
		 mineSelect.setOnClickListener(this);
        mineUserinfo.setOnClickListener(this);
        mineOutlog.setOnClickListener(this);
		 // Must be read before initData, since getHeadUrl puts this id into every user request.
		 userid  = SpUtils.readIntData("userId");//当前id
     zxingBotton.setVisibility(View.GONE);
        myFile = (RelativeLayout)f( R.id.my_file);
        myFile.setOnClickListener(this);

		loctionRl = (RelativeLayout) f(R.id.loction_rl);
		loctionRl.setOnClickListener(this);
        mineClient = (LinearLayout)f(R.id.mine_client);
        mineClient.setOnClickListener(this);
        /**key版本号
         */
         vastionName = (TextView) f(R.id.vastion_name);
         vastionCode = (TextView) f(R.id.vastion_code);
		 
		 // This call has to come before the version-code line below, because it is what sets the
		 // static verCode. In the other order the label would show 0 on the first visit.
		 String appVersionName = getAppVersionName(getActivity());
		 // Appends ":" and the version to whatever text the layout already gives the label.
		 vastionName.setText(vastionName.getText().toString()+":"+appVersionName);
         vastionCode.setText(vastionCode.getText().toString()+":"+verCode);
        aboutWe = (RelativeLayout) f(R.id.about_we);
        aboutWe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mineProgramme = (RelativeLayout) f(R.id.mine_programme);
        mineProgramme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(CustomActivity.class);
            }
        });

        mineCard = (RelativeLayout) f(R.id.mine_card);
        mineCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(CardViewActivity.class);
            }
        });
    }

    /**创建个人主页快捷方式
     */
    public void onCreateClicked() {
        // ShortcutManager exists from API 25 (N_MR1). Below that, the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getDynamicShortcuts();
            if (pinnedShortcuts == null) {
                pinnedShortcuts = new ArrayList<>();
            }

            Intent infoIntent = new Intent(getActivity(), UserInfoActivity.class);
            infoIntent.putExtra("msg", "这是个人主页快捷方式进入" + pinnedShortcuts.size());
            infoIntent.setAction(Intent.ACTION_VIEW);
            // The id and both labels end in the current count of dynamic shortcuts. With two
            // already present, the new id is "create2".
            ShortcutInfo info = new ShortcutInfo.Builder(getActivity(), "create" + pinnedShortcuts.size())
                    .setShortLabel("555666" + pinnedShortcuts.size())
                    .setLongLabel("555777" + pinnedShortcuts.size())
                    .setIcon(Icon.createWithResource(getActivity(), R.mipmap.ic_launcher))
                    .setIntent(infoIntent)
                    .build();
            pinnedShortcuts.add(info);
            try {
                // setDynamicShortcuts replaces the whole set, so the existing shortcuts are passed
                // back together with the new one. An exception here is reported to the user as
                // hitting the shortcut limit.
                if (shortcutManager.setDynamicShortcuts(pinnedShortcuts)) {
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "已达到最大快捷方式数", Toast.LENGTH_SHORT).show();
            }
        }
    }
	/**创建快捷方式
     */
    public void onPinnedCreateClicked() {
        // Pin requests need API 26 (O) and launcher support. Otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The id "create0" is the one onCreateClicked gives to its first dynamic shortcut.
                ShortcutInfo info = new ShortcutInfo.Builder(getActivity(), "create" + 0)
                        .build();
                Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(info);
                // The result intent is wrapped as a broadcast PendingIntent, and the launcher
                // sends it back once the pin is accepted.
                PendingIntent successCallback = PendingIntent.getBroadcast(getActivity(), 0,
                        pinnedShortcutCallbackIntent, 0);
                shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
            }
        }

    }

     /**创建快捷方式
     * @param context 上下文
     * @param bit 图标
     * @param appName 应用名称
     * @param keyword url
     * */
    public static void createShortcut(Context context,Bitmap bit, String appName, String keyword,String username) {
        // Uses the launcher install broadcast rather than ShortcutManager. The shortcut opens
        // WebViewActivity in a fresh task with keyword and appName, and username is passed under
        // the "iconUrl" key. The "duplicate" extra set to false asks the launcher not to add a
        // second copy.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        //设置快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        //不允许重复创建
        shortcut.putExtra("duplicate", false);
        Intent intent =new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context,WebViewActivity.class);
        intent.putExtra("keyword",keyword);
        intent.putExtra("appName",appName);
       intent.putExtra("iconUrl",username);
            //设置快捷方式的Intent
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        //设置快捷方式的图标
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bit);
        // 安装快捷方式
        context.sendBroadcast(shortcut);
    }



	/**
	 * Returns "" when versionName is null or empty. On an exception it logs and also returns "",
	 * and verCode keeps its previous value.
	 */
	public static String getAppVersionName(Context context) { 
		String versionName = ""; 
		try { 
			// ---get the package info---
			PackageManager pm = context.getPackageManager(); 
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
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


	@Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is dropped, which stops screens from
        // opening twice.
        if(OnClickUtils.isFastDoubleClick()){
            return ;
        }
        switch (v.getId()) {
            case R.id.mine_select:
                    Bundle bundle = new Bundle();
                    bundle.putString("pwd",null);
                    startPage(bundle, SelectActivity.class);
            break;
        case R.id.mine_userinfo:
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
            break;
        // Logout closes the shared WebSocket client if one exists, clears the saved token, opens
        // the login screen and finishes the host activity.
        case R.id.mine_outlog:
			if(MyWebSocketClientService.client!=null){
				MyWebSocketClientService.client.close();
			}
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            SpUtils.saveData("token_key", null);
            startActivity(intent);
            getActivity().finish();
            break;
            case R.id.my_file:
                startPage(AllFileActivity.class);
                break;
            case R.id.loction_rl:
                Bundle bundl1 = new Bundle();
				 // The attendance web page is built from HttpImpl.WebUrl plus a fixed path, and
				 // formChat is passed as false.
				 bundl1.putString("url", HttpImpl.WebUrl + "custom/app/334c8e58d208407f/g/298/form/7a48a45421ced301");
				bundl1.putString("title", "考勤打卡");
				bundl1.putBoolean("formChat", false);
                startPage(bundl1, WebViewActivity.class);
            break;
            case R.id.mine_client:
                    startPage(MapActivity.class);
                break;
            default:
                break;
        }
    }

    /**打开扫一扫
     * @param view
     */
    public final void doScan(View view) {
        startPage(ScanQRCodesActivity.class);
    }

    @Override
    public void refreshView(BaseEntity requestBaseEntity) {
        // Only replies whose msg is exactly "Success" are handled. FileUrlEntity replies are
        // ignored, and only UserDetailEntity replies with non-null data are stored.
        if (requestBaseEntity.msg.equals("Success")) {
            if (requestBaseEntity instanceof FileUrlEntity){}else {
                if (requestBaseEntity instanceof UserDetailEntity) {
                    UserDetailEntity entity = (UserDetailEntity) requestBaseEntity;
                    if (entity.getData() != null) {
                        /**保存用户信息
                         */
                        UserInfoBean userInfoBean = new UserInfoBean();
                        // The company id comes from the "con_id" preference, not from the reply.
                        userInfoBean.setComId(SpUtils.readIntData("con_id"));
                        userInfoBean.setNickName(entity.getData().getNickName());
                        userInfoBean.setPhoto(entity.getData().getPhoto());
                        userInfoBean.setUserId(entity.getData().getId());
                        userInfoBean.setUserName(entity.getData().getUserName());
                        userInfoBean.setCnName(entity.getData().getCnName());
                        userInfoBean.setPost(entity.getData().getPostName());
                        userInfoBean.setEmail(entity.getData().getEmail());
                        userInfoBean.setUpdateTime(entity.getData().getUpdatedTime());
                        userInfoBean.setPhone(entity.getData().getPhone());
                        List<String> org = new ArrayList<>();
                        List<String> role = new ArrayList<>();
                        // Each org and each role object is stored as its own Gson JSON string.
                        for (int i = 0; i < entity.getData().getOrgs().size(); i++) {
                            org.add(new Gson().toJson(entity.getData().getOrgs().get(i)));
                        }
                        for (int i = 0; i < entity.getData().getRoles().size(); i++) {
                            role.add(new Gson().toJson(entity.getData().getRoles().get(i)));
                        }

                        // A null or empty nickname falls back to cnName here, as getHeadUrl
                        // treats "" as missing.
                        if(entity.getData().getNickName() ==null||entity.getData().getNickName().equals("")){
                    // A fresh avatar image is always generated from the new data, so a name change
                    // gets its own file under the new name.
                    File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), entity.getData().getCnName());
                    file = TextHeadUtils.createView(getActivity(), 180, 180, entity.getData().getCnName(),file);
                    userInfoBean.setInitialHead(file.getAbsolutePath());
                        }else {
                            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), entity.getData().getNickName());
                            file = TextHeadUtils.createView(getActivity(), 180, 180, entity.getData().getNickName(),file);
                            userInfoBean.setInitialHead(file.getAbsolutePath());
                        }
                        userInfoBean.setOrgs(org);
                        userInfoBean.setRoles(role);
                        // The new record is saved before getHeadUrl re-renders from it. That
                        // render sends another request carrying the new updateTime.
                        CallBackUtils.insertUserInfo(userInfoBean);
                        getHeadUrl();
                    }
                }
            }
        }
    }

    @Override
    public void outLogin() {
        // The toast is posted to the UI thread so it can be shown even when outLogin is called
        // from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMsg("您的身份信息已过期，请重新登录");
            }
        });
        // The token is cleared before the login screen opens, so screens that check token_key
        // treat the user as logged out.
        SpUtils.saveData("token_key", null);
        getActivity().finish();
        startPage(LoginActivity.class);
    }
}
