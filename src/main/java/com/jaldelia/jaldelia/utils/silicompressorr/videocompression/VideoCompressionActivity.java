/*
 * Lets the user pick videos from the gallery and hands each one to FFmpegCompressor.compressVideo
 * on a background thread. onCreate sets the layout, binds the views, then attaches a click
 * listener to the button. The click opens a video-only picker, and the picker's result callback
 * starts one thread per selected video. Only errors and progress are logged; success and cancel
 * are ignored.
 */
package com.jaldelia.jaldelia.utils.silicompressorr.videocompression;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.ui.pick.GlideEngine;
import com.jaldelia.jaldelia.mvp.view.ui.pick.WeChatStyle;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class VideoCompressionActivity extends AppCompatActivity {

    private Button btn;
    private LinearLayout llView;

    /**
     * Log tag shared by the compression callbacks and the result handler's exception log.
     */
    private String TAG="VideoCompressionActivity";

    private String videoCompression="videoCompression";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compression);

        // Must run before the listener is attached, since btn stays null until initView looks it
        // up.
        initView();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows only videos, loads thumbnails through Glide, shows the
                // original-quality toggle and uses the WeChat-style UI; picked items arrive in
                // onResult below.
                PictureSelector.create(VideoCompressionActivity.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .isOriginalControl(true)
                        .isWithSelectVideoImage(true)
                        .setSelectorUIStyle(new WeChatStyle().getStyle(VideoCompressionActivity.this))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Dumps the whole selection as JSON before any compression starts.
                                LogUtils.json(result);
                                try {
                                    // Each selected video starts its own compression, on a
                                    // thread of its own, with its own listener; an empty
                                    // selection starts none.
                                    for (int i = 0; i < result.size(); i++) {
                                        // Copied into a local so the lambda captures a fixed path;
                                        // picking three videos gives three threads, each with its
                                        // own path.
                                        String path = result.get(i).getRealPath();
                                        // Nothing keeps or joins these threads, so several
                                        // selected videos compress at the same time.
                                        new Thread(() -> FFmpegCompressor.compressVideo(path, new FFmpegCompressor.CompressListener() {
                                            @Override
                                            public void onSuccess(String uri) {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onError(String message) {
                                                Log.i(TAG, "onError: " + message);
                                            }

                                            @Override
                                            public void onProgress(int progress) {
                                                Log.i(TAG, "onProgress: " + progress);
                                            }
                                        })).start();
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "onResult: "+e.getMessage().toString());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    /**
     * Looks up views in activity_video_compression by id.
     */
    private void initView() {
        llView = (LinearLayout) findViewById(R.id.ll_view);
        btn = (Button) findViewById(R.id.btn);
    }

    private int i=0;

    public interface CompressListener {
        void onSuccess(String uri);

        void onCancel();

        void onError(String message);
    }
}
