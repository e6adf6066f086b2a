/*
 * Drives two RvSlideLayout rows inside a real RecyclerView with hand-made touch events, to check
 * that a long enough swipe opens a row's menu and that touching another row closes it. Rows is
 * both the adapter and the MenuHolder, and its two fields record what the slide layouts report to
 * it. The test reads those fields after each gesture. Events are dispatched straight to each row's
 * view, so they must come in gesture order: DOWN, then MOVEs, then UP.
 */
package com.jaldelia.jaldelia.adapter.messge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RvSlideLayoutTest {

    /** 与 ContactsAdapter 相同的开关记录 */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RvSlideLayout.MenuHolder<RvSlideLayout> {
        /**
         * The row currently being dragged, or null once no drag is in progress.
         */
        RvSlideLayout scrolling;
        /**
         * The row whose menu was last reported open, or null after closeOpenMenu has closed it.
         */
        RvSlideLayout open;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row holds a horizontal LinearLayout with a 600px content view and a 150px menu
            // view. The row itself is only 600px wide, so the menu starts outside the visible area
            // and a swipe must slide it in.
            RvSlideLayout slide = new RvSlideLayout(parent.getContext());
            LinearLayout wrapper = new LinearLayout(parent.getContext());
            wrapper.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(600, 100));
            wrapper.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(150, 100));
            slide.addView(wrapper);
            slide.setLayoutParams(new RecyclerView.LayoutParams(600, 100));
            return new RecyclerView.ViewHolder(slide) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Two rows of 100px fit easily in the 400px-tall list, so both rows are laid out and
            // getChildAt can reach them.
            return 2;
        }

        public void setScrollingMenu(RvSlideLayout menu) {
            scrolling = menu;
        }

        public RvSlideLayout getScrollingMenu() {
            return scrolling;
        }

        /**
         * Acts only if the held row is still open. It then forgets that row, so a second call does
         * nothing.
         */
        public void closeOpenMenu() {
            if (open != null && open.isOpen()) {
                open.closeMenu();
                open = null;
            }
        }

        public void holdOpenMenu(RvSlideLayout menu) {
            open = menu;
        }
    }

    @Test
    public void dragPastHalfTheMenuOpensItAndTouchingAnotherRowClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        list.setAdapter(rows);
        activity.setContentView(list);
        // The list is measured and laid out by hand so its children exist right away, without
        // waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 400);
        RvSlideLayout first = (RvSlideLayout) list.getChildAt(0);
        RvSlideLayout second = (RvSlideLayout) list.getChildAt(1);

        // A drag from x=500 to x=300 moves 200px left, more than half of the 150px menu (75px), so
        // the row should settle open on UP.
        touch(first, MotionEvent.ACTION_DOWN, 500);
        touch(first, MotionEvent.ACTION_MOVE, 450);
        touch(first, MotionEvent.ACTION_MOVE, 300);
        touch(first, MotionEvent.ACTION_UP, 300);
        assertTrue(first.isOpen());
        assertSame(first, rows.open);
        // The scrolling record is cleared once the gesture has ended.
        assertNull(rows.scrolling);

        // The DOWN on the second row alone must close the first row's menu, before any movement.
        touch(second, MotionEvent.ACTION_DOWN, 500);
        assertFalse(first.isOpen());
        // A 20px drag is well under the 75px half-menu threshold.
        touch(second, MotionEvent.ACTION_MOVE, 480);
        touch(second, MotionEvent.ACTION_UP, 480);
        assertFalse("a short drag springs back", second.isOpen());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y=50 is the vertical middle of a 100px row. The down time and the event time are both
        // now, and metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool after dispatch.
        event.recycle();
    }
}
