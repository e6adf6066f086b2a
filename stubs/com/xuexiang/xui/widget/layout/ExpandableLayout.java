package com.xuexiang.xui.widget.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Stand-in for XUI's ExpandableLayout, which no registry serves: a frame whose height is its
 * content's times the expansion fraction (0 collapsed, 1 expanded), animated between the two and
 * reported to a listener with the state.
 */
public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionChangedListener {
        void onExpansionChanged(float expansionFraction, int state);
    }

    private static final long DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private Interpolator interpolator;
    private ValueAnimator animator;
    private OnExpansionChangedListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are not read here, so the layout always starts collapsed, grows only in
        // height and animates for 300 ms, whereas the library reads its expanded state, duration
        // and orientation from layout attributes.
        setVisibility(GONE);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionChangedListener(OnExpansionChangedListener listener) {
        this.listener = listener;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = expand ? 1 : 0;
        if (!animate) {
            setExpansion(target, expand ? State.EXPANDED : State.COLLAPSED);
            return;
        }
        final int movingState = expand ? State.EXPANDING : State.COLLAPSING;
        final int endState = expand ? State.EXPANDED : State.COLLAPSED;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        // With no interpolator set, the animator's own default curve applies, unlike the library,
        // whose default is a fast-out-slow-in curve.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                boolean done = animation.getAnimatedFraction() >= 1f;
                setExpansion(done ? (endState == State.EXPANDED ? 1 : 0) : value, done ? endState : movingState);
            }
        });
        animator.start();
    }

    private void setExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        setVisibility(state == State.COLLAPSED && expansion == 0 ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpansionChanged(expansion, state);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The overshoot of some interpolators may pass 1; the height never goes below 0.
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * Math.max(0, expansion)));
    }
}
