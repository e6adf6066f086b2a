/*
 * Shows the signed-in user's QR code. onCreate styles the status and navigation bars and sends the
 * user to login when the saved token is empty. It then serialises the saved user id and username
 * into a JSON object with Gson, encodes it as an 800 by 800 QR bitmap and shows it through Glide.
 * The toolbar back button just finishes the activity.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.utils.CreateQRCodeUtil;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class MyCodeActivity extends AppCompatActivity {

    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private ImageView myCodeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                //,根据背景色的深浅切换状态栏的图标颜色黑色和白色,必须指定状态栏颜色才可以生效
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)

                //单独指定Flyme4或以上版本状态栏字体颜色
                .flymeOSStatusBarFontColor(R.color.transparent)
                //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .autoStatusBarDarkModeEnable(true, 0.2f)
                //自动导航栏字体变色，必须指定导航栏颜色才可以自动变色哦
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
		// finish() only schedules closing, so after a redirect to login the layout and QR code
		// below are still built.
		String token_key = SpUtils.readData("token_key");
        if(token_key.isEmpty()||token_key.equals("")){
            startActivity(new Intent(MyCodeActivity.this, LoginActivity.class));
            finish();
        }
        setContentView(R.layout.activity_my_code);
        // The payload has two keys: "id" holds the saved user id, and "label" holds the saved
        // username. For example, user 12 named "li" gives a JSON object with id 12 and label "li".
        Map<String,Object> mapObj = new HashMap<>();
        // initView must run before the bitmap is set, because it is what looks up myCodeIv.
        initView();
        mapObj.put("id",SpUtils.readIntData("userId"));
        mapObj.put("label",SpUtils.readData("username"));
        String s = new Gson().toJson(mapObj);

        String imgBase64 = s;
        // The bitmap is 800 by 800 pixels, with dark modules in black_black on a white_white
        // background.
        Bitmap mBitmap = CreateQRCodeUtil.createQRCodeBitmap(imgBase64, 800, 800, "UTF-8",
                "H", "1",getResources().getColor(R.color.black_black), getResources().getColor(R.color.white_white));
        GlideUtils.bitMapImg(mBitmap,myCodeIv);
    }

    private void initView() {
        myCodeIv=(ImageView)findViewById(R.id.my_code_iv);//二维码
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("我的二维码");
        toolbarBack.setVisibility(View.VISIBLE);
        /**设置返回按钮点击事件
         */
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
