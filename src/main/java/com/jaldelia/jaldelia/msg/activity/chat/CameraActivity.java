/*
 * Runs a capture round trip with the system camera: each button calls capture, which picks a file
 * in the app's own storage, hands its FileProvider URI to the camera and waits for the result.
 * output links the request to onActivityResult and is saved and restored across recreation,
 * because the activity may be destroyed while the camera is in front.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.ToastUtils;

import java.io.File;

/**
 * 拍照或录像：交给系统相机，结果 102 为照片、101 为视频，路径放在 "path"
 */
public class CameraActivity extends AppCompatActivity {
    private static final int TAKE_PHOTO = 1;
    private static final int TAKE_VIDEO = 2;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending target, so a result that arrives after recreation still finds its
        // file.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("output");
            if (path != null) {
                output = new File(path);
            }
        }
        setContentView(R.layout.activity_camera);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.camera_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, ".jpg", TAKE_PHOTO);
            }
        });
        findViewById(R.id.camera_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, ".mp4", TAKE_VIDEO);
            }
        });
    }

    private void capture(String action, String dirType, String suffix, int requestCode) {
        // Prefers the app-specific external folder for the media type and falls back to internal
        // files when external storage is unavailable.
        File dir = getExternalFilesDir(dirType);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // Names the file after the current time in milliseconds, for example 12345.jpg for a
        // photo, so captures get different names unless two are taken in the same millisecond.
        output = new File(dir, System.currentTimeMillis() + suffix);
        // The authority must match the provider in the manifest, and the provider's path config
        // must cover the chosen folder, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.jaldelia.jaldelia.fileprovider", output);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Without a camera app only the toast appears, and output keeps pointing at a file
            // that is never written.
            ToastUtils.showMsg("没有可用的相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            outState.putString("output", output.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rejects a cancel, a missing target and a missing or zero-length file, so the caller only
        // gets media that has content.
        if (resultCode != RESULT_OK || output == null || !output.exists() || output.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", output.getAbsolutePath());
        // Any request code other than TAKE_PHOTO maps to 101.
        setResult(requestCode == TAKE_PHOTO ? 102 : 101, intent);
        finish();
    }
}
