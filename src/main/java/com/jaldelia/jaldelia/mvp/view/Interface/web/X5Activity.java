/*
 * Shows a document held by fileBean in a TBS reader view, and downloads it first when there is no
 * local copy. openFile checks the stored path. An existing file goes to tbsReaderView.openFile
 * inside a Bundle. A null or missing path goes to downfile, whose listener stores the saved path
 * and then either hands zip and rar archives to an outside viewer or calls openFile again. On
 * Android 6.0 and later, opening waits on the write-settings permission: the settings screen
 * starts with request code 1010, and onActivityResult calls openFile once more when it returns.
 * exportFile and saveImageToExternalStorage write into Downloads/jaldelia_save under fileBean's
 * file name.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jaldelia.fileshow.TBSWebView;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.sandboxdownload.HttpDownFileUtils;
import com.jaldelia.jaldelia.utils.sandboxdownload.OnFileDownListener;
import com.snow.common.base.BaseBasesActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Random;

public class X5Activity extends BaseBasesActivity {

    private TBSWebView x5WebView;
    private PopupWindow pop;
    private FileBean fileBean;
    private Button wpsOpen, locationOpen;
    private boolean isOpenFile = true;
    private String fileName;
    private RelativeLayout rlRoot;
    private TextView toolbarTitle;
    private ImageView toolbarBack, showMenu;


    @Override
    protected int getContentViewId() {
        return R.layout.common_webview;
    }

    @Override
    protected void initView() {
    }

    /**
     * Ends in one of three ways: an existing file goes to the reader, a missing write-settings
     * permission sends the user to settings and returns, or a null or absent path starts a
     * download that later calls back here.
     */
    private void openFile() {
        if (fileBean.getFilePath() != null) {
            File file = new File(fileBean.getFilePath());
            Uri uri ;
            if (file.exists()) {
                // API 24 and later build a content URI through the FileProvider authority; older
                // releases use a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.jaldelia.jaldelia.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Bundle bundle = new Bundle();
                bundle.putString("filePath", fileBean.getFilePath());
                // tempPath holds only the URI's path part, which for a content URI is not the
                // file's real path on disk.
                bundle.putString("tempPath", uri.getPath());
                if(tbsReaderView != null){
                    // preOpen gets the extension: for /sdcard/a/report.docx, parseName gives
                    // report.docx and parseFormat gives docx. If the reader declines the format,
                    // nothing is opened.
                    if (tbsReaderView.preOpen(parseFormat(parseName(fileBean.getFilePath())), false)) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Without the permission, the settings screen starts and the
                                // method returns at once; onActivityResult for request code 1010
                                // then re-enters openFile.
                                if (!Settings.System.canWrite(this)) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, MY_PERMISSIONS_REQUEST_WRITE_SETTINGS);
                                    return;
                                } else {
                                    tbsReaderView.openFile(bundle);
                                }

                            } else {
                                tbsReaderView.openFile(bundle);
                            }

                        } catch (Exception e) {
                        }
                    }
                }

                // An existing file always stops here, so it is not downloaded again even when the
                // reader is null or declined the format.
                return;
            }
        }
        // Reached when the path is null or the file is gone; the download listener calls openFile
        // again once the file is saved.
        downfile(fileBean.getFileUrl(), fileBean.getFileName());
    }

    /**
     * Shows a toast and opens the write-settings page for this package when the permission is
     * missing; unlike openFile, it does not wait for a result.
     */
    private void CheckPermission() {
        if (!Settings.System.canWrite(this)) {
            ToastUtils.showMsg("请在该设置页面勾选");
            Uri uri = Uri.parse("package:" + getPackageName());
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, uri));
        }
    }

    //文件下载
    public void downfile(String fileUrl, String fileName) {
        // The request URL is the HttpImpl.FileUrl prefix followed by the server-relative fileUrl.
        String downloadUrl = HttpImpl.FileUrl + fileUrl;
        // Double quotes are stripped from the name, so a name sent with quotes around a.pdf is
        // saved as a.pdf.
        String fName = fileName.replace("\"", "");
        // The file is saved under the app's external cache directory, and the listener below runs
        // whenever the helper reports a status.
        HttpDownFileUtils
                .getInstance()
                .downFileFromServiceToPublicDir(
                        downloadUrl,
                        fName,
                        this,
                        getExternalCacheDir().getAbsolutePath(),
                        new OnFileDownListener() {
                            @Override
                            public void onFileDownStatus(int arg0, Object arg1, int arg2, long arg3, long arg4) {
                                // Only status 1 with a File payload is acted on; any other status
                                // or payload is ignored.
                                if (arg0 == 1 && arg1 instanceof File) {
                                    File file = (File) arg1;
                                    // Storing the absolute path lets the later openFile call find
                                    // the file and take the reader branch instead of downloading
                                    // again.
                                    fileBean.setFilePath(file.getAbsolutePath());
                                    // The type check is case-sensitive: zip and rar go to an
                                    // outside app, and anything else, including ZIP, goes to the
                                    // reader.
                                    if (fileBean.getFileType().equals("zip") || fileBean.getFileType().equals("rar")) {
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.addCategory("android.intent.category.DEFAULT");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            uri = FileProvider.getUriForFile(X5Activity.this, "com.jaldelia.jaldelia.fileprovider", file);
                                            // The read grant lets the receiving app open the
                                            // content URI.
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }
                                        intent.setDataAndType(uri, fileBean.getFileType().equals("zip") ? "application/zip" : "application/x-rar-compressed");
                                        startActivity(intent);
                                    } else if (tbsReaderView != null) {
                                        // With the path now set, openFile finds the file and opens
                                        // it in the reader.
                                        openFile();
                                    }
                                }
                            }
                        });
    }

    /**
     * Reads a UTF-8 file line by line and joins the lines with no separator, so a file holding a,
     * a newline, then b returns ab. Any exception is printed and the text read so far is returned,
     * which is empty for a missing file.
     */
    public static String readTxt(String path) {
        String content = ""; //文件内容字符串
        //打开文件
        try {
            File file = new File(path);
            InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try (BufferedReader bufferedReader = new BufferedReader(read)) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    content = content + line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * ============================================= 导出文件 ==========================================================
     */

    private File exportFile(File src) throws IOException {
        // Copies src into Downloads/jaldelia_save under fileBean's name, replacing any file of
        // that name. Returns the copy, or null when the folder could not be created.
        File exportFile = null;
        String publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File desDir = new File(publicDir + "/jaldelia_save");
        boolean fileState = true;
        if (!desDir.exists()) {
            // mkdir creates only the last folder level, so this relies on the public Downloads
            // folder already existing.
            fileState = desDir.mkdir();
        }
        if (fileState) {
            exportFile = new File(desDir.getPath(), fileBean.getFileName());
            FileChannel src_channel = null, dst_channel = null;
            try {
                src_channel = new FileInputStream(src).getChannel();
                dst_channel = new FileOutputStream(exportFile).getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If opening the target fails, the source channel that is already open is closed
                // before the exception is rethrown.
                if (src_channel != null)
                    src_channel.close();
                throw e;
            }
            try {
                // A single transferTo call runs from position 0 for the source's full size; the
                // finally block closes both channels whether or not it throws.
                src_channel.transferTo(0, src_channel.size(), dst_channel);
            } finally {
                if (src_channel != null)
                    src_channel.close();
                if (dst_channel != null)
                    dst_channel.close();
            }
        }
        return exportFile;
    }


    private String saveImageToExternalStorage(Bitmap imageToSave) {
        // Creates Downloads/jaldelia_save and deletes any file there with fileBean's name. It then
        // opens and closes an output stream on that name, which creates the file. It returns the
        // folder path, not the file path.
        File pictureFile = null;
        String publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File desDir = new File(publicDir + "/jaldelia_save");
        desDir.mkdirs();
        Random random = new Random();
        int randomInt = random.nextInt(10000);
        pictureFile = new File(desDir, fileBean.getFileName());
        if (pictureFile.exists()) {
            pictureFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desDir.getPath();
    }

    /**
     * Returns the text after the last dot. With no dot, lastIndexOf gives -1, so the whole string
     * comes back; for example, README stays README.
     */
    private String parseFormat(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
    }

    /**
     * Returns the text after the last slash, so /a/b/c.pdf gives c.pdf. An empty result, such as
     * from /a/b/, is replaced by the current time in milliseconds. A null input still throws after
     * the finally block runs.
     */
    private String parseName(String fileUrl) {
        String fileName = null;
        try {
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    TbsReaderView tbsReaderView;
    /**
     * Receives reader actions and ignores all of them.
     */
    TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These TBS settings reach QbSdk before JaldeLiaApp.initX5() runs.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        JaldeLiaApp.initX5 = 0;
        JaldeLiaApp.initX5();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 closes the activity only with result code 1002. Request 1010 reopens the
        // file whatever the result, so if the permission is still missing, openFile starts the
        // settings screen again.
        if (requestCode == 1001 && resultCode == 1002) {
            finish();
        } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_SETTINGS) {
            openFile();
        }

    }

    /**
     * openFile's startActivityForResult and the check in onActivityResult both use this value, so
     * they must stay equal.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_SETTINGS = 1010;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1001 loads fileBean's path into the web view; returning false lets the
            // Handler's own handleMessage run as well.
            if (msg.what == 1001) {
                x5WebView.loadUrl(fileBean.getFilePath());
            }
            return false;
        }
    });

    /**
     * Carries one JavaScript-callable method whose body is empty.
     */
    class JsObject {
        @JavascriptInterface
        public void navigateTo(final String message) {
        }
    }

    @Override
    protected void onDestroy() {
        // Pending 1001 messages are removed before the handler is dropped, so none of them runs
        // against a destroyed web view.
        handler.removeMessages(1001);
        handler = null;
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        if (tbsReaderView != null) {
            // The reader is stopped after the web view is destroyed, and the field is cleared.
            tbsReaderView.onStop();
        }
        tbsReaderView = null;
        super.onDestroy();
    }
}
