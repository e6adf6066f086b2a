/*
 * Opens the camera to take one photo straight into a new file in the app's private files
 * directory, then hands that file's path back to the caller. The camera app gets a FileProvider
 * content URI with read and write grants, so it can write into storage it could not otherwise
 * reach. onCreate creates the target file and launches the capture, onSaveInstanceState keeps its
 * path while the camera is in front, and onActivityResult reports it. The activity shows no UI of
 * its own and finishes after a single capture attempt.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照：extra type 为 CAMERACODE 时打开相机，照片存到应用的文件目录，
 * 拍好以 RESULT_OK 返回，extra path 为照片文件路径；取消或其他 type 直接关闭
 */
public class PhotoActivity extends AppCompatActivity {
    /**
     * Serves both as the value the caller must pass in the "type" extra and as the request code
     * for the camera launch.
     */
    public static final int CAMERACODE = 1;

    /**
     * Set on every onCreate that passes the type check; onSaveInstanceState and onActivityResult
     * both read it.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("type", 0) != CAMERACODE) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // 重建时相机已打开，只取回照片路径
            photoFile = new File(savedInstanceState.getString("path"));
            return;
        }
        // The millisecond timestamp in the name gives each capture a fresh file rather than
        // overwriting an earlier one.
        photoFile = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile only accepts files under a path configured for a provider with this
        // authority and throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this, "com.jaldelia.jaldelia.fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app could not open the content URI it is asked to write
        // to.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAMERACODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The system may destroy this activity while the camera runs, so the path must be kept in
        // the saved state to be recovered in onCreate.
        outState.putString("path", photoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code sets no result, so the caller sees the
        // default RESULT_CANCELED.
        if (requestCode == CAMERACODE && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("path", photoFile.getPath());
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
