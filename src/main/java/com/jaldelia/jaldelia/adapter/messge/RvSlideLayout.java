/*
 * Horizontal scroller that turns a list row into a swipe-to-reveal menu: onMeasure stretches the
 * content to the row width so the buttons after it sit off-screen, and scrolling by their summed
 * width reveals them. On release the row snaps open or closed. When the row sits in a RecyclerView
 * whose adapter implements MenuHolder, found by walking up the parents, ACTION_DOWN is refused
 * while another row is being dragged and any other open row is closed first, so one row at a time
 * moves or stays open.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的左滑菜单：第一个子布局里第一个 view 为内容（宽度撑满），其后为菜单按钮。
 * 左滑超过菜单宽度一半松手即打开，否则关闭；同一列表里同时只滑动、打开一个，由列表的适配器记录。
 */
public class RvSlideLayout extends HorizontalScrollView {
    private int menuWidth;
    private boolean open;

    /**
     * 记录正在滑动和已打开菜单的适配器
     */
    public interface MenuHolder<T extends RvSlideLayout> {
        void setScrollingMenu(T scrollingMenu);

        T getScrollingMenu();

        void closeOpenMenu();

        void holdOpenMenu(T openMenu);
    }

    public RvSlideLayout(Context context) {
        this(context, null);
    }

    public RvSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            if (wrapper.getChildCount() > 0) {
                // Must be set before super.onMeasure so the content is measured at the full row
                // width, pushing the menu past the right edge.
                wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on each measure from visible buttons only; e.g. buttons 80 and 120 wide give
        // 200, and a GONE button adds nothing.
        menuWidth = 0;
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            for (int i = 1; i < wrapper.getChildCount(); i++) {
                if (wrapper.getChildAt(i).getVisibility() != GONE) {
                    menuWidth += wrapper.getChildAt(i).getMeasuredWidth();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 复用的列表项按当前开关状态摆放
        scrollTo(open ? menuWidth : 0, 0);
    }

    @SuppressWarnings("unchecked")
    private MenuHolder<RvSlideLayout> findHolder() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof MenuHolder) {
            return (MenuHolder<RvSlideLayout>) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN means this view gets none of the rest of that gesture, so
        // the row cannot be dragged while another row is.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !startScrolling()) {
            return false;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            MenuHolder<RvSlideLayout> holder = findHolder();
            // Clears the record only if it still names this row, so a late release does not wipe
            // another row's claim.
            if (holder != null && holder.getScrollingMenu() == this) {
                holder.setScrollingMenu(null);
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 松手时停在打开或关闭，不惯性滑动
            if (getScrollX() > menuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按下时：别的项正在滑动则不处理；别的项的菜单开着则先关上，再记下自己在滑动
     */
    private boolean startScrolling() {
        MenuHolder<RvSlideLayout> holder = findHolder();
        if (holder == null) {
            return true;
        }
        if (holder.getScrollingMenu() != null && holder.getScrollingMenu() != this) {
            return false;
        }
        // Skipped when this row is open, so touching it does not close its own menu.
        if (!open) {
            holder.closeOpenMenu();
        }
        holder.setScrollingMenu(this);
        return true;
    }

    public void openMenu() {
        open = true;
        smoothScrollTo(menuWidth, 0);
        MenuHolder<RvSlideLayout> holder = findHolder();
        if (holder != null) {
            // Lets the adapter remember this row so that a touch on another row can close it.
            holder.holdOpenMenu(this);
        }
    }

    public void closeMenu() {
        open = false;
        smoothScrollTo(0, 0);
    }

    public boolean isOpen() {
        return open;
    }
}
