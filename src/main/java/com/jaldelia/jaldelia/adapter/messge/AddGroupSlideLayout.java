/*
 * Adds no behavior to RvSlideLayout; both constructors pass straight through, so opening, closing
 * and coordination work as for any slide row.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 群成员列表项的左滑菜单（删除按钮），行为同 RvSlideLayout，由 AddGroupAdapter 记录开关
 */
public class AddGroupSlideLayout extends RvSlideLayout {

    public AddGroupSlideLayout(Context context) {
        super(context);
    }

    public AddGroupSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
