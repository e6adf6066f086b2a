package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;

/**
 * Settings hub. It links to the password, notification sound and top menu screens, clears stored
 * messages, and opens the user and privacy agreements.
 */
public class SelectActivity extends AppCompatActivity {
    private ImageView toolbarBack;
    private RelativeLayout selectPwd, selectSound, selectTopMenu, deleteMsg;
    private TextView toolbarTitle;

    private TextView user, conceal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        initView();
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        selectPwd = findViewById(R.id.select_pwd);
        selectSound = findViewById(R.id.select_sound);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设置");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_pwd = new Intent(SelectActivity.this, SelectPwdActivity.class);
                intent_pwd.putExtra("pwd", "");
                startActivity(intent_pwd);
            }
        });

        selectSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_sound = new Intent(SelectActivity.this, SelctSoundActivity.class);
                startActivity(intent_sound);
            }
        });

        selectTopMenu = findViewById(R.id.select_top_menu);
        // The top menu entry is shown only on API 25 (N_MR1) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            selectTopMenu.setVisibility(View.VISIBLE);
        } else {
            selectTopMenu.setVisibility(View.GONE);
        }

        // The listener is attached even on older devices. A GONE view receives no clicks, so it
        // never fires there.
        selectTopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_top = new Intent(SelectActivity.this, TopMenuActivity.class);
                startActivity(intent_top);
            }
        });

        deleteMsg = findViewById(R.id.delete_msg);
        deleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every stored conversation (MessageBean rows) in one call, with no
                    // confirmation. A failure is only logged, and the screen shows nothing either
                    // way.
                    MessageDaoManager.getInstance().getDaoSession().deleteAll(MessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        user = findViewById(R.id.user_);
        conceal = findViewById(R.id.conceal);

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this , WebViewActivity.class);
                // Both agreement links open in WebViewActivity, which takes the page address from
                // the "url" extra.
                intent.putExtra("url" , "https://app.example/userAgree");
                startActivity(intent);
            }
        });

        conceal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this , WebViewActivity.class);
                intent.putExtra("url" , "https://app.example/privacyAgree");
                startActivity(intent);
            }
        });



    }

}
