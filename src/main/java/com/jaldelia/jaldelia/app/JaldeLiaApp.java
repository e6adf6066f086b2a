/*
 * Sets up the application process: it keeps static references to itself, registers two AppJoint
 * services on every start, and runs a large one-time SDK setup through init(). init() registers
 * two push clients, sets the HTTP base URL, publishes two launcher shortcuts, configures the
 * picture editor and common library, opens seven DAO managers, wires the image selector to Glide,
 * and enables upgrade checks. onCreate runs init() only in the main process and only when a token
 * is stored, so a fresh install skips it at startup. init() and the X5 helpers read the static
 * context, so they must run after onCreate has set it.
 */
package com.jaldelia.jaldelia.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.DingDaoManager;
import com.jaldelia.jaldelia.db.ExamineDaoManager;
import com.jaldelia.jaldelia.db.FileDaoManager;
import com.jaldelia.jaldelia.db.GroupDaoManager;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserDaoManager;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MyCodeActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.snow.common.CommonLibConstant;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.vachel.editor.PictureEditor;
import com.vachel.editor.util.Utils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xuexiang.xhttp2.XHttpSDK;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import com.jaldelia.jaldelia.jointmodel.PublicOpenFileOnlineService;
import com.jaldelia.jaldelia.jointmodel.PublicTokenService;
import com.jaldelia.jointmodel.PublicOpenFileOnlineInterface;
import com.jaldelia.jointmodel.PublicTokenInterface;

import io.github.prototypez.appjoint.AppJoint;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.utils.LogUtils;

public class JaldeLiaApp extends Application {
    /**
     * Instance tag that none of the shown methods read.
     */
    private String TAG = "JaldeLiaApp";
    private static final String TBS = "TENXUN_tbs";
    /**
     * Null until onCreate runs; the static init() and loadX5() use it in place of an instance
     * reference.
     */
    private static Context context;
    private static JaldeLiaApp instance;
    /**
     * Computed when the class loads, from the external storage root plus "/Android/data/"; init()
     * then appends the package name.
     */
    private static String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
    public static int initX5 = 0;
    /**
     * Logs whether the X5 web view and core finished initializing; arg0 is true when the X5 kernel
     * loaded.
     */
    public static QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean arg0) {
            LogUtils.e("x5内核 onViewInitFinished: 加载X5内核是否成功: " + arg0);
        }

        @Override
        public void onCoreInitFinished() {
            LogUtils.e("x5内核 onCoreInitFinished-->");
        }
    };

    /**
     * Returns null if called before onCreate has run.
     */
    public static JaldeLiaApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns off dp, sp and subunit adaptation in AutoSize, so layouts keep their raw
        // dimensions.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(false).setSupportSP(false)
                .setSupportSubunits(Subunits.NONE);
        context = this;
        instance = this;
        // These registrations happen before the token check, so both services exist in every
        // process, even before login.
        AppJoint.register(PublicTokenInterface.class, new PublicTokenService());
        AppJoint.register(PublicOpenFileOnlineInterface.class, new PublicOpenFileOnlineService());
        // Push, shortcuts, databases, crash reporting and the other SDKs are set up here only in
        // the main process and only when a token is already stored. Otherwise nothing in init()
        // runs at startup.
        if (!SpUtils.readData("token_key").isEmpty() && shouldInit()) {
            init();
        }
    }

    /**
     * Returns true only when a running process has this process's pid and the app's main process
     * name. For example, a secondary process named "<package>:push" does not match "<package>", so
     * the method returns false there. It also returns false when the list has no entry for this
     * pid.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    public static void init() {
        // Registers this device with MiPush, using the app id and key constants above.
        MiPushClient.registerPush(getContext(), APP_ID, APP_KEY);
        XHttpSDK.setBaseUrl(HttpImpl.BaseUrl);


        //打开Log
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("xiaomi", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("xiaomi", content);
            }
        };
        Logger.setLogger(context, newLogger);
        // ShortcutManager exists only from API 25, so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT >= 25) {
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.scan);
            // The cast requires R.drawable.scan to be bitmap-backed; a vector or shape drawable
            // would throw ClassCastException here. The same applies to black_scan below.
            Bitmap bm1 = ((BitmapDrawable) drawable1).getBitmap();
            Intent intent = new Intent(getContext(), ScanQRCodesActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            Drawable drawable3 = context.getResources().getDrawable(R.drawable.black_scan);
            Bitmap bm3 = ((BitmapDrawable) drawable3).getBitmap();
            Intent intent3 = new Intent(getContext(), MyCodeActivity.class);
            intent3.setAction(Intent.ACTION_VIEW);
            // Shortcut ids "QR" and "scan" identify these entries, so publishing them again
            // replaces the existing entries instead of adding new ones.
            ShortcutInfo info3 = new ShortcutInfo.Builder(context, "QR").
                    setShortLabel("我的二维码").setIcon(Icon.createWithBitmap(bm3)).
                    setIntent(intent3).
                    build();


            ShortcutInfo info = new ShortcutInfo.Builder(context, "scan")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithBitmap(bm1))
                    .setIntent(intent)
                    .build();

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> list = shortcutManager.getDynamicShortcuts();
            list = new ArrayList<>();
            //  通过setDynamicShortcuts()方法来重新发布动态快捷方式
            if (list.size() < 4) {
                list.add(info);
                list.add(info3);
            }
            // setDynamicShortcuts replaces the app's whole dynamic shortcut set with this list,
            // "scan" first and then "QR", so repeated calls do not pile up duplicates.
            shortcutManager.setDynamicShortcuts(list);
        }
        // Sets the editor's zoom limits (10x for the image, 3x for stickers), its save path, and
        // the crop-box margins, which are given in dp and converted to pixels.
        PictureEditor.getInstance()
                .setMaxScale(10F)
                .setMaxStickerScale(3F)
                .setRelativeSavePath("edit/test")
                .setClipRectMarginBottom(Utils.dip2px(context, 44))
                .setClipRectMarginNormal(Utils.dip2px(context, 16));


        // Appends the package name on every call, giving for example
        // ".../Android/data/com.jaldelia.jaldelia/" after one call. The value therefore depends on
        // how many times init() has run.
        LOCAL_PATH = LOCAL_PATH + context.getPackageName() + "/";
        // The common library gets the app context, the offline text, its preferences file name and
        // the crash folder built just above.
        CommonLibConstant.init()
                .setAppContext(context)
                .setNoNetWorkRemind("无网络")
                .setSharedPreferencesName("x5webview_db")
                .setCrashSavePath(LOCAL_PATH)
                .setExternalNetworkIP();

        StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder2.build());
        builder2.detectFileUriExposure();
        // Each DAO manager singleton is given the application context here. Because onCreate can
        // skip init(), this step runs only when init() is actually called.
        ContactsDaoManager.getInstance().init(context);
        MessageDaoManager.getInstance().init(context);
        FileDaoManager.getInstance().init(context);
        UserDaoManager.getInstance().init(context);
        GroupDaoManager.getInstance().init(context);
        ExamineDaoManager.getInstance().init(context);
        DingDaoManager.getInstance().init(context);
        //Glide
        ISNav.getInstance().init(new ImageLoader() {
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        // Upgrade packages are stored in the public Downloads folder, upgrade checks run
        // automatically, and the interrupted-download prompt is hidden.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = false;
        Beta.autoCheckUpgrade = true;
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
        Log.i("x5", "init: ");

        // If initialization throws VivoPushException, the trace is printed and the code still goes
        // on to turn push on below.
        try {
            PushClient.getInstance(context).initialize();
            Log.i("TAG", "init: PushClient");
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        PushClient pushClient = PushClient.getInstance(context);
        // turnOnPush reports its result asynchronously. Only state 0 reads the registration id and
        // stores it under "reg_id"; every other state is logged and nothing is saved.
        pushClient.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.i("TAG", "onStateChanged: ");
                if (state == 0) {
                    String regId = pushClient.getRegId();
                    //开启推送开关成功
                    Log.i("TAG", "onStateChanged: state==0" + regId);
                    SpUtils.saveData("reg_id",regId);
                }
            }
        });


    }


    //加载x5内核
    private static void loadX5() {
        //判断是否可以加载x5内核
        boolean isx5 = QbSdk.canLoadX5(context);

        LogUtils.e("x5内核  是否可以加载X5内核 -->" + isx5);
        // If the X5 core can load, initX5() runs at once. Otherwise the core is downloaded on any
        // network, and initX5() runs from the install callback.
        if (isx5) {
            //初始化x5内核
            initX5();
        } else {
            //下载并加载x5内核

            //设置不管是否在wifi环境下都开始下载X5内核
            QbSdk.setDownloadWithoutWifi(true);

            //监听X5内核下载结果
            TbsListener tbsListener = new TbsListener() {
                @Override
                public void onDownloadFinish(int code) {
                    LogUtils.e("x5内核 onDownloadFinish -->下载X5内核状态：" + code);

                }

                @Override
                public void onInstallFinish(int code) {
                    LogUtils.e("x5内核 onInstallFinish -->安装X5内核：" + code);
                    // Only install code 200 leads to initX5(); every other code is logged and
                    // stops there.
                    if (code == 200) initX5();
                }

                @Override
                public void onDownloadProgress(int progress) {
                    LogUtils.e("x5内核 onDownloadProgress -->下载X5内核进度：" + progress);
                }
            };
            // The listener is registered before the download thread starts, so it receives the
            // download and install callbacks.
            QbSdk.setTbsListener(tbsListener);

            //开启子线程下载X5内核
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("x5内核  开始下载X5内核");
                    // Runs on a new background thread, so the download does not block the caller's
                    // thread.
                    TbsDownloader.startDownload(context);//开始下载
                }
            }).start();

        }

    }

    public static void initX5() {
    }

    //当系统配置信息改变时，会调用此方法
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can load before any of the setup above uses them.
        MultiDex.install(this);
    }

}
