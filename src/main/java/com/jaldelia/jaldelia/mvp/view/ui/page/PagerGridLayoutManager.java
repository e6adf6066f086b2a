/*
 * Lays items out page by page, each page a rows×columns block filling the padded area, with pages
 * placed end to end along the scroll axis. A single offset in pixels is the whole scroll state.
 * onLayoutChildren and every scroll clamp it, scrap all attached views and run fill. fill
 * recomputes every item's rectangle from the offset and attaches only those that meet the view.
 * The smooth-scroll vector and the scrollbar methods read the same offset and page length.
 */
package com.jaldelia.jaldelia.mvp.view.ui.page;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，页与页按 orientation 排开（1 横向，0 竖向）
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * rows and columns are clamped to at least 1, so onePageSize is never 0 and the divisions
     * below never divide by zero.
     */
    private final int onePageSize;
    /** 已滚动的距离 */
    private int offset;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call the onMeasure override below instead of
        // measuring through a layout pass.
        return false;
    }

    /**
     * 高度不固定时，按第一个条目的高度乘以行数来定
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // Width always comes from the spec; only a non-exact height is worked out. E.g. width
        // 1000, 4 columns, a first item 120px tall at 250px wide and 2 rows give 240px plus
        // padding, capped by the spec under AT_MOST.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            int wanted = getPaddingTop() + getPaddingBottom();
            if (state.getItemCount() > 0) {
                View child = recycler.getViewForPosition(0);
                int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
                child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                wanted += child.getMeasuredHeight() * rows;
                // The probe view goes back to the recycler for reuse by the next layout.
                recycler.recycleView(child);
            }
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** 一页在滚动方向上的长度 */
    int getPageLength() {
        return orientation == HORIZONTAL ? getPageWidth() : getPageHeight();
    }

    int getOffset() {
        return offset;
    }

    int getOnePageSize() {
        return onePageSize;
    }

    int getPageCount() {
        // Rounds up: 10 items at 8 per page give 2 pages, and no items give 0.
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    int getOrientation() {
        return orientation;
    }

    private int getMaxOffset() {
        // This is the start of the last page; with 0 or 1 page it is 0.
        return Math.max(0, (getPageCount() - 1) * getPageLength());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || getPageLength() <= 0) {
            offset = 0;
            return;
        }
        // Clamping covers data removed or the view shrinking since the offset was set.
        offset = Math.min(offset, getMaxOffset());
        fill(recycler);
    }

    /**
     * 只摆放和当前可见区域相交的条目
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Integer division leaves any remainder pixels empty at the far edge of each page.
        int itemWidth = getPageWidth() / columns;
        int itemHeight = getPageHeight() / rows;
        int length = getPageLength();
        for (int position = 0; position < getItemCount(); position++) {
            // E.g. with 2 rows and 4 columns, position 13 is page 1, index 5, column 1, row 1;
            // horizontally it sits one page length right of its page-0 slot, minus the offset.
            int page = position / onePageSize;
            int index = position % onePageSize;
            int left = getPaddingLeft() + index % columns * itemWidth;
            int top = getPaddingTop() + index / columns * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * length - offset;
            } else {
                top += page * length - offset;
            }
            // Visibility is tested against the full view size, padding included, so partly shown
            // items at the edges are attached too.
            boolean visible = orientation == HORIZONTAL
                    ? left + itemWidth > 0 && left < getWidth()
                    : top + itemHeight > 0 && top < getHeight();
            if (!visible) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(offset + delta, getMaxOffset()));
        // Returning less than delta at either end tells RecyclerView the scroll hit a boundary.
        int consumed = target - offset;
        if (consumed != 0) {
            offset = target;
            // Views are laid out again from scratch rather than shifted.
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /** 滚到 position 所在的页 */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Jumps to the start of the page holding position, e.g. 13 with 8 per page gives one page
        // length; the layout request then applies it.
        offset = position / onePageSize * getPageLength();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        // Targets the page's first item; LinearSmoothScroller asks computeScrollVectorForPosition
        // for a direction while that view is not attached.
        scroller.setTargetPosition(position / onePageSize * onePageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int pageOffset = targetPosition / onePageSize * getPageLength();
        // signum yields -1, 0 or 1, pointing from the current offset toward the target page.
        float direction = Math.signum(pageOffset - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return orientation == HORIZONTAL ? offset : 0;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The range is all pages, the extent is one page and the offset is the scrolled pixels,
        // which lets scrollbars size and place the thumb; the axis that does not scroll reports 0.
        return orientation == HORIZONTAL ? getPageCount() * getPageLength() : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return orientation == HORIZONTAL ? getPageLength() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return orientation == VERTICAL ? offset : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return orientation == VERTICAL ? getPageCount() * getPageLength() : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return orientation == VERTICAL ? getPageLength() : 0;
    }
}
