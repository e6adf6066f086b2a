/*
 * Hosts a web page in a QuickWebView and connects it to native features through a WebClass object
 * registered under the JavaScript name "android". onCreate reads the URL, title and form extras,
 * registers that bridge and loads the page. Results from pickers, compressors and other screens
 * come back through onActivityResult, which branches on request and result codes. Those branches
 * either upload images, videos or files with requestUpLoadFile, with progress reported per upload
 * uuid, or send a shared form as chat messages; the outcomes go to WebClass's static return
 * methods. The static orientationed flag ties together the fullscreen button, back-key handling
 * and configuration changes.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.di.DaggerWebComponent;
import com.jaldelia.jaldelia.mvp.di.WebModels;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaBackInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.CompressUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.videocompression.FFmpegCompressor;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.quick.core.ui.app.IPageControl;
import com.quick.core.util.io.FileUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.control.WebloaderControl;
import com.quick.jsbridge.view.IQuickFragment;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves two roles: the presenter-backed view contract (refreshView, netWorkError, inject) and
 * IQuickFragment, whose getters give the jsbridge library the web view, progress bar, loader
 * control and page control.
 */
public class WebViewActivity extends BaseActivity<WebPresenter> implements WebContract.IWebView, IQuickFragment {
    private QuickWebView wv;
    /**
     * Created once per activity, so getWebloaderControl returns the same instance on every call.
     */
    private final WebloaderControl webloaderControl = new WebloaderControl();
    /**
     * Has no view of its own; onCreate adds it under the tag "page" so that getPageControl has a
     * Fragment to hand out.
     */
    private final Fragment pageFragment = new Fragment();
    private int num = 0;
    private List<UpLoadFileEntity> fIdList = new ArrayList<>();
    private TextView toolbarTitle;
    /**
     * Static, so it is shared by every instance. onConfigurationChanged sets it true in landscape
     * and false otherwise; onKeyDown and the fullscreen button read it.
     */
    public static boolean orientationed;
    private ImageView toolbarBack;
    List<String>videoUuid = new ArrayList<>();
    private Intent intent;
    String notName ;
    /**
     * Shared by every upload that does not need split progress: picked images, picked files, the
     * 103 image and original-quality videos. Each call is tagged with the uuid of the upload it
     * belongs to.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long bytesRead, long contentLength,String uuid) {

            // The ratio is computed in float and then truncated. For example, 2,500,000 of
            // 10,000,000 bytes gives 0.25 × 100 = 25. If contentLength is 0, 0/0 is NaN and casts
            // to 0, while a positive bytesRead gives Infinity, which casts to Integer.MAX_VALUE.
            int  videoPro = (int)(((float)bytesRead / (float)contentLength)*100);
            WebClass.returnFileProgress(videoPro, uuid);
        }
};

    @Override
    protected void onRestart() {
        super.onRestart();

            // Gives WebClass this activity and its web view again. onResume and onPause make the
            // same call.
            WebClass.setActivity(WebViewActivity.this,wv);


    }

    @Override
    protected void onResume() {
        super.onResume();
        WebClass.setActivity(WebViewActivity.this,wv);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebClass.setActivity(WebViewActivity.this,wv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation because the static flag may still hold the landscape state left
        // by another instance.
        orientationed=false;
        commonToolbar.setVisibility(View.VISIBLE);
        // SOFT_INPUT_ADJUST_RESIZE lets the keyboard shrink the web content instead of covering
        // it, and FLAG_SHOW_BAR starts the page with the system bars visible.
        ImmersionBar.with(this).navigationBarColor(R.color.toolbar_bg).autoNavigationBarDarkModeEnable(true, 0.2f).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).hideBar(BarHide.FLAG_SHOW_BAR).init();
        // Privacy agreement and display are recorded before GetLocation.showGPSContacts runs,
        // since the location SDK needs these calls before any of its clients are created.
        AMapLocationClient.updatePrivacyAgree(this,true);
        AMapLocationClient.updatePrivacyShow(this,true,true);
        GetLocation.showGPSContacts(this);
        // This second ImmersionBar setup repeats the navigation-bar settings and adds dark
        // status-bar text.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.toolbar_bg).autoNavigationBarDarkModeEnable(true, 0.2f).init();


        // commit() is asynchronous, so the fragment is attached on a later main-thread pass, not
        // immediately.
        getSupportFragmentManager().beginTransaction().add(pageFragment, "page").commit();
        Bundle bundle = getIntent().getExtras();
        String urlId = bundle.getString("url");
        title = bundle.getString("title", null);
        // Comes from shared preferences rather than the intent extras. If it is non-empty, a
        // further bridge registration happens below.
        formData = SpUtils.readData("form_data");

        tableHead = bundle.getString("tableHead");

        String json = bundle.getString("json", null);
        boolean formChat = bundle.getBoolean("formChat", false);
        formId = bundle.getString("formId", null);
        id = bundle.getString("id", null);
        // Set before loadUrl so that even the first load bypasses the HTTP cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.loadUrl(urlId);
        // A non-null json extra means an existing form is being viewed, and only then is the share
        // menu shown.
        if (json == null) {
            showMenu.setVisibility(View.GONE);
            draftsLl.setVisibility(View.VISIBLE);
        } else {
            showMenu.setVisibility(View.VISIBLE);
            draftsLl.setVisibility(View.GONE);
        }
        if (formId == null) {

            draftsLl.setVisibility(View.GONE);
        }
        draftsLl.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
        toolbarBack.setVisibility(View.VISIBLE);
        // The toolbar back button finishes the activity at once, whereas the hardware back key
        // first walks back through the page history in onKeyDown.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //OA表单聊天传表单数据
        if (formChat) {
            // BackJson returns the page's JSON to the caller with result code 1010 and closes the
            // screen. BackMapJson does nothing here.
            OaBackInterface OaBackInterface = new OaBackInterface() {
                @Override
                public void BackJson(String json) {
                    Intent intent = new Intent();
                    intent.putExtra("json",json);
                    setResult(1010,intent);
                    finish();
                }

                @Override
                public void BackMapJson(String formJson, String nodJson) {

                }


            };

            // Four WebClass constructors are used, chosen by whether this is a chat form
            // (formChat) and whether a json extra was passed. Only the chat variants receive the
            // OaBackInterface.
            if (json != null) {
                wv.addJavascriptInterface(new WebClass(WebViewActivity.this, wv, json, true,OaBackInterface, savedInstanceState), "android");
            } else {

                wv.addJavascriptInterface(new WebClass(WebViewActivity.this, wv, true,OaBackInterface, savedInstanceState), "android");
            }
        } else {
            if (json != null) {

                wv.addJavascriptInterface(new WebClass(WebViewActivity.this, wv, json, savedInstanceState), "android");
            } else {
                wv.addJavascriptInterface(new WebClass(WebViewActivity.this, wv, savedInstanceState), "android");

            }
        }



        // Uses the same name "android", so this object takes that name in place of the one
        // registered above whenever form_data is stored.
        if (!formData.isEmpty()) {
            wv.addJavascriptInterface(new WebClass(WebViewActivity.this, wv,formData,json,tableHead,savedInstanceState), "android");
        }


            // Page titles are ignored, so the toolbar keeps the title passed in the extras.
            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                }
            };
            wv.setWebChromeClient(wvcc);
            // setForceDarkAllowed exists only from API 29. Turning it off stops the system from
            // auto-darkening the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wv.setForceDarkAllowed(false);
            }



        // Binds the views and attaches the WebViewClient and click listeners.
        initView();
    }

    private void getWebTitle() {
        // Reads the title of the current back-forward history entry. When the history has no
        // current item, the toolbar title is left as it is.
        WebHistoryItem currentItem = wv.copyBackForwardList().getCurrentItem();
        if (currentItem != null)
            setActionBarTitle(currentItem.getTitle());
    }

    private void setActionBarTitle(String title) {
        toolbarTitle.setText(title);
    }

    private void onWebViewGoBack() {
        wv.goBack();
        getWebTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, the back key first rotates the screen back to portrait. super.onKeyDown is
        // skipped, so the default back handling does not run for this press.
        if (orientationed && keyCode == KeyEvent.KEYCODE_BACK){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return false;

        }else {
            // With page history available, back navigates inside the web view instead of leaving
            // the activity. Otherwise the base handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
                onWebViewGoBack();
                return false;
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void inject() {

        // Builds the Dagger component around a WebModels for this view and fills this activity's
        // injected fields.
        DaggerWebComponent.builder().webModels(new WebModels(this)).build().inject(this);
    }

    @Override
    public void initData() {
        // Looks up the signed-in user by the stored userId. The nickname wins when it is
        // non-empty, otherwise cnName is used. If no user is found, notName stays null.
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        if (userInfoBean!=null) {
            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals(""))
                notName = userInfoBean.getNickName();
            else notName = userInfoBean.getCnName();
        }
        // senderBean is the sender for every form-share message built in onActivityResult, so
        // initData must run before those results arrive.
        senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"),SpUtils.readIntData("con_id"),0,notName,null);

    }

    @Override
    public void netWorkError(Context mContext) {
        NetErrorDiaLog.Dialog(mContext);
    }

    @Override
    public void refreshView(BaseEntity data) {
        // Only upload results are handled here; any other BaseEntity is ignored.
        if (data instanceof UpLoadFileEntity) {
            hideDialog();
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) data;
            List<UpLoadFileEntity> list = new ArrayList<>();
                list.add(upLoadFileEntity);

           // The single result is wrapped in a one-element list, so the page always receives a
           // JSON array, e.g. [{"data":{...}}].
           WebClass.returnFid(new Gson().toJson(list), wv);
        }


    }




    private ProgressBar pb;
    private RelativeLayout commonToolbarBack;
    private RelativeLayout commonToolbar;
    private TextView finishChange;
    private ImageView showMenu;

    @Override
    public int bindLayout() {

        return R.layout.activity_web_view;
    }


    private ImageView fillIv;
    int videoPro = 0;
    List<VideoBean>videoBeans = new ArrayList<>();
    private static String videoDate;

    /**
     * Uploads each selected video on its own background thread. Original-quality items are sent as
     * they are. All others are first compressed with FFmpeg, and progress is split so compression
     * fills 0–50 and upload fills 50–100. A null or empty list does nothing.
     */
    public void updateVideo(List<LocalMedia> selectList) {
        if (selectList!=null&&selectList.size()>0)
        for (int i = 0; i < selectList.size(); i++) {
            // Chooses between uploading the file untouched and compressing it first.
            if (selectList.get(i).isOriginal()){
                videoBean = new VideoBean(selectList.get(i).getRealPath(),selectList.get(i).getSize(),"",selectList.get(i).getWidth(),selectList.get(i).getHeight()
                        ,selectList.get(i).getFileName(),"","",
                        0,0,"");
                // Captured in a final local because the videoBean field is overwritten on the next
                // loop pass while this thread may still be running.
                final VideoBean originalBean = videoBean;

                 class ThreadTest extends Thread{
                     public void run(){
                         File videoTMeP = new File(originalBean.getVideoUrl());
                         Map<String, Object> paramMap = new HashMap<>();
                         Map<String, Object> paramMap2 = new HashMap<>();
                         File file = videoTMeP;
                         String uuid = file.getPath();
                         paramMap2.put("uploadType", 3);

                         paramMap2.put("file", uuid);
                         paramMap2.put("code", 15);
                         // The uuid is created on the worker thread. It is announced through
                         // returnFileInfo before the upload starts, so the page gets the file's
                         // name, uuid and size before any progress for that uuid.
                         String uid = UUID.randomUUID().toString();
                         paramMap2.put("uuid", uid);
                         UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                         UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                         dataBean.setName(file.getName());
                         dataBean.setUuid(uid);
                         // The long size is cast to int. Values above 2,147,483,647 bytes wrap
                         // around.
                         dataBean.setFileSize((int) originalBean.getVideoSize());
                         upLoadFileEntity.setData(dataBean);
                         WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                         p.requestUpLoadFile(paramMap2, progressListener);

                     }
                 }
                 new ThreadTest().start();
            }else {
                // Created on the calling thread so the same uuid tags the info message, the
                // compression progress and the upload.
                String uuid = UUID.randomUUID().toString();
                videoBean = new VideoBean(selectList.get(i).getRealPath(), CompressUtils.getFileSize(selectList.get(i).getPath()), "", selectList.get(i).getWidth(), selectList.get(i).getHeight()
                        , selectList.get(i).getFileName(), "", "",
                        0,0,"");
                final VideoBean compressBean = videoBean;
                UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                dataBean.setName(selectList.get(i).getFileName());
                dataBean.setUuid(uuid);
                upLoadFileEntity.setData(dataBean);
                WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));

                // Compression reports the first half of the progress, the upload the rest
                class ThreadTest extends Thread{
                    public void run(){

                        // Runs on this worker thread. The upload is started from onSuccess using
                        // the compressed file path it receives.
                        FFmpegCompressor.compressVideo(compressBean.getVideoUrl(), new FFmpegCompressor.CompressListener() {
                            @Override
                            public void onSuccess(String msg) {
                                File videoTMeP = new File(msg);
                                Map<String, Object> paramMap = new HashMap<>();
                                Map<String, Object> paramMap2 = new HashMap<>();
                                File file = videoTMeP;
                                String filePath = file.getPath();
                                paramMap2.put("uploadType", 3);

                                paramMap2.put("file", filePath);

                                paramMap2.put("code", 15);


                                paramMap2.put("uuid", uuid);

                                p.requestUpLoadFile(paramMap2, new ProgressListener() {
                                    @Override
                                    public void onProgress(long bytesRead, long contentLength, String id) {
                                        // The upload covers the upper half: 5 of 10 bytes gives
                                        // 0.5 × 50 = 25, plus 50 = 75.
                                        int progress = (int)(((float)bytesRead / (float)contentLength)*50);
                                        progress = progress +50;
                                        WebClass.returnFileProgress(progress, id);
                                    }
                                });

                            }

                            @Override
                            public void onProgress(int progress) {
                                // Zero and negative compression progress values are dropped.
                                if (progress<=0){
                                }else {
                                    // Compression covers the lower half: 60 becomes 30. The
                                    // videoPro field is shared by every video being compressed.
                                    videoPro = progress /2;
                                    WebClass.returnFileProgress(videoPro, uuid);
                                }

                            }

                            @Override
                            public void onError(String erro) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
                new ThreadTest().start();
            }
        }
    }
    private ChatEntity.SenderBean senderBean;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result code and request code pair that arrives.
        Log.i("qwer", "onActivityResult: " + "resultCode=" + resultCode + "requestCode" + requestCode);

            // Checked before any requestCode branch, so any result with code 301 lands here,
            // whatever the request was.
            if (resultCode == 301) {
                // A missing Intent or extra raises NullPointerException, which is caught so the
                // result is simply ignored.
                try {

                    String addressCheck = data.getStringExtra("addressCheck");
                    WebClass.callJs(addressCheck,wv);

                }catch (NullPointerException e){

                }
            }else if (requestCode == 103){
                try {
                    // Recompresses the returned image at quality 50 before uploading. The page is
                    // told the name of the uncompressed source, not of the compressed copy.
                    String path = data.getStringExtra("path");

                    File compressedImageFile;

                    Map<String, Object> paramMap2 = new HashMap<>();
                    compressedImageFile = new File(path);

                    File actualImage = compressedImageFile;
                    compressedImageFile = new CompressHelper.Builder(this).setQuality(50).build().compressToFile(actualImage);
                    String uuid = compressedImageFile.getPath();
                    paramMap2.put("uploadType", 2);

                    paramMap2.put("file", uuid);
                    paramMap2.put("fileId", "");
                    paramMap2.put("code", 15);
                    String uid = UUID.randomUUID().toString();
                    paramMap2.put("uuid", uid);
                    UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                    UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(actualImage.getName());
                    dataBean.setUuid(uid);
                    upLoadFileEntity.setData(dataBean);
                    WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                    // The upload runs on its own thread so it does not block the main thread.
                    class ThreadTest extends Thread{
                        @Override
                        public void run() {
                            p.requestUpLoadFile(paramMap2, progressListener);
                        }
                    }
                    new ThreadTest().start();
                }catch (NullPointerException e){

                }
            }else if (requestCode == 109 ){
                // Handles a mixed selection. Images are uploaded here one by one, each video/mp4
                // item goes to updateVideo as a one-item sublist, and every other MIME type is
                // skipped.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                num = selectList.size();
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i) != null) {
                        String mineType = selectList.get(i).getMimeType();
                        if (mineType.startsWith("image/")) {
                            File compressedImageFile;

                            Map<String, Object> paramMap2 = new HashMap<>();
                            // Non-original items prefer the compressed path. new File(null) throws
                            // NullPointerException, so a missing compressed path falls back to the
                            // real path, and a missing real path falls back to getPath.
                            if (!selectList.get(i).isOriginal()) {
                                try {
                                    compressedImageFile = new File(selectList.get(i).getCompressPath());
                                } catch (NullPointerException e) {
                                    compressedImageFile = new File(selectList.get(i).getRealPath());
                                }


                            } else {

                                try {
                                    compressedImageFile = new File(selectList.get(i).getRealPath());
                                } catch (NullPointerException e) {
                                    compressedImageFile = new File(selectList.get(i).getPath());
                                }
                            }

                            File actualImage = compressedImageFile;

                            String uuid = compressedImageFile.getPath();
                            paramMap2.put("uploadType", 2);

                            paramMap2.put("file", uuid);
                            paramMap2.put("fileId", "");
                            paramMap2.put("code", 15);
                            String uid = UUID.randomUUID().toString();
                            paramMap2.put("uuid", uid);
                            UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                            UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                            dataBean.setName(actualImage.getName());
                            dataBean.setUuid(uid);
                            upLoadFileEntity.setData(dataBean);
                            WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                            // In this branch the upload is called directly on the thread running
                            // onActivityResult, not on a worker thread.
                            p.requestUpLoadFile(paramMap2, progressListener);
                        } else if (mineType.equals("video/mp4")) updateVideo(selectList.subList(i, i + 1));
                    }
                }

                }else if (requestCode==110){
                // Every item is passed to updateVideo, which starts one thread per video.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

                    updateVideo(selectList);

            }
            else if (requestCode == 108&&resultCode==1545){
                // A null "s" extra is ignored.
                String s = data.getStringExtra("s");
                if (s != null)
                WebClass.returnFlow(s, wv, this);
            }else if (requestCode == 2455) {
               // Reads the picker's shared file list rather than the Intent, so it only reflects
               // whatever PickerManager holds at this moment.
               List< FileEntity> files = PickerManager.getInstance().files;
                if (files.size() > 0) {
                        for (int j = 0; j <files.size(); j++) {
                            Map<String, Object> paramMap2 = new HashMap<>();
                            File file = new File(files.get(j).getPath());
                            String uuid = file.getPath();
                            paramMap2.put("uploadType", 1);

                            paramMap2.put("file", uuid);
                            paramMap2.put("fileId", "");
                            String uidName = UUID.randomUUID().toString();
                            paramMap2.put("uuid", uidName);
                            paramMap2.put("code", 15);
                            UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                            UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                            dataBean.setName(file.getName());
                            dataBean.setUuid(uidName);
                            upLoadFileEntity.setData(dataBean);
                            WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));

                            // Each file gets its own thread, and each thread captures its own
                            // paramMap2, so the uploads do not share parameters.
                            class ThreadTest extends Thread{
                                @Override
                                public void run() {

                                    p.requestUpLoadFile(paramMap2, progressListener);
                                }
                            }
                            new ThreadTest().start();

                        }



            }

            } else if ((requestCode == 2022&&resultCode==1040)){
                // Sends the form as a private message to each chosen user. For each one it stores
                // the examine record, sends the message and shows the toast, so N users produce N
                // messages and N toasts.
                String addgroup = data.getExtras().getString("addgroup");
                AddGroupEntity addGroupEntity = new Gson().fromJson(addgroup, AddGroupEntity.class);
                for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                    OaBackEntity oaBackEntity1= new OaBackEntity();
                    oaBackEntity1.setId(id);
                    oaBackEntity1.setTitle(title);
                    int mineId = SpUtils.readIntData("userId");

                    String groupId1 = "";
                    if (i > addGroupEntity.getGroupUsers().get(i).getId() ) {
                        groupId1 = addGroupEntity.getGroupUsers().get(i).getId() + "-" + mineId;
                    }else {
                        groupId1 =  mineId+ "-" +addGroupEntity.getGroupUsers().get(i).getId();
                    }
                    ExamineBean examineBean = new ExamineBean();
                    examineBean.setExamineId(oaBackEntity1.getId());
                    examineBean.setTitle(oaBackEntity1.getTitle());




                    // Receiver type 0 is used for single users here; the group branch below uses 1
                    // with the group id.
                    ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
                    // The fixed constructor arguments match the group branch exactly; only the
                    // receiver differs.
                    ChatEntity chatEntity = new ChatEntity(300, 0, 3001, System.currentTimeMillis(), 5, "", UUID.randomUUID().toString(), receiverBean, senderBean, oaBackEntity1);

                        // The examine record is stored before the message is sent.
                        CallBackUtils.insetExamine(examineBean);

                    chatEntity.setNotmessage(oaBackEntity1.getTitle());

                    CallBackUtils.sendMessage(chatEntity);
                    ToastUtils.showMsg("分享成功");


                }
            }else if ((requestCode == 2022&&resultCode==1545)){
               // A single message addressed to the chosen group. An absent groupId yields getInt's
               // default of 0.
               int groupId = data.getExtras().getInt("groupId");
                OaBackEntity oaBackEntity1 = new OaBackEntity();
                oaBackEntity1.setId((String) id);
                oaBackEntity1.setTitle(title);
                int mineId = SpUtils.readIntData("userId");
                ExamineBean examineBean = new ExamineBean();
                examineBean.setExamineId(oaBackEntity1.getId());
                examineBean.setTitle(oaBackEntity1.getTitle());

                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);

                    ChatEntity chatEntity = new ChatEntity(300, 0, 3001, System.currentTimeMillis(), 5, "", UUID.randomUUID().toString(), receiverBean, senderBean, oaBackEntity1);

                        CallBackUtils.insetExamine(examineBean);

                    chatEntity.setNotmessage(oaBackEntity1.getTitle());

                    CallBackUtils.sendMessage(chatEntity);
                    ToastUtils.showMsg("分享成功");

            }else if (requestCode==1551&&resultCode==1056){
                // Only the drafts screen's 1056 result triggers this; other results from that
                // request are ignored.
                WebClass.returnDrafts(wv);
            }
            else if (requestCode==5489&&resultCode==5458){

                // The navingData extra is saved under "web_drafts" before returnDrafts runs, so
                // the stored value is already in place when it does.
                SpUtils.saveData("web_drafts", data.getExtras().getString("navingData"));
                WebClass.returnDrafts(wv);

            }else if (requestCode == 1054&&resultCode == 8785){
                 // Passes on the "resule" extra without checking it.
                 WebClass.returnRQString(data.getExtras().getString("resule"));
            }
            else if (requestCode == 1002&&resultCode == 1003){
                   // A missing latitude or longitude becomes 0.
                   double latitude = data.getDoubleExtra("latitude",0);
                double longitude = data.getDoubleExtra("longitude",0);
                   String address = data.getStringExtra("address");
                   String path  = data.getStringExtra("path");
                LocationBean locationBean = new LocationBean(address, latitude, longitude, path);

                WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
            }else if (requestCode == 5877&&resultCode == 7845){
                // Only result code 7845 from request 5877 calls returnSign.
                WebClass.returnSign(wv);
            }else if (requestCode == 2548){
                // Only the first picked file is sent, as Base64 together with its name. An empty
                // list sends nothing.
                List<FileEntity> files = PickerManager.getInstance().files;

                    if (files.size() > 0) {
                        File file = new File(files.get(0).getPath());
                        WebClass.returnInvoice(FileUtil.file2Base64(file), file.getName(), wv);
                    }


                }else if (requestCode == 2549){
                // Uses the same path fallback as the 109 branch. Each item is Base64-encoded and
                // sent separately, with no upload involved.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            num = selectList.size();
                for (int i = 0; i < selectList.size(); i++) {
                    File compressedImageFile;
                    if (selectList.get(i) != null) {
                        if (!selectList.get(i).isOriginal()) {
                            try {
                                compressedImageFile = new File(selectList.get(i).getCompressPath());
                            } catch (NullPointerException e) {
                                compressedImageFile = new File(selectList.get(i).getRealPath());
                            }


                        } else {

                            try {
                                compressedImageFile = new File(selectList.get(i).getRealPath());
                            } catch (NullPointerException e) {
                                compressedImageFile = new File(selectList.get(i).getPath());
                            }
                        }

                        WebClass.returnInvoice(FileUtil.file2Base64(compressedImageFile),compressedImageFile.getName(), wv);
                    }


                }

            }


    }


    private ImageView zxingBotton;
    private LinearLayout draftsLl;
    private static TextView draftsNum;
    private String formData;
    private String title;
    private String id;
    private String tableHead;
    private String formId;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes these two app databases by name and stops location through WebClass when the
        // screen is destroyed.
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        wv.destroyDrawingCache();
        WebClass.StopGetLocation();
    }


    @Override
    public void initView() {
            // Binds the toolbar and web views by id. wv is assigned here, so anything that touches
            // it must run after this call.
            commonToolbarBack = (RelativeLayout) findViewById(R.id.common_toolbar_back);
            commonToolbar = findViewById(R.id.common_toolbar);

            toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            showMenu = (ImageView) findViewById(R.id.show_menu);
            finishChange = findViewById(R.id.finish_change);
            zxingBotton = (ImageView) findViewById(R.id.zxing_botton);

            draftsLl = findViewById(R.id.drafts_ll);

            // Opens the drafts list for the current formId. Its 1056 result is handled under
            // request 1551 in onActivityResult.
            draftsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WebViewActivity.this, DraftsActivity.class);
                    intent.putExtra("formId",formId);
                    startActivityForResult(intent,1551);
                }
            });
            draftsNum = findViewById(R.id.drafts_num);

            pb = (ProgressBar) findViewById(R.id.pb);
            wv = findViewById(R.id.wv);

        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        wv.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });

            // A new popup is inflated on each tap, with save_flow as its only wired item.
            showMenu.setOnClickListener(new View.OnClickListener() {

                private LinearLayout saveFlow;

                @Override
                public void onClick(View view) {
                    View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.webview_menu, null);
                    final PopupWindow popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    saveFlow = itemView.findViewById(R.id.save_flow);
                    // Focusable together with outside-touchable makes a tap outside the popup
                    // dismiss it.
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown(view, 0, 0, Gravity.CENTER);
                    saveFlow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            Intent intent = new Intent(view.getContext(), AddPersonActivity.class);
                            CheckBean checkBean = new CheckBean();
                            checkBean.setCheckUserList(new ArrayList<>());
                            intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                            intent.putExtra("addUser", 1);
                            intent.putExtra("showGroup", true);
                            intent.putExtra("selectGroup", true);
                            // Starts user or group selection with an empty preselection. Result
                            // 1040 (users) or 1545 (group) is handled under 2022 in
                            // onActivityResult.
                            startActivityForResult(intent, 2022);

                        }
                    });

                }
            });


            fillIv = findViewById(R.id.fill_iv);
            // Requests the opposite orientation. The flag itself is not changed here; it is
            // updated in onConfigurationChanged once the rotation is reported.
            fillIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!orientationed){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
            });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system bars and the toolbar for fullscreen viewing; any other
        // orientation restores both.
        if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            orientationed=true;
            ImmersionBar.with(this).navigationBarColor(R.color.toolbar_bg).autoNavigationBarDarkModeEnable(true, 0.2f).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).hideBar(BarHide.FLAG_HIDE_BAR).init();
            commonToolbar.setVisibility(View.GONE);
        } else {
            orientationed=false;
            commonToolbar.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).navigationBarColor(R.color.toolbar_bg).autoNavigationBarDarkModeEnable(true, 0.2f).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * Static, so it writes to the draftsNum view bound by the most recently initialised instance.
     * The int is shown as text, e.g. 3 becomes "3".
     */
    public static void setNum(int num){
        draftsNum.setText(""+num);
    }

    @Override
    public WebloaderControl getWebloaderControl() {
        return webloaderControl;
    }

    @Override
    public QuickWebView getQuickWebView() {
        return wv;
    }

    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    @Override
    public void outLogin() {

    }

    /**
     * 页面的 JS 接口(AuthApi, FileApi)经此拿到本页面: 页面的 Activity 与挂在它上面的 Fragment
     */
    @Override
    public IPageControl getPageControl() {
        // A new wrapper is created on every call, but each one returns this activity and the same
        // pageFragment.
        return new IPageControl() {
            @Override
            public Activity getActivity() {
                return WebViewActivity.this;
            }

            @Override
            public Fragment getFragment() {
                return pageFragment;
            }
        };
    }

    private VideoBean videoBean;
    @Override
    public QuickBean getQuickBean() {
        // No QuickBean is kept: getQuickBean returns null, and setQuickBean discards its argument.
        return null;
    }

    @Override
    public void setQuickBean(QuickBean mQuickBean) {

    }
}
