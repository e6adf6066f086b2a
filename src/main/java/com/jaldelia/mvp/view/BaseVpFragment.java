package com.jaldelia.mvp.view;

import com.jaldelia.mvp.presenter.IPresenter;

/**
 * ViewPager 中使用的 Fragment，与 BaseFragment 相同的初始化顺序。
 */
public abstract class BaseVpFragment<P extends IPresenter> extends BaseFragment<P> {
}
