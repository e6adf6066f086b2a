package com.jaldelia.jaldelia.mvp.view.ui.tabbar;

import android.view.View;

/**
 * 底部导航点击回调
 */
public interface OnTabChangeListener {
    /**
     * @return true 表示已拦截，选中状态不切换；false 时切换到 index
     */
    boolean onTabChanged(View v, int index);
}
