/*
 * Shows one web page inside a QuickWebView. After setting the status and navigation bar colours,
 * it looks up the toolbar views and loads a fixed path appended to the base address in
 * HttpImpl.WebUrl.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.quick.jsbridge.view.webview.QuickWebView;

public class LoactionActivity extends AppCompatActivity{

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private QuickWebView wv;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaction);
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
        toolbarTitle = findViewById(R.id.toolbar_title);
        wv = findViewById(R.id.wv);
        // The address is built from the shared base URL, so changing HttpImpl.WebUrl also moves
        // this page to another server. The path after it stays fixed.
        wv.loadUrl(HttpImpl.WebUrl + "custom/app/334c8e58d208407f/g/298/form/7a48a45421ced301");
    }
}
