/*
 * Exposes callApi to page script as the object quick and handles each call on the view's thread.
 * It first compares the page's origin with the app's web URL. It then finds the hosting
 * IQuickFragment and requires an earlier auth.config registration. Finally it invokes a static
 * module method reflectively, and that method replies through a Callback.
 */
package com.quick.jsbridge.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.jaldelia.jaldelia.net.HttpImpl;
import com.quick.core.util.jsbridge.QuickModulesUtil;
import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.view.IQuickFragment;

import org.json.JSONObject;

/**
 * 业务 H5 页面使用的 WebView，可在布局中声明，创建时开启 JavaScript；
 * 页面经 JS 对象 quick 调用 JS 接口模块
 */
public class QuickWebView extends WebView {

    public QuickWebView(Context context) {
        this(context, null);
    }

    public QuickWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public QuickWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "quick");
    }

    /**
     * 页面调用接口：module 为 quick_modules.properties 中的模块名，method 为模块的方法名，
     * params 为 JSON 参数，port 为回调的 JS 函数名；在主线程以承载本页面的 IQuickFragment
     * (Activity 或其上的 Fragment) 调用。只有本应用服务器上的页面可调用，且 auth.config 之外的
     * 接口须页面先经 auth.config 注册
     */
    @JavascriptInterface
    public void callApi(final String module, final String method, final String params, final String port) {
        // Script calls arrive off the UI thread; posting lets getUrl, getContext and the module
        // run on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                Callback callback = new Callback(QuickWebView.this, port);
                try {
                    Uri page = Uri.parse(String.valueOf(getUrl()));
                    Uri app = Uri.parse(HttpImpl.WebUrl);
                    // Scheme and encoded authority (host and port) must both match, so a page on
                    // the same host but another port is refused.
                    if (!app.getScheme().equals(page.getScheme()) || !app.getEncodedAuthority().equals(page.getEncodedAuthority())) {
                        callback.applyFail("页面无权调用接口");
                        return;
                    }
                    // An activity context is the host itself; otherwise the view's fragment is
                    // looked up, which throws into the catch if there is none.
                    IQuickFragment host = (IQuickFragment) (getContext() instanceof IQuickFragment
                            ? getContext() : FragmentManager.findFragment(QuickWebView.this));
                    // Every call except auth.config is refused until the host's WebloaderControl
                    // flag is set.
                    if (!("auth".equals(module) && "config".equals(method)) && !host.getWebloaderControl().isHasConfig()) {
                        callback.applyFail("接口未经 auth.config 注册");
                        return;
                    }
                    // The properties file maps the module name to a class; the method must be
                    // public static with exactly these four parameter types.
                    Class.forName(QuickModulesUtil.getProperties(getContext(), module))
                            .getMethod(method, IQuickFragment.class, WebView.class, JSONObject.class, Callback.class)
                            .invoke(null, host, QuickWebView.this, new JSONObject(params), callback);
                } catch (Exception e) {
                    // Unknown modules or methods, invalid params JSON and errors thrown by the
                    // module all return a failure carrying the exception text.
                    callback.applyFail(e.toString());
                }
            }
        });
    }
}
