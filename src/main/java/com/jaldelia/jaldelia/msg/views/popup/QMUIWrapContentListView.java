/*
 * A ListView that measures to the total height of its rows, up to a cap, so it can sit inside
 * wrap-content containers without filling them. The int constructor sets the cap; the other
 * constructors use a very large default.
 */
package com.jaldelia.jaldelia.msg.views.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QMUIWrapContentListView extends ListView {
    /**
     * Tallest height the view may take. Integer.MAX_VALUE >> 2 fits in the 30-bit size field of a
     * MeasureSpec, so the default acts as no limit.
     */
    private int mMaxHeight;
    public QMUIWrapContentListView(Context context) {
        super(context);
        mMaxHeight = Integer.MAX_VALUE >> 2;
    }

    public QMUIWrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight = Integer.MAX_VALUE >> 2;
    }

    public QMUIWrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxHeight = Integer.MAX_VALUE >> 2;
    }

    public QMUIWrapContentListView(Context context, int mMaxHeight) {
        super(context);
        this.mMaxHeight = mMaxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST mMaxHeight, so ListView measures every
        // row and reports their summed height, clipped to the cap.
        int expandSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
