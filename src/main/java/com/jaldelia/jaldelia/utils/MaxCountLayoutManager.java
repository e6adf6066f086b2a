/*
 * Fixes a RecyclerView's measured height to the height of maxCount rows, so a longer list scrolls
 * inside that space. RecyclerView calls the overridden setMeasuredDimension while measuring, and
 * getMaxHeight sizes one row from the first attached child plus its vertical margins, then adds
 * the manager's padding. With maxCount unset or no child attached yet, the height RecyclerView
 * computed is kept.
 */
package com.jaldelia.jaldelia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可以设置出现多少条数据可以滚动条出现的布局
 */
public class MaxCountLayoutManager extends LinearLayoutManager {

    /**
     * Any value of 0 or less, including this default of -1, switches the cap off.
     */
    private int maxCount = -1;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public MaxCountLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MaxCountLayoutManager(Context context) {
        super(context);
    }

    public MaxCountLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        int heightMax = getMaxHeight();
        // A result of 0 means no cap applies, so heightSize passes through unchanged.
        if (heightMax > 0){
            super.setMeasuredDimension(widthSize, heightMax);
        }else{
            super.setMeasuredDimension(widthSize, heightSize);
        }
    }

    private int getMaxHeight(){
        int itemHeight = 0;
        int count = getChildCount();
        if (count != 0 && maxCount > 0){
            View view = getChildAt(0);
            itemHeight = view.getHeight();
            // The margins are read through ViewGroup.MarginLayoutParams, the base type of the
            // RecyclerView.LayoutParams that every child carries.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            itemHeight += lp.topMargin + lp.bottomMargin;
            // Example: a 100 px row with 8 px top and bottom margins and maxCount 3 gives 116 × 3
            // = 348, and 10 px padding on each side makes 368.
            itemHeight *= maxCount;
            itemHeight = itemHeight + getPaddingBottom() + getPaddingTop();
        }
        return itemHeight;
    }
}
