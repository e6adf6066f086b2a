/*
 * Checks SlidingMenuVertical's open and close logic by calling its handTouch directly with
 * synthetic events. A tap with no movement toggles the menu open to its 400 px content height. An
 * upward drag shorter than half that height falls back open, and a longer one closes it to 0.
 * After each gesture the main looper is run forward one second so the animation ends and
 * onSwitched reports the final state.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical.SlidingMenuVertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingMenuVerticalTest {

    @Test
    public void handleTapTogglesAndAShortDragFallsBackClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingMenuVertical menu = new SlidingMenuVertical(activity);
        // The one child is 400 px tall, which sets the opened height checked below.
        menu.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final boolean[] switched = new boolean[1];
        menu.setOnSwitchListener(new SlidingMenuVertical.OnSwitchListener() {
            @Override
            public void onSwitching(boolean isOpen, int content, int top, int bottom) {
            }

            @Override
            public void onSwitched(boolean isOpen) {
                // Only the last reported state is kept.
                switched[0] = isOpen;
            }
        });

        // Down and up at the same y without a move count as a tap, which toggles the closed menu
        // open.
        touch(menu, MotionEvent.ACTION_DOWN, 0);
        touch(menu, MotionEvent.ACTION_UP, 0);
        settle();
        assertTrue(menu.isOpened());
        assertTrue(switched[0]);
        assertEquals(400, menu.getHeight());

        // 上拉不到一半松手：回到打开
        touch(menu, MotionEvent.ACTION_DOWN, 500);
        touch(menu, MotionEvent.ACTION_MOVE, 400);
        touch(menu, MotionEvent.ACTION_UP, 400);
        settle();
        assertTrue(menu.isOpened());
        // 上拉超过一半：关闭
        touch(menu, MotionEvent.ACTION_DOWN, 500);
        touch(menu, MotionEvent.ACTION_MOVE, 200);
        touch(menu, MotionEvent.ACTION_UP, 200);
        settle();
        assertFalse(menu.isOpened());
        assertEquals(0, menu.getHeight());
    }

    private static void touch(SlidingMenuVertical menu, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, y, 0);
        // Events go straight to handTouch, skipping the view's own dispatch, so hit testing and
        // interception play no part.
        menu.handTouch(event);
        // Each event is returned to the pool once handled, since it is not used again.
        event.recycle();
    }

    private static void settle() {
        // Moves the paused main looper's clock forward so posted animation steps run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
