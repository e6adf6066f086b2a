/*
 * A vertical container for function panels registered by integer key; at most one panel is
 * visible, and the container hides itself when none is. showFuncView and hideAllFuncView update
 * currentFunc and notify registered listeners: a pop carrying the panel's height after layout, or
 * a close only when a panel was showing. toggleFuncView picks between them based on currentFunc.
 */
package com.jaldelia.jaldelia.msg.views.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘下方的功能面板容器（表情、更多功能），同一时间只显示一个
 */
public class FuncLayout extends LinearLayout {
    public static final int FUNC_TYPE_EMOTICON = -1;
    public static final int FUNC_TYPE_APPS = -2;
    public static final int FUNC_NONE = 0;

    /**
     * Registered panels by key, one view per key.
     */
    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    /**
     * FUNC_NONE while hidden; otherwise the key of the visible panel.
     */
    private int currentFunc = FUNC_NONE;

    public interface OnFuncKeyBoardListener {
        /** 功能面板弹出，height 为面板高度 */
        void OnFuncPop(int height);

        /** 功能面板收起 */
        void OnFuncClose();
    }

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFuncView(int key, View view) {
        // Registering a key again removes the previous view from the layout, so stale panels do
        // not linger.
        View old = funcViews.get(key);
        if (old != null) {
            removeView(old);
        }
        funcViews.put(key, view);
        // New panels start hidden; only showFuncView makes one visible.
        view.setVisibility(GONE);
        // 布局里已有的子 view 只登记
        if (view.getParent() != this) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public int getCurrentFunc() {
        return currentFunc;
    }

    /**
     * 已显示该面板时收起，否则只显示该面板
     */
    public void toggleFuncView(int key) {
        // E.g. with the emoticon panel showing, the emoticon key hides everything while the apps
        // key switches panels.
        if (currentFunc == key) {
            hideAllFuncView();
        } else {
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        // Unknown keys are ignored, leaving currentFunc and listeners untouched.
        if (funcViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentFunc = key;
        setVisibility(VISIBLE);
        // Reading the height here would give the pre-layout value, which can be 0 for a panel that
        // was GONE.
        final View view = funcViews.get(key);
        // 面板排版后再报高度
        post(new Runnable() {
            @Override
            public void run() {
                for (OnFuncKeyBoardListener listener : listeners) {
                    listener.OnFuncPop(view.getHeight());
                }
            }
        });
    }

    public void hideAllFuncView() {
        // Captured before the reset so that a second call sends no extra close notice.
        boolean wasShown = currentFunc != FUNC_NONE;
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        currentFunc = FUNC_NONE;
        setVisibility(GONE);
        if (wasShown) {
            for (OnFuncKeyBoardListener listener : listeners) {
                listener.OnFuncClose();
            }
        }
    }
}
