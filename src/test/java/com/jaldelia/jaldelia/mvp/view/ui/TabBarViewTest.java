/*
 * Checks TabBarView: a tapped tab is offered to the listener, which can keep the current selection
 * by returning true, and each tab's unread badge caps large counts and hides at zero.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.Tab;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.TabBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabBarViewTest {

    @Test
    public void tapSwitchesTabUnlessTheListenerKeepsItAndBadgesCap() {
        TabBarView bar = new TabBarView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        bar.setTab(Arrays.asList(new Tab("消息", android.R.drawable.star_off, android.R.drawable.star_on),
                new Tab("审批", android.R.drawable.star_off, android.R.drawable.star_on),
                new Tab("我的", android.R.drawable.star_off, android.R.drawable.star_on)));
        // The bar starts with tab 0 selected.
        bar.setNormalFocusIndex(0);
        final List<Integer> asked = new ArrayList<>();
        // Returning true vetoes the switch; here only tab 2 is vetoed, and every asked index is
        // recorded.
        bar.setOnTabChangeListener((v, index) -> {
            asked.add(index);
            return index == 2;
        });

        // The listener returns false for tab 1, so the selection moves to 1.
        bar.getChildAt(1).performClick();
        assertEquals(1, bar.getSelectedIndex());
        bar.getChildAt(2).performClick();
        assertEquals("listener returned true: selection stays", 1, bar.getSelectedIndex());
        // The listener was asked for both taps, including the vetoed one.
        assertEquals(Arrays.asList(1, 2), asked);

        // The badge is the second child of each tab's item group.
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
        // Counts over 99 show "99+".
        bar.setUnreadNum(0, 120);
        assertEquals("99+", badge.getText().toString());
        bar.setUnreadNum(0, 7);
        assertEquals("7", badge.getText().toString());
        // A zero count hides the badge instead of showing "0".
        bar.setUnreadNum(0, 0);
        assertTrue(badge.getVisibility() != TextView.VISIBLE);
    }
}
