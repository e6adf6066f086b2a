/*
 * Builder collects the settings and show() adds the view to the decor view, recording it in a
 * static map keyed by tag that dismiss() reads and clears; a float shown without a tag is keyed by
 * the activity's class name, so one such float is allowed per activity class.
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for EasyFloat, which no registry serves: shows a view floating over the current
 * activity's content (added to its window's decor view) at the given gravity and offset, and
 * removes it again by tag. A tag already showing is not shown twice. Floats here are not
 * draggable.
 */
public final class EasyFloat {

    private static final Map<String, View> FLOATS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Removes the float with this tag, if it is showing.
     */
    public static void dismiss(String tag) {
        View view = FLOATS.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private View layout;
        private SidePattern sidePattern;
        private String tag;
        private int gravity = Gravity.START | Gravity.TOP;
        private int offsetX;
        private int offsetY;
        private boolean widthMatch;
        private boolean heightMatch;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(View layout) {
            this.layout = layout;
            return this;
        }

        /**
         * The show pattern is ignored in this stub, unlike EasyFloat, where it chooses whether the
         * float stays over the current activity only or across the app.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayoutChangedGravity(int layoutChangedGravity) {
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public void show() {
            String key = tag == null ? activity.getClass().getName() : tag;
            if (FLOATS.containsKey(key)) {
                Log.w("EasyFloat", "float already showing: " + key);
                return;
            }
            int vertical = sidePattern == SidePattern.TOP ? Gravity.TOP : (gravity & Gravity.VERTICAL_GRAVITY_MASK);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | vertical);
            params.leftMargin = offsetX;
            params.topMargin = offsetY;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, params);
            FLOATS.put(key, layout);
        }
    }
}
