/*
 * Draws letter-group headers for a vertical list whose rows come from the same GrideBean list,
 * using IndexBar.getTag to give each name its letter. getItemOffsets opens a band above the first
 * row of each group and onDraw paints the header into that band. onDrawOver repaints the header of
 * the topmost row's group, pinned at the top. The list must be in adapter order with equal letters
 * adjacent, as IndexBar.setmSourceDatas leaves it.
 */
package com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;

import java.util.List;

/**
 * 按名字拼音首字母分组：每组第一项上方画字母标题，顶部的标题悬停，下一组标题上来时把它顶上去
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Adapter positions index straight into this list, so it must hold the same items in the same
     * order as the adapter.
     */
    private final List<GrideBean> mDatas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textLeft;

    public TitleItemDecoration(Context context, List<GrideBean> datas) {
        mDatas = datas;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    private String tagAt(int position) {
        return IndexBar.getTag(mDatas.get(position).getName());
    }

    /** 该位置是否为一组的第一项 */
    private boolean isGroupStart(int position) {
        // Position 0 always starts a group; any other row starts one when its letter differs from
        // the row above.
        return position == 0 || !tagAt(position).equals(tagAt(position - 1));
    }

    private boolean valid(int position) {
        // Rejects RecyclerView.NO_POSITION (-1), which a child being removed can report, and also
        // rejects a missing list.
        return mDatas != null && position >= 0 && position < mDatas.size();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (valid(position) && isGroupStart(position)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (valid(position) && isGroupStart(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header's bottom edge sits on the child's top minus its margin, filling the
                // band reserved by getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (!valid(position)) {
            return;
        }
        int bottom = parent.getPaddingTop() + titleHeight;
        // 下一项是新的一组时，悬停标题随当前项的底边上移
        if (valid(position + 1) && isGroupStart(position + 1) && first.getBottom() < bottom) {
            // E.g. with titleHeight 60, no padding and the first row's bottom at 40, the header
            // spans -20 to 40, partly pushed off as the next group arrives.
            bottom = first.getBottom();
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), bottom, tagAt(position));
    }

    private void drawTitle(Canvas c, int left, int right, int bottom, String tag) {
        c.drawRect(left, bottom - titleHeight, right, bottom, bgPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically: with titleHeight 60, metrics top -30 and bottom 8, the text
        // is 38 high, leaving 11 above and below, so the baseline is bottom minus 19.
        float baseline = bottom - (titleHeight - metrics.bottom + metrics.top) / 2f - metrics.bottom;
        c.drawText(tag, left + textLeft, baseline, textPaint);
    }
}
