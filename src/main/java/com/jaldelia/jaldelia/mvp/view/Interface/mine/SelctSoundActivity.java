/*
 * On load, the saved index decides which of the three check-mark images is visible. Each row tap
 * then releases the previous preview player and creates a new one. It saves the row's index, moves
 * the check mark and plays din1, din2 or din3.mp3 from assets. The mediaPlayer field is the only
 * shared state, and onDestroy releases it.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.io.IOException;

/**
 * Picks one of three notification sounds. The choice is stored as index 0–2 under
 * JaldeLiaSPKey.SELECTSOUND, and each tap plays a preview.
 */
public class SelctSoundActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView finishChange;
    private RelativeLayout sout1, sout2, sout3;
    private ImageView iv1, iv2, iv3;
    /**
     * Holds only the latest preview player. Earlier ones are released before a new one is made.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selct_sound);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Frees the native player of the last preview, which may still be playing when the screen
        // closes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        finishChange = findViewById(R.id.finish_change);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText("设置通知音");

        sout1 = findViewById(R.id.sout_1);
        iv1 = findViewById(R.id.iv_1);
        sout2 = findViewById(R.id.sout_2);
        iv2 = findViewById(R.id.iv_2);
        sout3 = findViewById(R.id.sout_3);
        iv3 = findViewById(R.id.iv_3);

        // A stored value outside 0–2 falls to the default case, which leaves the check marks as
        // the layout sets them.
        int selectSound = SpUtils.readIntData(JaldeLiaSPKey.SELECTSOUND);
        switch (selectSound){
            case 0:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                break;
            case 1:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                break;
            case 2:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        sout1.setOnClickListener(this);
        sout2.setOnClickListener(this);
        sout3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stops any preview still playing and frees it. A released MediaPlayer cannot be reused,
        // so a new one is created below.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        // Assets live inside the APK, so they are opened as descriptors through the AssetManager
        // rather than as file paths.
        AssetManager am = getResources().getAssets();
        AssetFileDescriptor afd = null;
        try {
            switch (v.getId()) {
                case R.id.sout_1:
                    // sout_1 saves the index before opening its asset, while sout_2 and sout_3
                    // open first. If openFd throws for row 1, the index is still saved but the
                    // marks don't move. For rows 2 and 3, neither the index nor the marks change.
                    SpUtils.saveData(JaldeLiaSPKey.SELECTSOUND,0);
                    afd = am.openFd("din1.mp3");
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    break;
                case R.id.sout_2:
                    afd = am.openFd("din2.mp3");
                    SpUtils.saveData(JaldeLiaSPKey.SELECTSOUND,1);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.GONE);
                    break;
                case R.id.sout_3:
                    afd = am.openFd("din3.mp3");
                    SpUtils.saveData(JaldeLiaSPKey.SELECTSOUND,2);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.VISIBLE);
                    break;
            }
            mp.reset();
            // The descriptor points into the whole APK, so the start offset and length select just
            // the mp3's bytes.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Prepares synchronously on the UI thread before start.
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed after preparing. MediaPlayer does not need it kept open
            // once setDataSource has returned.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
