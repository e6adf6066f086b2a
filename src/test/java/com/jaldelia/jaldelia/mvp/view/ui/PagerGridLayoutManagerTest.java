/*
 * Checks PagerGridLayoutManager with PagerGridSnapHelper: items fill each page row by row, and a
 * fling or drag snaps to a whole page. The test lays out 8 items at 2 rows by 3 columns in a 600
 * by 400 box, so each cell is 200 by 200 and there are two pages of 6 and 2. After a small scroll
 * it asks the snap helper where flings and releases end, then scrolls far to check that scrolling
 * stops after one page.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridSnapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerGridLayoutManagerTest {

    @Test
    public void itemsFillPagesRowByRowAndFlingsSnapToTheNextOrSamePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        // Two rows by three columns gives six items per page, paged sideways.
        PagerGridLayoutManager manager = new PagerGridLayoutManager(2, 3, PagerGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 600, 400);

        View fifth = manager.findViewByPosition(5);
        // Position 5 is row 1, column 2 of the first page: left 2×200, top 1×200.
        assertEquals(400, fifth.getLeft());
        assertEquals(200, fifth.getTop());
        // Position 6 starts page two, which sits past the 600 px width and is not laid out.
        assertNull("second page is off screen", manager.findViewByPosition(6));

        recyclerView.scrollBy(100, 0);
        // A fast fling to the right lands on the first item of the next page, 6; a fling to the
        // left from inside page one returns to 0.
        assertEquals(6, snapHelper.findTargetSnapPosition(manager, 2000, 0));
        assertEquals(0, snapHelper.findTargetSnapPosition(manager, -2000, 0));
        // Only 100 px of 600 has been scrolled, less than half a page, so releasing snaps back by
        // -100.
        assertEquals(-100, snapHelper.calculateDistanceToFinalSnap(manager, snapHelper.findSnapView(manager))[0]);

        // 最后一页只有两个：最多滚动一页
        recyclerView.scrollBy(5000, 0);
        // Scrolling is clamped to the last page even though 5000 px were asked for, so page two's
        // items start at 0 and 200.
        assertEquals(0, manager.findViewByPosition(6).getLeft());
        assertEquals(200, manager.findViewByPosition(7).getLeft());
    }
}
