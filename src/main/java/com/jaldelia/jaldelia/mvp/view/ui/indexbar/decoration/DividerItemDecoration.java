/*
 * Passes the context and orientation unchanged to the AndroidX DividerItemDecoration and adds
 * nothing of its own.
 */
package com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration;

import android.content.Context;

/**
 * 列表分割线，orientation 取 LinearLayoutManager 的方向（1 为竖直）
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
