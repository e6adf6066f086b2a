/*
 * Builds a horizontal bottom bar in code from a list of Tab values; each item is an icon over a
 * title, with an unread badge laid over it. setTab rebuilds every item and fills four parallel
 * lists, so index i in tabs, icons, titles and badges always refers to the same item. A click
 * offers its index to the listener, which can veto the change; otherwise the selection moves and
 * refresh repaints all items. Badges change only through setUnreadNum.
 */
package com.jaldelia.jaldelia.mvp.view.ui.tabbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：图标、标题、选中状态和未读角标
 */
public class TabBarView extends LinearLayout {
    /**
     * Kept in step with icons, titles and badges, which createItem appends to in the same order.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    /**
     * -1 means nothing is selected, so refresh draws every item in its normal state.
     */
    private int selectedIndex = -1;
    private OnTabChangeListener onTabChangeListener;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTab(List<Tab> list) {
        // Views and lists are cleared together, so a second call replaces the bar instead of
        // appending to it; a null list throws NullPointerException at list.size().
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            tabs.add(list.get(i));
            // Zero width with weight 1 splits the bar evenly; for example, four tabs on a 1080 px
            // bar get 270 px each.
            addView(createItem(list.get(i), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    private View createItem(Tab tab, final int index) {
        FrameLayout item = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(tab.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(getResources().getColor(R.color.tabbar_badge_text));
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        // The radius is half the 16dp height, which gives a circle at the minimum width and a pill
        // for wider text such as "99+".
        bg.setCornerRadius(dp(8));
        bg.setColor(getResources().getColor(R.color.tabbar_badge));
        badge.setBackground(bg);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With centre-horizontal gravity, the left margin shifts the badge 22dp right of centre,
        // past the icon's right edge, which is 12dp from centre.
        badgeParams.leftMargin = dp(22);
        badgeParams.topMargin = dp(2);
        item.addView(badge, badgeParams);

        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null listener that returns true blocks the switch; with no listener,
                // every click selects.
                if (onTabChangeListener != null && onTabChangeListener.onTabChanged(v, index)) {
                    return;
                }
                setNormalFocusIndex(index);
            }
        });
        return item;
    }

    /**
     * 只改变选中状态，不回调监听
     */
    public void setNormalFocusIndex(int index) {
        // There is no range check: an index outside 0..size-1 leaves every item drawn as
        // unselected.
        selectedIndex = index;
        refresh();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * 未读角标：0 及以下隐藏，超过 99 显示 99+
     */
    public void setUnreadNum(int tab, int num) {
        // Calls made before setTab, or with an out-of-range index, do nothing.
        if (tab < 0 || tab >= badges.size()) {
            return;
        }
        TextView badge = badges.get(tab);
        if (num <= 0) {
            badge.setVisibility(GONE);
        } else {
            // For example, 5 shows "5", 99 shows "99" and 100 shows "99+".
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(VISIBLE);
        }
    }

    private void refresh() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == selectedIndex;
            icons.get(i).setImageResource(selected ? tabs.get(i).getSelectedIconRes() : tabs.get(i).getNormalIconRes());
            titles.get(i).setTextColor(getResources().getColor(selected ? R.color.tabbar_text_selected : R.color.tabbar_text_normal));
            titles.get(i).setSelected(selected);
        }
    }

    private int dp(int value) {
        // The result is truncated; for example, 24dp at density 2.75 gives 66 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
