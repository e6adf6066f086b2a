/*
 * Base screen that ties a Dagger-injected presenter to the activity lifecycle, listens for
 * connectivity broadcasts, styles the status and navigation bars, and shows a shared loading
 * dialog. onCreate fixes the order subclasses rely on: layout, then initView, inject, initData and
 * observer registration. onDestroy undoes both the observer and the receiver registrations.
 */
package com.jaldelia.mvp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.mvp.R;
import com.jaldelia.mvp.presenter.IPresenter;

import javax.inject.Inject;

/**
 * 该Activity实现了ui业务逻辑分离
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView,
        IActivity {
    /**
     * Set by the generated members injector, which must run through the subclass's inject(),
     * before onCreate registers p as an observer.
     */
    @Inject
    public P p;

    /**
     * Time in ms of the last accepted click; it starts at construction time.
     */
    private long lastClickTime;
    private UIHelper uiHelper;
    private BroadcastReceiver receivers;

    {
        // Instance initializer runs before the constructor body, so these objects exist before
        // onCreate.
        lastClickTime = System.currentTimeMillis();
        uiHelper = new UIHelper();
        receivers = new IntentReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initView and f() can find views.
        setContentView(bindLayout());
        // 实例化意图过滤器
        IntentFilter filter = new IntentFilter();
// 添加动作，监听网络
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
// 注册广播接收器
        registerReceiver(receivers, filter);
        // The light status-bar flag exists from API 23 (M), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏灰色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        isFastDoubleClick();
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        // initView runs before inject, so it cannot use p; initData runs afterwards and can.
        initView();
        inject();
        initData();
        // Registers the presenter so its ON_DESTROY-annotated Destroy runs when this activity is
        // destroyed.
        getLifecycle().addObserver(p);
    }

    @Override
    public void showMsg(String msg) {
    }

    /**
     * 防快速点击
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of 0 to 1000 ms counts as a double click and leaves lastClickTime unchanged, so
        // the window is measured from the last accepted click. A negative gap from a clock change
        // counts as a new click.
        if (0 <= timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(p);
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receivers);
    }

    @Override
    public void showDialog() {
        uiHelper.showDialogForLoading(this, "正在加载中");
    }

    @Override
    public void hideDialog() {
        uiHelper.hidedloag();
    }

    public class IntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast calls the subclass's netWorkError, whether the network
            // came up or went down.
            netWorkError(context);
        }
    }


    @Override
    public void startPage(Bundle bundle, Class clazz) {
        Intent intent = new Intent(this, clazz);
        // A null bundle adds no extras; startPage(Class) relies on this.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startPage(Class clazz) {
        startPage(null, clazz);
    }

    /**
     * 绑定一个view
     */
    protected <T extends View> T f(int id) {
        // The result is cast to whatever T the caller assigns, so a wrong type fails with
        // ClassCastException at the call site.
        return findViewById(id);
    }
}
