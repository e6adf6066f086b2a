/*
 * Shows a video in a player under a titled toolbar. Depending on the extras, it either streams a
 * url directly or downloads the file with the stored token into internal storage and plays it once
 * the download is complete. The downloaded copy is deleted in onDestroy. Leaving through the back
 * key or the toolbar back button sets result 1002.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class GsyActivity extends AppCompatActivity {
    private StandardGSYVideoPlayer gsy;

    /**
     * Address played when neither webUrl nor fid is given.
     */
    private String path;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private String name;
    private String thumbUrl;
    private ImageView imageView;
    /**
     * Absolute path of the downloaded copy. It stays null until a download finishes on a live
     * screen, and the file is deleted in onDestroy.
     */
    private String downPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsy);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        Bundle bundle = getIntent().getExtras();

        String fId = bundle.getString("fid");
        String webUrl = bundle.getString("webUrl", null);
        name = bundle.getString("name");
        thumbUrl = bundle.getString("thumbUrl");
        // Built before initView so the player gets a thumbnail loaded from thumbUrl.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImg(thumbUrl, imageView);
        initView();
        // Source order: webUrl first, prefixed with HttpImpl.FileUrl unless it starts with http;
        // then url if fid is absent; otherwise the fid file. Only the url case streams without
        // downloading.
        if (webUrl != null) {
            if (webUrl.startsWith("http") || webUrl.startsWith("https")) {
                downloadFile(webUrl, name);
            } else {
                downloadFile(HttpImpl.FileUrl + webUrl, name);
            }
        } else {
            if (fId == null) {
                path = bundle.getString("url");


                playVideo(path);
            } else {

                // The fid case loads its thumbnail from thumbFid with the same FileUrl prefix.
                String fImgId = bundle.getString("thumbFid");

                imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImg(HttpImpl.FileUrl + fImgId, imageView);
                downloadFile(HttpImpl.FileUrl + fId, name);


            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sets result 1002 and finishes before the base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1002);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void playVideo(String path) {
        gsy.setUp(path, true, "");
        gsy.startPlayLogic();
    }

    private void initView() {
        gsy = (StandardGSYVideoPlayer) findViewById(R.id.gsy);
        gsy.setThumbImageView(imageView);
        gsy.getTitleTextView().setVisibility(View.VISIBLE);//显示标题
        // Touch gestures on the player are enabled, and its own back button is hidden because the
        // toolbar provides one.
        gsy.setIsTouchWiget(true);
        gsy.getBackButton().setVisibility(View.GONE);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1002);
                finish();
            }
        });
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放中 暂停
        gsy.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onVideoPause in onPause so playback resumes where it stopped.
        gsy.onVideoResume();
    }

    /**
     * 删除下载的视频文件并释放播放器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a file recorded in downPath is removed here. A download still running when the
        // screen closes is deleted by its own callback.
        if (downPath != null) {
            File file = new File(downPath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
        // Releases every player the manager holds, not just this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 下载文件
     */
    private void downloadFile(String url, String fname) {
        Log.i("qwer", "downloadFile: " + url);
        long currentTimeMillis = System.currentTimeMillis();
        //将url转为request
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", SpUtils.readData("token_key"))
                .addHeader("Content-Type", "application/json")//设置contentType
                .addHeader("Accept", "application/json")//设置接收的类型
                .build();
        //再由request转为call
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the request off the UI thread, and the callbacks run off it too. That is
        // why the player is only touched inside runOnUiThread.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            // Kept as a field so that finally can close it if writing fails.
            BufferedSink sink;

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A failed request is only logged and nothing plays.
                Log.i("DOWNLOAD", "download failed" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply is closed and dropped, with no message to the user.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    String path = getFilesDir().getAbsolutePath();
                    // Only the last path part of the name is used, so "a/b/clip.mp4" becomes
                    // "clip.mp4". An empty name, "." or ".." falls back to the current time in
                    // milliseconds plus .mp4.
                    String fileName = fname != null ? new File(fname).getName() : null;
                    File file;
                    if (fileName != null && !fileName.equals("") && !fileName.equals(".") && !fileName.equals("..")) {
                        file = new File(path, fileName);
                    } else {
                        file = new File(path, System.currentTimeMillis() + ".mp4");
                    }
                    // The file goes in the app's internal files directory and replaces any file
                    // with the same name.
                    sink = Okio.buffer(Okio.sink(file));
                    //调用okio的writeAll方法将网络请求回来的数据写入file文件
                    sink.writeAll(response.body().source());
                    sink.close();
                    // Playback starts on the UI thread only after the whole body is written.
                    // downPath is set there so onDestroy can delete the file; a screen already
                    // left deletes it here.
                    runOnUiThread(new Runnable() {
                        File dest = file;

                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                dest.delete();
                                return;
                            }
                            downPath = dest.getAbsolutePath();
                            playVideo(downPath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });


    }
}
