package com.jaldelia.jaldelia.msg.views.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * QMUI 1.x 写法的 Popup：构造时给出弹出方向，用 setContentView 设置内容。
 * 由 QMUI 2.0.1 的 QMUIPopup 完成定位和显示。
 */
public class QMUIPopup extends com.qmuiteam.qmui.widget.popup.QMUIPopup {

    /**
     * @param direction DIRECTION_TOP、DIRECTION_BOTTOM 或 DIRECTION_CENTER_IN_SCREEN
     */
    public QMUIPopup(Context context, int direction) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        preferredDirection(direction);
    }

    public void setContentView(View view) {
        view(view);
    }
}
