/*
 * Gives bridge modules the hosting page's web view, progress bar, page control, load state and
 * launch parameters. The web view finds its host as its context or as its enclosing fragment.
 */
package com.quick.jsbridge.view;

import android.widget.ProgressBar;

import com.quick.core.ui.app.IPageControl;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.control.WebloaderControl;
import com.quick.jsbridge.view.webview.QuickWebView;

/**
 * 承载 QuickWebView 的页面
 */
public interface IQuickFragment {

    WebloaderControl getWebloaderControl();

    QuickWebView getQuickWebView();

    ProgressBar getProgressBar();

    IPageControl getPageControl();

    QuickBean getQuickBean();

    void setQuickBean(QuickBean quickBean);
}
