/*
 * Screen that reads barcodes from the camera, or from one image picked from the gallery, and acts
 * on the decoded text. Every camera result reaches onScanQRCodeSuccess. There the forReturn and
 * longScan extras, read in initView, decide whether the text goes back to the caller. Otherwise it
 * is routed by content: web links open in WebViewActivity, and approval links and plain codes are
 * sent to the injected ChatPresenter. The presenter answers through refreshView, which opens the
 * next screen or shows a toast and restarts spotting; a link from a ScanCodeEntity is parsed again
 * by analysisUrl. The camera is started in onStart and stopped in onStop, and the scan view is
 * destroyed in onDestroy.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.entity.login.ScanQrEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.ScanCodeEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ScanQrActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.ui.pick.GlideEngine;
import com.jaldelia.jaldelia.mvp.view.ui.pick.WeChatStyle;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ScanQRCodesActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, QRCodeView.Delegate {
    /**
     * When true, a scanned result is handed back to the caller instead of being opened or sent to
     * the presenter; set from the "forReturn" extra in initView.
     */
    private boolean forReturn = false;
    /**
     * Only consulted when forReturn is true: keeps the screen open and resumes scanning after each
     * result instead of finishing.
     */
    private boolean longScan = false;//是否是长期扫描

    private ZXingView zxingview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = SpUtils.readData("token_key");
        if (token.isEmpty() || token.equals("")) {
            startPage(LoginActivity.class);
        }
        zxingview = (ZXingView) findViewById(R.id.zxingview);
        requestCamera();
        zxingview.setDelegate(this);
        // Spotting starts before the scan options below are set, and starts again in requestCamera
        // once permission is already held.
        zxingview.startSpotAndShowRect();
        // Decodes the whole preview, not only the area inside the drawn scan box.
        zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        zxingview.setType(BarcodeType.ALL, null);
        initView();
    }

    /**
     * Tracks whether the flashlight is on; btn flips it after each open or close call, starting
     * from off.
     */
    boolean openLight = false;


    public void requestCamera() {
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA)) {
            // Request code 1505 identifies this camera permission request; when permission is
            // already granted, spotting simply restarts.
            EasyPermissions.requestPermissions(this,
                    "请求相机权限",
                    1505,
                    Manifest.permission.CAMERA);
        } else {
            zxingview.startSpotAndShowRect();
        }
    }

    @Override
    public void initView() {

        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true, 0.2F)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .transparentStatusBar()
                .init();
        // If the intent carries no extras, bundle is null and the NullPointerException is caught,
        // so both flags keep their false defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            forReturn = bundle.getBoolean("forReturn", false);
            longScan = bundle.getBoolean("longScan", false);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, pairing with stopCamera in onStop so the camera
        // is held only while the screen is visible.
        zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        zxingview.onDestroy();  // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        // Uses the application object's system service, so the vibration does not depend on this
        // activity's context.
        Vibrator vibrator = (Vibrator) JaldeLiaApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.json(result);
        vibrate();
        Log.i("qwer", "onScanQRCodeSuccess: " + forReturn + longScan);
        if (forReturn) {
            // Long-scan mode passes each result to WebClass.returnRQString, shows a toast, then
            // resumes spotting 2000 ms later on a background thread, so one code is not read over
            // and over.
            if (longScan) {
                WebClass.returnRQString(result);
                ToastUtils.showMsg("识别成功");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The restart must run on the UI thread, and the isDestroyed check skips
                        // it if the screen was closed during the two-second wait.
                        runOnUiThread(() -> {
                            if (!isDestroyed()) {
                                zxingview.startSpotAndShowRect();
                            }
                        });
                    }
                }.start();
            } else {
                // One-shot return: the text goes back under the key "resule" with result code
                // 8785, and the activity closes.
                Intent intent = new Intent();
                intent.putExtra("resule", result);
                setResult(8785, intent);
                finish();
            }
        } else {
            if (result != null) {
                // The "http" prefix test already covers "https". A link is split on "&", and the
                // number of parts picks the action.
                if (result.startsWith("http") || result.startsWith("https")) {
                    String[] split = result.split("&");
                    if (split.length == 3) {
                        String[] split1 = split[2].split("=");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", HttpImpl.WebUrl + "appdrawer?" + split[2]);
                        bundle.putBoolean("formChat", false);
                        LogUtils.json(bundle);
                        startPage(bundle, WebViewActivity.class);
                    } else if (!isExamine(split)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", result);
                        bundle.putBoolean("formChat", false);
                        startPage(bundle, WebViewActivity.class);

                    }
                    if (isExamine(split)) {
                        String[] split1 = split[0].split("id=");

                        List<ChatActivity.Examines> examines = new ArrayList<>();
                        examines.add(new ChatActivity.Examines(0L, split1[1], 3001));
                        Map<String, Object> map = new HashMap<>();
                        map.put("data", examines);
                        p.requestQRExamine(map);
                    }
                } else {
                    // Text that is not a link is treated as a login code and sent to the presenter
                    // under "uuid"; the reply arrives in refreshView as a ScanQrEntity.
                    Map<String, Object> map = new HashMap<>();
                    map.put("uuid", result);
                    p.scanQr(map);
                }
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * An approval's link has two parts, the first holding "id=" and a value, the second the value
     * 1; its approval is fetched instead of the link being opened.
     */
    private static boolean isExamine(String[] split) {
        // Each test guards the next index: ["…?id=42", "t=1"] passes, while ["…?id=42", "t"] fails
        // at the length check before [1] is read.
        return split.length == 2 && split[0].split("id=").length > 1 && split[1].split("=").length > 1
                && split[1].split("=")[1].equals("1");
    }

    /**
     * Handles a link returned by the presenter in a ScanCodeEntity. It differs from the camera
     * path for three-part links: these are never opened, and only a part starting with "type"
     * whose value is 1 triggers an approval request.
     */
    public void analysisUrl(String url) {
        LogUtils.json(url);
        if (url.startsWith("http") || url.startsWith("https")) {
            String[] split = url.split("&");
            if (split.length == 3) {
                int type = 0;
                // If several parts start with "type", the last one wins; a value after "=" that is
                // not numeric makes parseInt throw.
                for (int i = 0; i < split.length; i++) {
                    if (split[i].startsWith("type")) {
                        type = Integer.parseInt(split[i].split("=")[1]);
                    }
                }
                if (type == 1) {
                    String[] split1 = split[2].split("=");

                    List<ChatActivity.Examines> examines = new ArrayList<>();
                    examines.add(new ChatActivity.Examines(0L, split1[1], 3001));
                    Map<String, Object> map = new HashMap<>();
                    map.put("data", examines);
                    p.requestQRExamine(map);
                }
            } else if (!isExamine(split)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("formChat", false);
                startPage(bundle, WebViewActivity.class);

            }
            // Two-part approval links behave as in onScanQRCodeSuccess.
            if (isExamine(split)) {
                String[] split1 = split[0].split("id=");

                List<ChatActivity.Examines> examines = new ArrayList<>();
                examines.add(new ChatActivity.Examines(0L, split1[1], 3001));
                Map<String, Object> map = new HashMap<>();
                map.put("data", examines);
                p.requestQRExamine(map);
            }
        } else {
            // Non-link text is sent to the presenter as a login code, as in onScanQRCodeSuccess.
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", url);
            p.scanQr(map);
        }
    }

    @Override
    public void refreshView(BaseEntity entity) {
        // Dispatches presenter replies by entity type; types not matched here are ignored.
        if (entity instanceof ScanQrEntity) {
            ScanQrEntity entity1 = (ScanQrEntity) entity;
            // Only the exact msg "Success" opens ScanQrActivity with the returned data. Any other
            // reply restarts spotting, so another code can be read, and shows the reply's code.
            if (entity1.msg.equals("Success")) {
                Bundle bundle = new Bundle();
                bundle.putString("data", entity1.getData());
                startPage(bundle, ScanQrActivity.class);
            } else {
                zxingview.startSpot();
                ToastUtils.showMsg(entity1.code);
            }
        } else if (entity instanceof ExamineDetailsEntity) {
            ExamineDetailsEntity entity1 = (ExamineDetailsEntity) entity;
            // Any exception inside is caught and dropped, so on such input nothing opens and
            // spotting is not restarted.
            try {
                if (entity1.getData() != null) {
                    // Only the first approval is used; its id is copied into examineId before it
                    // is serialized to JSON for the web page.
                    ExamineDetailsEntity.DataBean dataBean = entity1.getData().get(0);
                    dataBean.setExamineId(dataBean.getId());
                    Gson gson = new Gson();
                    String s = gson.toJson(dataBean);
                    Bundle bundle = new Bundle();
                    // The page URL carries the stored userId, not the approval id, which travels
                    // separately under "id".
                    bundle.putString("url", HttpImpl.WebUrl + "appdrawer?" + "id=" + SpUtils.readIntData("userId"));
                    bundle.putString("title", dataBean.getTitle());
                    bundle.putString("json", s);
                    bundle.putBoolean("formChat", false);
                    bundle.putString("id", dataBean.getId());
                    startPage(bundle, WebViewActivity.class);
                } else {
                    zxingview.startSpot();
                    ToastUtils.showMsg(entity1.msg);
                }
            } catch (Exception e) {

            }

        } else if (entity instanceof ScanCodeEntity) {
            ScanCodeEntity scanCodeEntity = (ScanCodeEntity) entity;
            if (entity.msg.equals("Success")) {
                // A successful reply without a URL does nothing further.
                if (scanCodeEntity.getData().getUrl() != null) {
                    analysisUrl(scanCodeEntity.getData().getUrl());
                }
            } else {
                ToastUtils.showMsg(entity.msg);
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan_qrcodes;
    }

    @Override
    public void initData() {

    }

    /**
     * One handler serves the back button, the flashlight toggle and the gallery picker, told apart
     * by view id; other ids are ignored.
     */
    public void btn(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                //返回
                finish();
                break;
            case R.id.top_mask:
                //灯光
                if (!openLight) {
                    zxingview.openFlashlight();
                } else {
                    zxingview.closeFlashlight();
                }

                openLight = !openLight;
                break;
            case R.id.top_openpicture:
                //打开相册选取
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(1)
                        .isDisplayCamera(false)
                        .isOriginalControl(true)
                        .setSelectorUIStyle(new WeChatStyle().getStyle(this))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> list) {
                                String scanQrPath = list.get(0).getRealPath();
                                File file = new File(scanQrPath);

                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                // Decoding is handed to the scan view using the image's real file
                                // path.
                                zxingview.decodeQRCode(scanQrPath);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts spotting after any activity returns to this one, whatever its request or result
        // code.
        zxingview.startSpotAndShowRect();
    }


    /**
     * Decodes one bitmap with ZXing and returns the text, or null when no code is found or any
     * step fails. The pixels are copied into a width×height int array (a 100×50 bitmap needs 5000
     * entries), wrapped as a luminance source, binarized with HybridBinarizer and read by
     * MultiFormatReader, which tries all its formats.
     */
    private String decodeQRCode(Bitmap bitmap) {
        String decoded = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = multiFormatReader.decode(binaryBitmap);
            decoded = result.getText();
        } catch (Exception e) {
            Log.i("qwer", "decodeQRCode: " + e.getMessage());
            e.printStackTrace();
        }
        return decoded;
    }

    private void handleScanResult(String result) {
        Log.i("qwer", "handleScanResult: " + result);
        // A null result, such as a failed decodeQRCode, only shows a toast. Any other text goes
        // through the same routing as a camera scan.
        if (result != null) {
            // 处理扫描结果
            this.onScanQRCodeSuccess(result);

        } else {
            ToastUtils.showMsg("未识别到二维码");
        }
    }
}
