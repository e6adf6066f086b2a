package com.xuexiang.xui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XUI's WidgetUtils, which no registry serves: sets a RecyclerView up as a vertical
 * list with divider lines or as a grid with gaps (sizes in pixels).
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    /**
     * A vertical list with a line of dividerHeight pixels in dividerColor under each row but the
     * last (none when the height is 0).
     */
    public static void initRecyclerView(RecyclerView recyclerView, final int dividerHeight, int dividerColor) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (dividerHeight <= 0) {
            return;
        }
        final Paint paint = new Paint();
        paint.setColor(dividerColor);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                        c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                                parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dividerHeight, paint);
                    }
                }
            }
        });
    }

    /**
     * A grid of spanCount columns with dividerWidth pixels between cells.
     */
    public static void initGridRecyclerView(RecyclerView recyclerView, final int spanCount, final int dividerWidth) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int column = position % spanCount;
                // Each cell gives up the same width: the gaps between columns add up to dividerWidth.
                outRect.left = column * dividerWidth / spanCount;
                outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
                outRect.top = position >= spanCount ? dividerWidth : 0;
            }
        });
    }
}
