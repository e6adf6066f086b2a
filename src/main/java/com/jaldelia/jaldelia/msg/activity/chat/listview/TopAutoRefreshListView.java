/*
 * A plain RecyclerView subclass with the three standard view constructors, so it can be declared
 * in XML layouts; it adds no behaviour of its own.
 */
package com.jaldelia.jaldelia.msg.activity.chat.listview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天消息列表，翻页由外层的 SmartRefreshLayout 负责
 */
public class TopAutoRefreshListView extends RecyclerView {

    public TopAutoRefreshListView(@NonNull Context context) {
        super(context);
    }

    public TopAutoRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopAutoRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
