/*
 * A FrameLayout that reveals its content from the bottom edge up as it opens. It measures its
 * children at full height, reports a measured height of contentHeight times fraction, and scrolls
 * the content up by the hidden amount so the lower part shows. fraction changes through open,
 * which animates it to 0 or 1 over 300 ms, or through handTouch, which drags it with the finger
 * and then calls open to finish. Every change requests layout and reports the visible band to the
 * listener; opened changes only when an animation ends without being cancelled.
 */
package com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 从上往下拉出的菜单：打开时显示全部内容，关闭时高度为 0，拉出过程中露出内容的下半部分。
 * 拖动手柄在菜单外面，由手柄把触摸事件交给 handTouch。
 */
public class SlidingMenuVertical extends FrameLayout {
    private static final int DURATION = 300;

    /** 露出的比例，0 关闭，1 打开 */
    private float fraction;
    private boolean opened;
    /**
     * Full content height from the last measure; it is 0 before the first measure, so handTouch
     * ignores moves until then.
     */
    private int contentHeight;
    /**
     * At most one animation runs at a time; a new open call or a touch down cancels the previous
     * one.
     */
    private ValueAnimator animator;
    private OnSwitchListener onSwitchListener;
    private float downY;
    /**
     * fraction at touch down; drags are applied relative to it.
     */
    private float downFraction;

    public interface OnSwitchListener {
        /**
         * 切换过程中：content 为内容总高度，top/bottom 为露出部分在内容中的上下边
         */
        void onSwitching(boolean isOpen, int content, int top, int bottom);

        /** 切换完成 */
        void onSwitched(boolean isOpen);
    }

    public SlidingMenuVertical(Context context) {
        this(context, null);
    }

    public SlidingMenuVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the given height as an upper bound (AT_MOST), or unbounded
        // when the spec is UNSPECIFIED.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, mode == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST));
        contentHeight = getMeasuredHeight();
        // Only the revealed part is reported: content 600 at fraction 0.25 gives 150.
        setMeasuredDimension(getMeasuredWidth(), visibleHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 子 view 按内容高度摆放，再把顶部隐藏的部分滚出去
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is placed at the same top, at its measured size.
            getChildAt(i).layout(getPaddingLeft(), childTop,
                    getPaddingLeft() + getChildAt(i).getMeasuredWidth(), childTop + getChildAt(i).getMeasuredHeight());
        }
        // With content 600 and 150 visible, this scrolls by 450, so the bottom 150 px are shown.
        scrollTo(0, contentHeight - visibleHeight());
    }

    private int visibleHeight() {
        return Math.round(contentHeight * fraction);
    }

    private void setFraction(float value) {
        // Clamped, so dragging beyond either end stops at 0 or 1.
        fraction = Math.max(0f, Math.min(1f, value));
        requestLayout();
        if (onSwitchListener != null) {
            int hidden = contentHeight - visibleHeight();
            // top is the hidden height and bottom the full height; the first argument is opened,
            // which during drags and animations still holds the state from before the switch.
            onSwitchListener.onSwitching(opened, contentHeight, hidden, contentHeight);
        }
    }

    public void open(final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so an interrupted drag or animation continues from
        // where it stopped; the duration is 300 ms whatever the distance.
        animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel; this flag keeps a cancelled animation from
            // changing opened or calling onSwitched.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                opened = open;
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitched(open);
                }
            }
        });
        animator.start();
    }

    /**
     * 手柄的触摸：拖动时跟随手指，松手时过半则打开否则关闭；没有拖动时当作点击，切换开关
     */
    public void handTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                downY = event.getRawY();
                downFraction = fraction;
                break;
            case MotionEvent.ACTION_MOVE:
                if (contentHeight > 0) {
                    // Each pixel of movement is a share of the content height: from fraction 0,
                    // moving 150 px down over content 600 gives 0.25, and moving up closes.
                    setFraction(downFraction + (event.getRawY() - downY) / contentHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(event.getRawY() - downY);
                // Movement within the touch slop counts as a tap and toggles the menu;
                // ACTION_CANCEL takes the same path as ACTION_UP.
                if (moved < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    open(!opened);
                } else {
                    // Releasing past half opens the menu, otherwise it closes; exactly 0.5 closes.
                    open(fraction > 0.5f);
                }
                break;
            default:
                break;
        }
    }
}
