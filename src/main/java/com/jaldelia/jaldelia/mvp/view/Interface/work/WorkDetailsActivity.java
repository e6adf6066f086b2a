/*
 * Hosts a page of web content under a drawer menu, turns results from pickers, scanners and other
 * screens into calls on WebClass, uploads chosen files, and can pin the current page to the
 * launcher. initData reads the launch extras and asks p.requestMenu for the menu. When refreshView
 * then receives a MenuEntity, it builds a three-level tree of visible nodes, loads either the
 * saved URL or the first node's page, and records the shown node in checkParent. A long press on
 * the page offers a pinned or a dynamic shortcut whose intent reopens this activity with the same
 * url, oldDate and id extras, so the next launch reloads that page. The static wv is shared by the
 * static helpers and by every callback that talks to the page.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.work.MenuEntity;
import com.jaldelia.jaldelia.entity.work.ParentEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.di.DaggerWorkComponent;
import com.jaldelia.jaldelia.mvp.di.WorkModels;
import com.jaldelia.jaldelia.mvp.presenter.WorkPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.ClientMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaBackInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.WorkSvg;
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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the work view for the presenter, as the fragment host that the web bridge expects, and
 * as a group-expand listener whose own callback does nothing; menu navigation goes through the
 * adapter's listeners instead.
 */
public class WorkDetailsActivity extends BaseActivity<WorkPresenter> implements WorkConterct.IWorkView, IQuickFragment, ExpandableListView.OnGroupExpandListener {
    private Uri uri;
    /**
     * Created once per instance and handed out by getWebloaderControl.
     */
    private final WebloaderControl webloaderControl = new WebloaderControl();
    private ExpandableListView listView;//菜单ExpandableListView控件
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ImageView showMenu;
    private LinearLayout rightMenu;
    private DrawerLayout drawer;
    /**
     * wv is static, so searchClient, appSearchClient and getTwoDate act on the WebView of
     * whichever instance last ran initView or onResume.
     */
    private static QuickWebView wv;
    private ProgressBar pb;
    private File file;
    private List<UpLoadFileEntity> fIdList = new ArrayList<>();
    private int num = 0;
    private String type = null;
    private List<Long> times = new ArrayList<>();
    private ImageView fillIv;
    /**
     * True while the screen is in landscape; onConfigurationChanged sets it, and onKeyDown and the
     * fill button read it to decide which way to rotate.
     */
    private boolean orientationed;
    private RelativeLayout commonToolbar;
    /**
     * Top-level menu nodes that refreshView appends to; the adapter callbacks index into this list
     * with their group, child and grandchild positions.
     */
    private ArrayList<ParentEntity> parents = new ArrayList<>();
    private IndicatorExpandableListAdapter adapter;
    /**
     * oldUrl, oldDate and workdId come from the launch extras in initData; the shortcuts built in
     * this class put all three back into their intents.
     */
    private String oldUrl;
    private String oldDate;
    private String workdId;

    private String TAG = "WorkDetailsActivity";
    private OaBackInterface oaBackInterface;
    /**
     * workIconLl and workIconIv are looked up from the popup on each long press; createShortcut
     * and the dynamic shortcut handler turn workIconLl into the shortcut bitmap, so both depend on
     * a popup having been inflated first.
     */
    private ImageView workIconIv;
    private LinearLayout workIconLl;
    private Intent intent;
    /**
     * Holds the last VideoBean built by updateVideo; each upload thread copies it into its own
     * final local, so a later item does not change an earlier thread's data.
     */
    private VideoBean videoBean;
    String videoUuid = UUID.randomUUID().toString();
    List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Request code shared by the permission request and the app-settings screen, so both results
     * come back tagged with it.
     */
    private static final int REQUEST_PERMISSION = 1001;
    /**
     * Converts byte counts to a whole percent for the page. For example, 512 of 2048 bytes gives
     * 0.25 × 100 = 25. If length is 0, the float division gives NaN or infinity, which the int
     * cast turns into 0 or Integer.MAX_VALUE.
     */
    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long progress, long length, String uuid1) {
            WebClass.returnFileProgress((int) (((float) progress / length) * 100), uuid1);
        }
    };

    /**
     * Registers a WebClass bridge under the JavaScript name android on the static wv, passing this
     * activity, the wv reference, false, the current oaBackInterface and the saved state. initView
     * runs after that and assigns wv from this layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wv.addJavascriptInterface(new WebClass(this, wv, false, oaBackInterface, savedInstanceState), "android");
        initView();
    }


    /**
     * The layout that supplies every id initView and onDestroy look up.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_work_details;
    }

    /**
     * Acts only on responses whose msg equals "Success", and only on the two entity types below;
     * any other msg or type is ignored without feedback.
     */
    @Override
    public void refreshView(BaseEntity baseEntity) {
        ParentEntity parent;
        if (baseEntity.msg.equals("Success")) {
            if (baseEntity instanceof MenuEntity) {

                MenuEntity menuEntity = (MenuEntity) baseEntity;
                // Keeps only nodes whose visible is not 1, at every level. Top nodes copy title,
                // id, route, background colour and icon; deeper nodes copy only title, id and
                // route. For example, two top entries where one has visible 1 leave a single group
                // in parents.
                for (int i = 0; i < menuEntity.getData().size(); i++) {
                    if (menuEntity.getData().get(i).getVisible() != 1) {
                        parent = new ParentEntity();
                        parent.setTitle(menuEntity.getData().get(i).getTitle());
                        parent.setId(menuEntity.getData().get(i).getId());
                        parent.setRoute(menuEntity.getData().get(i).getRoute());
                        parent.setBgColor(menuEntity.getData().get(i).getBackcolor());
                        parent.setIcon(menuEntity.getData().get(i).getIcon());
                        ArrayList<ParentEntity> pcs = new ArrayList<>();
                        if (menuEntity.getData().get(i).getChildren() != null) {
                            for (int j = 0; j < menuEntity.getData().get(i).getChildren().size(); j++) {
                                if (menuEntity.getData().get(i).getChildren().get(j).getVisible() != 1) {
                                    // A new list is made for each child and always set, even when
                                    // empty, so the size checks in the initial selection and in
                                    // onGroupExpanded never meet null for nodes built here.
                                    ArrayList<ParentEntity> items = new ArrayList<>();
                                    ParentEntity p = new ParentEntity();
                                    p.setTitle(menuEntity.getData().get(i).getChildren().get(j).getTitle());
                                    p.setId(menuEntity.getData().get(i).getChildren().get(j).getId());
                                    p.setRoute(menuEntity.getData().get(i).getChildren().get(j).getRoute());
                                    if (menuEntity.getData().get(i).getChildren().get(j).getChildren() != null) {
                                        for (int z = 0; z < menuEntity.getData().get(i).getChildren().get(j).getChildren().size(); z++) {
                                            if (menuEntity.getData().get(i).getChildren().get(j).getChildren().get(z).getVisible() != 1) {
                                                ParentEntity pp = new ParentEntity();
                                                pp.setId(menuEntity.getData().get(i).getChildren().get(j).getChildren().get(z).getId());
                                                pp.setTitle(menuEntity.getData().get(i).getChildren().get(j).getChildren().get(z).getTitle());
                                                pp.setRoute(menuEntity.getData().get(i).getChildren().get(j).getChildren().get(z).getRoute());
                                                items.add(pp);
                                            }
                                        }
                                    }
                                    p.setParentChildrenBeans(items);
                                    pcs.add(p);
                                }
                            }
                        }
                        parent.setParentChildrenBeans(pcs);
                        parents.add(parent);
                    }
                }

                // The adapter receives the parents list itself, so both see the same nodes.
                adapter = new IndicatorExpandableListAdapter(parents, this);
                // A saved URL from a shortcut launch wins over the default first page. oldDate,
                // when present, is the JSON of the node that was shown when the shortcut was made.
                if (oldUrl != null) {
                    if (oldDate != null) {
                        // checkParent is set here so the popup can show the saved node's
                        // colour, icon, id and title.
                        checkParent = GsonUtils.fromJson(oldDate, ParentEntity.class);
                    }
                    wv.loadUrl(oldUrl);
                    reLoad();
                } else if (parents.size() > 0) {
                    if (parents.get(0).getParentChildrenBeans().size() > 0) {
                        if (parents.get(0).getParentChildrenBeans().get(0).getParentChildrenBeans().size() > 0) {
                            // Page URLs are always HttpImpl.WebUrl + "appCustom" + route + "?id="
                            // + id. For example, a route of "/task" with id 7 gives WebUrl
                            // followed by "appCustom/task?id=7".
                            wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(0).getParentChildrenBeans().get(0).getRoute() + "?id=" + parents.get(0).getParentChildrenBeans().get(0).getId());
                            checkParent = parents.get(0).getParentChildrenBeans().get(0);
                            reLoad();
                        } else {
                            wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(0).getParentChildrenBeans().get(0).getRoute() + "?id=" + parents.get(0).getParentChildrenBeans().get(0).getId());
                            checkParent = parents.get(0).getParentChildrenBeans().get(0);
                            reLoad();
                        }
                    } else {
                        wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(0).getRoute() + "?id=" + parents.get(0).getId());
                        checkParent = parents.get(0);
                        reLoad();
                    }

                }
                // Installs the populated adapter; initView set whatever adapter the field held at
                // that time.
                listView.setAdapter(adapter);
                // The drawer closes first. Position 1 opens the tapped child and position 2 the
                // tapped grandchild, and each becomes checkParent; any other position only closes
                // the drawer.
                adapter.setOnChildTreeViewClickListener(new IndicatorExpandableListAdapter.OnChildTreeViewClickListener() {
                    @Override
                    public void onClickPosition(int groupPosition, int childPosition, int grandchildPosition, int position) {
                        drawer.closeDrawer(Gravity.RIGHT);
                        if (position == 1) {
                            wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(groupPosition).getParentChildrenBeans().get(childPosition).getRoute() + "?id=" + parents.get(groupPosition).getParentChildrenBeans().get(childPosition).getId());
                            checkParent = parents.get(groupPosition).getParentChildrenBeans().get(childPosition);
                            reLoad();
                        } else if (position == 2) {

                            wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(groupPosition).getParentChildrenBeans().get(childPosition).getParentChildrenBeans().get(grandchildPosition).getRoute() + "?id=" + parents.get(groupPosition).getParentChildrenBeans().get(childPosition).getParentChildrenBeans().get(grandchildPosition).getId());
                            checkParent = parents.get(groupPosition).getParentChildrenBeans().get(childPosition).getParentChildrenBeans().get(grandchildPosition);
                            reLoad();
                        }
                    }
                });
                // Expanding a group that has no children treats the group as a leaf and opens its
                // page; groups with children just expand.
                adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
                    @Override
                    public void onGroupExpanded(int groupPosition) {
                        if (parents.get(groupPosition).getParentChildrenBeans().size() <= 0) {
                            wv.loadUrl(HttpImpl.WebUrl + "appCustom" + parents.get(groupPosition).getRoute() + "?id=" + parents.get(groupPosition).getId());
                            checkParent = parents.get(groupPosition);
                            reLoad();
                            drawer.closeDrawer(Gravity.RIGHT);
                        }
                    }
                });

            } else if (baseEntity instanceof UpLoadFileEntity) {
                UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseEntity;
                LogUtils.json(upLoadFileEntity);
                if (upLoadFileEntity.getData() != null) {
                    hideDialog();
                    List<UpLoadFileEntity> fileEntityList = new ArrayList<>();
                    fileEntityList.add(upLoadFileEntity);
                    WebClass.returnFid(new Gson().toJson(fileEntityList), wv);
                }
            }
        }
    }

    /**
     * The node whose page is shown. It is null until refreshView or a menu tap picks a node, and
     * the long-press handler returns early while it is null; shortcut ids, labels and icon colours
     * come from it.
     */
    private ParentEntity checkParent;

    public static void searchClient(String sdate) {
        WebClass.returnSearch(sdate, wv);
    }
    public static void appSearchClient(String sdate) {
        WebClass.appSearch(sdate, wv);
    }

    public static void getTwoDate(){
        WebClass.getTwoUserDate(wv);
    }

    /**
     * While in landscape, any key, back included, first rotates to portrait. super is skipped, so
     * the key's default handling does not run from here for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (orientationed) {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The scan result is parsed before the request-code chain and is handled alongside whichever
     * branch follows. Most branches need both a request code and a result code, so an unmatched
     * pair, such as request 101 with a result other than 301, falls through to the final else.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null unless the request code is the scanner's, so only scan
        // returns reach appScanSuccess.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            WebClass.appScanSuccess(result.getContents(), wv, this);
        }
        if (requestCode == 101 && resultCode == 301) {
            WebClass.callJs(data.getStringExtra("addressCheck"), wv);
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            Map<String, Object> fileMap = new HashMap<>();
            String path;
            File file;
            try {
                path = data.getStringExtra("path");
                file = new File(path);
                String filePath = new CompressHelper.Builder(this).setQuality(50).build().compressToFile(file).getPath();
                fileMap.put("uploadType", 2);
                fileMap.put("file", filePath);
                fileMap.put("fileId", "");
                fileMap.put("code", 15);
                String uuid2 = UUID.randomUUID().toString();
                fileMap.put("uuid", uuid2);
                final UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                final UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                dataBean.setName(file.getName());
                dataBean.setUuid(uuid2);
                upLoadFileEntity.setData(dataBean);
                WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                // fileMap is never reassigned, so the local thread class can capture it.
                class ThreadTest extends Thread {
                    @Override
                    public void run() {
                        p.requestUpLoadFile(fileMap, progressListener);
                    }
                }
                new ThreadTest().start();

            } catch (NullPointerException e) {
            }
        } else if (requestCode == 109) {
            // Handles mixed picks: images go to upload and only the exact type video/mp4 goes to
            // updateVideo, as a one-element sublist; other types, and null entries, are skipped.
            List<LocalMedia> result1 = PictureSelector.obtainSelectorList(data);
            // The loop uploads each picture here on the calling thread, unlike the other branches,
            // which start a thread per upload.
            num = result1.size();
            for (int i = 0; i < result1.size(); i++) {
                if (result1.get(i) != null) {
                    String type = result1.get(i).getMimeType();
                    if (type.startsWith("image/")) {

                        Map<String, Object> fileMap = new HashMap<>();
                        String path;
                        File file;
                        // Uses the compressed copy unless the user kept the original. new
                        // File(null) throws NullPointerException, which is what moves each case to
                        // its fallback path.
                        if (!result1.get(i).isOriginal()) {
                            try {
                                file = new File(result1.get(i).getCompressPath());
                            } catch (NullPointerException e) {
                                file = new File(result1.get(i).getRealPath());
                            }

                        } else {
                            try {
                                file = new File(result1.get(i).getRealPath());
                            } catch (NullPointerException e) {
                                file = new File(result1.get(i).getPath());
                            }
                        }
                        path = file.getPath();
                        fileMap.put("uploadType", 2);
                        fileMap.put("file", path);
                        fileMap.put("fileId", "");
                        fileMap.put("code", 15);
                        String uuid3 = UUID.randomUUID().toString();
                        fileMap.put("uuid", uuid3);

                        final UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                        final UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                        dataBean.setName(file.getName());
                        dataBean.setUuid(uuid3);
                        upLoadFileEntity.setData(dataBean);
                        WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                        p.requestUpLoadFile(fileMap, progressListener);
                    } else if (type.equals("video/mp4")) {
                        updateVideo(result1.subList(i, i + 1));
                    }
                }
            }
        } else if (requestCode == 110) {
            // Every video selected here goes to updateVideo in one call.
            List<LocalMedia> videoList = PictureSelector.obtainSelectorList(data);
            updateVideo(videoList);
        } else if (requestCode == 108 && resultCode == 1545) {
            WebClass.returnFlow(data.getStringExtra("s"), wv, this);
        } else if (requestCode == 2455) {
            final File[] file = new File[1];
            PickerManager pickerManager = PickerManager.getInstance();
            List<FileEntity> files = pickerManager.files;
            if (files.size() > 0) {

                for (int i = 0; i < files.size(); i++) {
                    Map<String, Object> fileMap = new HashMap<>();
                    String path;
                    file[0] = new File(files.get(i).getPath());
                    path = file[0].getPath();
                    fileMap.put("uploadType", 1);
                    fileMap.put("file", path);
                    fileMap.put("fileId", "");
                    String uuid1 = UUID.randomUUID().toString();
                    fileMap.put("uuid", uuid1);
                    fileMap.put("code", 15);
                    final UpLoadFileEntity upLoadFileEntity = new UpLoadFileEntity();
                    final UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(file[0].getName());
                    dataBean.setUuid(uuid1);
                    upLoadFileEntity.setData(dataBean);
                    WebClass.returnFileInfo(GsonUtils.toJson(upLoadFileEntity));
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            p.requestUpLoadFile(fileMap, progressListener);
                        }
                    }
                    new ThreadTest().start();
                }
            }
        } else if (requestCode == 1054 && resultCode == 8785) {
            WebClass.returnRQString(data.getExtras().getString("resule"));
        } else if (requestCode == 1002 && resultCode == 1003) {
            // Missing coordinates default to 0, and the four values are sent to the page as one
            // LocationBean JSON.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String path = data.getStringExtra("path");
            LocationBean locationBean = new LocationBean(address, latitude, longitude, path);
            WebClass.returnChoiceLocation(new Gson().toJson(locationBean));
        } else if (requestCode == 5877 && resultCode == 7845) {
            WebClass.returnSign(wv);
        } else if (requestCode == 2548) {
            final File[] file = new File[1];
            PickerManager pickerManager = PickerManager.getInstance();
            List<FileEntity> files = pickerManager.files;
            if (files.size() > 0) {
                file[0] = new File(files.get(0).getPath());
                WebClass.returnInvoice(FileUtil.file2Base64(file[0]), file[0].getName(), wv);
            }
        } else if (requestCode == 2549) {
            // run() is called directly instead of through a Thread, so the loop runs on the
            // calling thread; only the Base64 encoding moves to the background. Each picture gets
            // its own task, and execute runs these tasks one after another on the shared serial
            // executor.
            class ThreadRun implements Runnable {


                @Override
                public void run() {
                    File fileImage;
                    List<LocalMedia> result1 = PictureSelector.obtainSelectorList(data);
                    for (int i = 0; i < result1.size(); i++) {
                        if (result1.get(i) != null) {
                            if (!result1.get(i).isOriginal()) {
                                Log.i(TAG, "run: !isOriginal");
                                LogUtils.json(result1.get(i));
                                try {
                                    Log.i(TAG, "run: try");
                                    fileImage = new File(result1.get(i).getCompressPath());
                                } catch (NullPointerException e) {
                                    Log.i(TAG, "run: catch");
                                    fileImage = new File(result1.get(i).getRealPath());
                                }
                            } else {
                                Log.i(TAG, "run: isOriginal");
                                try {
                                    fileImage = new File(result1.get(i).getRealPath());
                                } catch (NullPointerException e) {
                                    fileImage = new File(result1.get(i).getPath());
                                }
                            }


                            // fileImage is reassigned in the branches above, so an effectively
                            // final copy is needed for the callback to capture.
                            final File finalFile = fileImage;
                            new ConvertFileToBase64Task(new OnBase64ConversionListener() {
                                @Override
                                public void onBase64ConversionComplete(String base64String) {
                                    // The page receives the Base64 content and the name once the
                                    // conversion finishes.
                                    WebClass.returnInvoice(base64String, finalFile.getName(), wv);
                                }
                            }).execute(fileImage);

                        }
                    }
                }
            }
            new ThreadRun().run();
        } else {
            WebClass.setActivity(this, wv);
        }
    }

    /**
     * Originals are uploaded as they are, with uploadType 3 and the video size. Non-originals are
     * compressed first, and progress is split so that compression fills 0–50 and upload fills
     * 50–100. A null or empty list does nothing.
     */
    public void updateVideo(List<LocalMedia> videoList) {
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {

                if (videoList.get(i).isOriginal()) {
                    videoBean = new VideoBean(videoList.get(i).getRealPath(), videoList.get(i).getSize(), "", videoList.get(i).getWidth(), videoList.get(i).getHeight(), videoList.get(i).getFileName(), "", "", 0, 0, "");
                    final VideoBean originalBean = videoBean;
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            File file = new File(originalBean.getVideoUrl());
                            Map<String, Object> fileMap = new HashMap<>();
                            String path = file.getPath();
                            fileMap.put("uploadType", 3);
                            fileMap.put("file", path);
                            fileMap.put("code", 15);
                            String uuid = UUID.randomUUID().toString();
                            fileMap.put("uuid", uuid);

                            final UpLoadFileEntity uploadFile = new UpLoadFileEntity();
                            final UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                            dataBean.setName(file.getName());
                            dataBean.setUuid(uuid);
                            dataBean.setFileSize((int) originalBean.getVideoSize());
                            uploadFile.setData(dataBean);
                            WebClass.returnFileInfo(GsonUtils.toJson(uploadFile));
                            p.requestUpLoadFile(fileMap, progressListener);
                        }
                    }
                    new ThreadTest().start();
                } else {
                    // The page is told the name and uuid here, before compression starts, while
                    // the original branch does the same from inside its thread.
                    final String uuid = UUID.randomUUID().toString();
                    videoBean = new VideoBean(videoList.get(i).getRealPath(), CompressUtils.getFileSize(videoList.get(i).getPath()), "", videoList.get(i).getWidth(), videoList.get(i).getHeight(), videoList.get(i).getFileName(), "", "", 0, 0, "");
                    final VideoBean compressBean = videoBean;
                    final UpLoadFileEntity uploadFile = new UpLoadFileEntity();
                    final UpLoadFileEntity.DataBean dataBean = new UpLoadFileEntity.DataBean();
                    dataBean.setName(videoList.get(i).getFileName());
                    dataBean.setUuid(uuid);
                    uploadFile.setData(dataBean);
                    WebClass.returnFileInfo(GsonUtils.toJson(uploadFile));
                    class ThreadTest extends Thread {
                        @Override
                        public void run() {
                            // Compression progress is halved with integer division: 60 becomes 30
                            // and 99 becomes 49. A progress of 0 is not reported. Upload progress
                            // then becomes 50 plus half its percent, so 1024 of 4096 bytes gives
                            // 50 + 12 = 62.
                            FFmpegCompressor.compressVideo(compressBean.getVideoUrl(), new FFmpegCompressor.CompressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    if (progress > 0) {
                                        videoPro = (progress / 2);
                                        WebClass.returnFileProgress(videoPro, uuid);
                                    }
                                }

                                @Override
                                public void onSuccess(String outputPath) {
                                    File file = new File(outputPath);
                                    HashMap<String, Object> fileMap = new HashMap<>();
                                    String path = file.getPath();
                                    fileMap.put("uploadType", 3);
                                    fileMap.put("file", path);
                                    fileMap.put("code", 15);
                                    // The compressed file is uploaded under the uuid already given
                                    // to the page, so both progress phases report against the same
                                    // entry.
                                    fileMap.put("uuid", uuid);
                                    p.requestUpLoadFile(fileMap, new ProgressListener() {
                                        @Override
                                        public void onProgress(long progress, long length, String uuid1) {
                                            WebClass.returnFileProgress(50 + (int) (((float) progress / length) * 50), uuid1);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String errorMessage) {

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
    }

    /**
     * Last halved compression percentage, written by every compression thread's callback, so with
     * several videos it holds whichever wrote last.
     */
    int videoPro = 0;


    public class webFile {
        private String fid;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        private String fName;

        public webFile(String fid, String fName) {
            this.fid = fid;
            this.fName = fName;
        }
    }


    /**
     * Parses time with pattern using the default locale and time zone. If parsing fails, the trace
     * is printed and the current time is returned, because date starts as new Date(). For example,
     * "08:30" with "HH:mm" in a UTC zone gives 30600000.
     */
    public static long getStringToDate(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Looks up views, assigns the static wv, and wires the long-press shortcut popup, the map
     * callback, link handling, the toolbar, the drawer toggle, the menu list listeners and the
     * rotate button.
     */
    @Override
    public void initView() {
        commonToolbar = (RelativeLayout) findViewById(R.id.common_toolbar);
        listView = (ExpandableListView) findViewById(R.id.expandable_list);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        showMenu = (ImageView) findViewById(R.id.show_menu);
        rightMenu = (LinearLayout) findViewById(R.id.right_menu);
        showMenu.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.main_tabbar_work);
        toolbarBack.setVisibility(View.VISIBLE);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // A scrim colour of 0 is fully transparent, so the page is not dimmed while the drawer is
        // open.
        drawer.setScrimColor(0);
        wv = (QuickWebView) findViewById(R.id.wv);
        // From API 29, this keeps the WebView from darkening page content automatically.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            wv.setForceDarkAllowed(false);
        }
        wv.setOnLongClickListener(new View.OnLongClickListener() {

            private TextView addWorkIcon;
            private TextView addTopIcon;
            private TextView addTopMenu;
            private TextView cancelBtn;

            @Override
            public boolean onLongClick(View v) {
                if (checkParent == null) {
                    return false;
                }
                final View contentView = LayoutInflater.from(WorkDetailsActivity.this).inflate(R.layout.add_top_layout, null);
                PopupWindow addShortCutPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addShortCutPop.setFocusable(true);
                // A background drawable together with outside touch lets a tap outside the popup
                // dismiss it.
                addShortCutPop.setBackgroundDrawable(new BitmapDrawable());
                addShortCutPop.setOutsideTouchable(true);
                addShortCutPop.setTouchable(true);
                //popupwindow带动画效果
                addShortCutPop.setAnimationStyle(R.style.mypopwindow_anim_style);
                addWorkIcon = contentView.findViewById(R.id.add_work_icon);
                addTopIcon = contentView.findViewById(R.id.add_top_icon);
                addTopMenu = contentView.findViewById(R.id.add_top_menu);
                cancelBtn = contentView.findViewById(R.id.cancel_btn);
                workIconLl = contentView.findViewById(R.id.work_icon_ll);
                workIconIv = contentView.findViewById(R.id.work_icon_iv);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse; a
                // null colour falls back to the fixed blue.
                if (checkParent.getBgColor() != null) {
                    workIconLl.setBackgroundColor(Color.parseColor(checkParent.getBgColor()));
                } else {
                    workIconLl.setBackgroundColor(Color.parseColor("#3A78F2"));
                }
                // The icon resource comes from WorkSvg.getSvg for the node's icon and is tinted
                // white over the node's colour, which gives the bitmap used for shortcuts.
                int resourceId = WorkSvg.getSvg(checkParent.getIcon());
                workIconIv.setImageResource(resourceId);
                workIconIv.setColorFilter(getColor(R.color.white_white));
                addWorkIcon.setVisibility(View.GONE);
                addWorkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Map> webIcons;
                        String icons = SpUtils.readData("work_icons");
                        if (icons.isEmpty()) {
                            webIcons = new ArrayList<>();
                        } else {
                            Type type = new TypeToken<List<Map>>() {
                            }.getType();
                            webIcons = new Gson().fromJson(icons, type);
                        }
                        Map webIconMap = new HashMap();
                        String webUrl = wv.getUrl();
                        webIconMap.put("url", webUrl);
                        webIconMap.put("id", workdId);
                        webIcons.add(webIconMap);
                        SpUtils.saveData("work_icons", new Gson().toJson(webIcons));
                        addShortCutPop.dismiss();
                    }
                });
                // The buttons get handlers only from API 26. Below that, a toast is shown and the
                // popup still opens, but its buttons do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.i(TAG, "onLongClick: ");
                    // Dismisses the popup before asking the launcher to pin the current page.
                    addTopIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addShortCutPop.dismiss();
                            createShortcut();

                        }
                    });
                    addTopMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intent carries the current URL, checkParent as JSON and the id.
                            // initData reads them back, and refreshView then reloads that URL and
                            // restores checkParent.
                            Intent intent = new Intent(WorkDetailsActivity.this, WorkDetailsActivity.class);
                            intent.putExtra("url", wv.getUrl());
                            intent.putExtra("oldDate", GsonUtils.toJson(checkParent));
                            intent.putExtra("id", workdId);
                            intent.setAction(Intent.ACTION_VIEW);
                            Bitmap userIconMap = OaFragment.getBitmapFromView(workIconLl);
                            // The shortcut id is the node id as a string, and the label is the
                            // node title.
                            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(WorkDetailsActivity.this, "" + checkParent.getId())
                                    .setShortLabel(checkParent.getTitle())
                                    .setIcon(Icon.createWithBitmap(userIconMap))
                                    .setIntent(intent)
                                    .build();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                addShortCutPop.dismiss();
                                ShortcutManager scm = WorkDetailsActivity.this.getSystemService(ShortcutManager.class);
                                List<ShortcutInfo> list = scm.getDynamicShortcuts();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                // At most four dynamic shortcuts are added from here; at four, the
                                // new one is refused.
                                if (list.size() < 4) {
                                    list.add(shortcutInfo);
                                } else {
                                    ToastUtils.showMsg("已达到最大快捷方式数");
                                    return;
                                }
                                try {
                                    // setDynamicShortcuts replaces the whole dynamic set with this
                                    // list, which is the old shortcuts plus the new one. Any
                                    // exception shows the same toast as reaching the limit.
                                    if (scm.setDynamicShortcuts(list)) {
                                        ToastUtils.showMsg("添加成功");
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showMsg("已达到最大快捷方式数");
                                }
                            }
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addShortCutPop.dismiss();
                        }
                    });
                } else {
                    ToastUtils.showMsg("手机系统太低,不支持添加");
                }

                // Returning false leaves the long press unconsumed, so the WebView can still do
                // its own long-press handling.
                addShortCutPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                return false;
            }
        });
        pb = (ProgressBar) findViewById(R.id.pb);
        // BackMapJson opens ClientMapActivity with both strings in a bundle, under "json" and
        // "webJson"; BackJson has no action.
        oaBackInterface = new OaBackInterface() {
            @Override
            public void BackMapJson(String o, String s) {
                Bundle bundle = new Bundle();
                bundle.putString("json", o);
                bundle.putString("webJson", s);
                startPage(bundle, ClientMapActivity.class);

            }

            @Override
            public void BackJson(String jsonString) {

            }
        };

        // Returning false for every request keeps each link loading inside this WebView.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(rightMenu)) {
                    drawer.closeDrawer(rightMenu);
                } else {
                    drawer.openDrawer(rightMenu);
                }
            }
        });

        listView.setAdapter(adapter);

        //初始化状态栏
        ImmersionBar.with(this).init();
        // Hides the default group arrow; the adapter draws its own indicator from
        // setIndicatorState.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new android.widget.ExpandableListView.OnGroupClickListener() {

            //展开或闭合的
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // isExpanded is read before the click takes effect, and returning false lets the
                // list expand or collapse afterwards, so the adapter gets the state from before
                // the click.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState(groupPosition, isExpanded);
                return false;
            }
        });

        //指定点击子项的事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning true consumes the child click after closing the drawer; page changes
                // come from the adapter's own OnChildTreeViewClickListener.
                drawer.closeDrawer(Gravity.RIGHT);

                return true;
            }
        });
        fillIv = (ImageView) findViewById(R.id.fill_iv);
        fillIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the rotation; orientationed changes in onConfigurationChanged.
                if (!orientationed) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Callback for ConvertFileToBase64Task; it receives null when reading the file failed.
     */
    public interface OnBase64ConversionListener {
        void onBase64ConversionComplete(String base64String);
    }

    /**
     * Below API 26 this returns true without checking. Otherwise it asks PackageManager whether
     * this package holds the launcher's install-shortcut permission, and any exception leaves the
     * result false.
     */
    public boolean hasShortcutPermission(Context context) {

        //低于8.0版本，默认有权限
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";
        boolean hasPermission = false;
        try {
            int result = context.getPackageManager().checkPermission(INSTALL_SHORTCUT, context.getPackageName());
            hasPermission = result == PackageManager.PERMISSION_GRANTED ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasPermission;
    }

    /**
     * Returns false for a null context, for API levels below 21, for any Throwable, and for app-op
     * modes other than allowed or default. In default mode the answer comes from the
     * package-usage-stats permission check instead.
     */
    public static boolean usagePermissionCheck(Context context) {
        if (context == null || android.os.Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            final int mode;
            final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            Log.i("qqq", "usagePermissionCheck: " + mode);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED;
            }

        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    private boolean hasShortcutPermission() {
        int permission = ContextCompat.checkSelfPermission(this, "com.android.launcher.permission.INSTALL_SHORTCUT");
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestShortcutPermission() {
        // 检查是否应该显示权限请求对话框
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "com.android.launcher.permission.INSTALL_SHORTCUT")) {
            // 当用户拒绝权限时，可以显示一个对话框解释为什么需要这个权限
            Log.i(TAG, "requestShortcutPermission: request ");
            showPermissionExplanationDialog();
        } else {
            // 否则，请求权限
            Log.i(TAG, "requestShortcutPermission: 请求权限");
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"},
                    REQUEST_PERMISSION
            );
        }
    }

    /**
     * Stores "1" under add_top_icon before showing the dialog, so createShortcut shows it only
     * while that entry is empty.
     */
    private void showPermissionExplanationDialog() {//这里显示一个对话框解释为什么需要这个权限
        SpUtils.saveData("add_top_icon", "1");
        new AlertDialog.Builder(this)
                .setTitle("创建没有成功?")
                .setMessage("需要桌面快捷方式权限来添加快捷方式，请在设置中手动开启权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//用户点击“去设置”，跳转到应用信息界面
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击“取消”，不执行任何操作
                    }
                })
                .show();
    }

    /**
     * Opens this app's details page in system settings. Its result returns with
     * REQUEST_PERMISSION, which no branch of onActivityResult matches, so it reaches the final
     * else.
     */
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION);
    }

    /**
     * Only REQUEST_PERMISSION is handled. An empty grantResults array, as when the request is
     * interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // 检查权限是否已授予
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createShortcut();
            } else {//用户拒绝了权限，提示用户
                Toast.makeText(this, "权限被拒绝，无法添加快捷方式。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the same relaunch intent as the dynamic shortcut, but gives it a
     * manufacturer-specific action and category for four named brands, compared ignoring case, and
     * MAIN with LAUNCHER for any other brand. The icon is the bitmap of workIconLl, so a
     * long-press popup must have been inflated first. Pinning is only requested when the launcher
     * supports it; otherwise nothing is added and nothing is shown.
     */
    private void createShortcut() {
        String brand = Build.MANUFACTURER; // 获取厂商品牌
        Intent intent = new Intent(this, WorkDetailsActivity.class);
        intent.putExtra("url", wv.getUrl());
        intent.putExtra("oldDate", GsonUtils.toJson(checkParent));
        intent.putExtra("id", workdId);
        // On the first call, the explanation dialog opens before the pin request is sent.
        if (SpUtils.readData("add_top_icon").isEmpty()) {
            showPermissionExplanationDialog();
        }
        if ("Xiaomi".equalsIgnoreCase(brand)) { // 小米
            intent.setAction("com.xiaomi.action.ADD_SHORTCUT");
            intent.addCategory("com.android.launcher.category.MIUI");
        } else if ("HUAWEI".equalsIgnoreCase(brand)) { // 华为
            intent.setAction("com.huawei.action.addshortcut");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        } else if ("vivo".equalsIgnoreCase(brand)) { // vivo
            intent.setAction("com.vivo.action.addshortcut");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        } else if ("oppo".equalsIgnoreCase(brand)) { // oppo
            intent.setAction("com.oppo.action.addshortcut");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        } else {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        //将背景与图标组合的控件用Bitmap提取使用
        Bitmap userIconMap = OaFragment.getBitmapFromView(workIconLl);
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(this, "" + checkParent.getId())
                .setShortLabel(checkParent.getTitle())
                .setIcon(IconCompat.createWithBitmap(userIconMap))
                .setIntent(intent)
                .build();

        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            // 构造快捷方式的回调
            Intent pinShortcutIntent = ShortcutManagerCompat.createShortcutResultIntent(this, shortcutInfo);
            // The pinned-shortcut confirmation is delivered as a broadcast through an immutable
            // PendingIntent with request code 0.
            PendingIntent pinShortcutCallbackIntent =
                    PendingIntent.getBroadcast(this, 0, pinShortcutIntent, PendingIntent.FLAG_IMMUTABLE);
            ShortcutManagerCompat.requestPinShortcut(this, shortcutInfo, pinShortcutCallbackIntent.getIntentSender());
        }
    }


    /**
     * Any orientation other than landscape, including undefined, counts as portrait: it clears
     * orientationed, shows the toolbar and shows the system bars. Landscape hides both bars and
     * the toolbar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            orientationed = false;
            commonToolbar.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.toolbar_bg)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .hideBar(BarHide.FLAG_SHOW_BAR)  //显示状态栏和导航栏
                    .init();
        } else {
            orientationed = true;
            ImmersionBar.with(this)
                    .navigationBarColor(R.color.toolbar_bg)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏和导航栏，FLAG_HIDE_BAR(默认) ： 隐藏状态栏和导航栏 ， FLAG_HIDE_STATUS_BAR : 隐藏状态栏 ，FLAG_HIDE_NAVIGATION_BAR : 隐藏导航栏
                    .init();
            commonToolbar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the bar found in initView; before initView it is null.
     */
    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    @Override
    public IPageControl getPageControl() {
        return null;
    }

    @Override
    public QuickBean getQuickBean() {
        return null;
    }

    @Override
    public void setQuickBean(QuickBean quickBean) {

    }

    @Override
    public QuickWebView getQuickWebView() {
        return null;
    }

    @Override
    public WebloaderControl getWebloaderControl() {
        return webloaderControl;
    }

    @Override
    public void outLogin() {

    }

    /**
     * Shows the network error dialog on the context passed in, which need not be this activity.
     */
    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * Builds the Dagger component with a WorkModels made from this view and injects this
     * activity's dependencies.
     */
    @Override
    public void inject() {
        DaggerWorkComponent.builder()
                .workModels(new WorkModels(this))
                .build()
                .inject(this);
    }

    /**
     * url and oldDate default to null when absent, and only a non-null url makes refreshView
     * reload a saved page. The menu request passes an empty string, true and the id from the
     * extras.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        oldUrl = bundle.getString("url", null);
        oldDate = bundle.getString("oldDate", null);
        workdId = bundle.getString("id");
        p.requestMenu("", true,workdId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this instance's own WebView is destroyed; the static wv may belong to another one.
        ((QuickWebView) findViewById(R.id.wv)).destroy();
        // StopGetLocation is static on WebClass, so destroying any instance calls it.
        WebClass.StopGetLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static wv back at this instance's WebView, so static helpers and bridge calls
        // act on the visible page after returning from another instance.
        wv = (QuickWebView) findViewById(R.id.wv);
    }

    public void reLoad() {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    /**
     * Reads a whole file into memory off the main thread and delivers its Base64 text on the main
     * thread through the listener. Base64.DEFAULT inserts line breaks into long output.
     */
    private class ConvertFileToBase64Task extends AsyncTask<File, Void, String> {
        private OnBase64ConversionListener mListener;

        ConvertFileToBase64Task(OnBase64ConversionListener listener) {
            mListener = listener;
        }

        @Override
        protected String doInBackground(File... files) {
            // Only the first file passed to execute is read; any others are ignored.
            File file = files[0];
            try {
                byte[] fileData = readFileToBytes(file);
                return Base64.encodeToString(fileData, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String base64String) {
            if (mListener != null) {
                mListener.onBase64ConversionComplete(base64String);
            }
        }

        private byte[] readFileToBytes(File file) throws IOException {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // The buffer is sized from file.length(). readFully throws EOFException, an
                // IOException, if the stream ends before the buffer fills, and that failure
                // becomes null above.
                byte[] data = new byte[(int) file.length()];
                new DataInputStream(inputStream).readFully(data);
                return data;
            }
        }
    }
}
