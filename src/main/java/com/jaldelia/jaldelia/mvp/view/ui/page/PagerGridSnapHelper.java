/*
 * Snaps a RecyclerView driven by PagerGridLayoutManager to whole pages. findSnapView picks a
 * laid-out child on the page nearest the current offset, and findTargetSnapPosition turns a fling
 * into the first adapter position of the destination page. calculateDistanceToFinalSnap converts
 * either result into the pixel distance from the current offset to that page's start on the
 * scrolling axis. createScroller needs the RecyclerView stored by attachToRecyclerView for its
 * context, so attaching must come first. With any other layout manager each method returns zero
 * distance, null or NO_POSITION, so no snap happens.
 */
package com.jaldelia.jaldelia.mvp.view.ui.page;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 使用：滑动结束时停在整页上，快速滑动时翻到下一页或上一页
 */
public class PagerGridSnapHelper extends SnapHelper {
    /**
     * Kept only to give createScroller a Context; it is null until attachToRecyclerView runs.
     */
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Both axes stay zero when the layout manager is not a PagerGridLayoutManager, which means
        // no snap movement.
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            // The target's page gives the target offset: with 6 items per page, position 14 is on
            // page 2; with pageLength 1000 and offset 1800, the distance is 2000 - 1800 = 200.
            int page = manager.getPosition(targetView) / manager.getOnePageSize();
            int distance = page * manager.getPageLength() - manager.getOffset();
            out[manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? 0 : 1] = distance;
        }
        return out;
    }

    /**
     * 离当前位置最近的一页中已布局的一个条目
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        if (manager.getPageLength() <= 0) {
            return null;
        }
        // Rounds to the nearest page: offset 1400 with pageLength 1000 gives page 1, offset 1600
        // gives page 2.
        int page = Math.round((float) manager.getOffset() / manager.getPageLength());
        // If no attached child belongs to that page the method returns null, and the snap is
        // skipped.
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null && manager.getPosition(child) / manager.getOnePageSize() == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // The zero-length check also guards the division below.
        if (manager.getPageLength() <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Integer division floors to the page whose start is at or before the offset. A zero or
        // negative velocity settles there, which while mid-drag is the earlier page, and a
        // positive velocity moves one page further.
        int page = manager.getOffset() / manager.getPageLength();
        if (velocity > 0) {
            page++;
        }
        // Clamped to existing pages, so flinging forward on the last page stays on the last page.
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        // Returns the first item of the page; calculateDistanceToFinalSnap maps any item of a page
        // to that same page start.
        return page * manager.getOnePageSize();
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(@NonNull final RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || recyclerView == null) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                int dx = distance[0];
                int dy = distance[1];
                // Duration is based on the larger of the two axis distances; when it comes out as
                // zero, the action is left unchanged.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // One inch of scrolling takes 60 ms, scaled by the screen density.
                return 60f / displayMetrics.densityDpi;
            }
        };
    }
}
