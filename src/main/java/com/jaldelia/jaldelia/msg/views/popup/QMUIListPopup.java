/*
 * Shows a popup whose content is a list. The constructor only stores the adapter and direction, so
 * create() must run next: it builds a wrap-content ListView capped at heightSpec, binds the
 * adapter and the item click listener, and hands the list to QMUIPopup through setContentView.
 */
package com.jaldelia.jaldelia.msg.views.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 基于 QMUIPopup，将 ListView 作为内容容器的 Popup
 */
public class QMUIListPopup extends QMUIPopup {
    private BaseAdapter mAdapter;
    private ListView mListView;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        mAdapter = adapter;
    }

    public void create(int widthSpec, int heightSpec, AdapterView.OnItemClickListener listener) {
        // heightSpec is used twice: here as the list's maximum measured height, and below as the
        // layout height.
        mListView = new QMUIWrapContentListView(mContext, heightSpec);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthSpec, heightSpec);
        mListView.setLayoutParams(layoutParams);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(listener);
        // A null divider removes the lines drawn between rows.
        mListView.setDivider(null);

        setContentView(mListView);
    }
}
