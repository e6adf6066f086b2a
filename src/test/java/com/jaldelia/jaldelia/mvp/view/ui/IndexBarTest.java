/*
 * Checks the contact index: IndexBar sorts the bound list by pinyin initial, builds its letter
 * column from the letters present, and scrolls the shared LinearLayoutManager when a letter is
 * touched. TitleItemDecoration reads the same sorted list to put a title gap only above the first
 * row of each letter group. A recording subclass of the manager captures the scroll targets. Fixed
 * layout sizes make the letter hit test predictable.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexBarTest {

    @Test
    public void namesAreSortedByPinyinAndATouchedLetterScrollsToItsGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<GrideBean> users = new ArrayList<>();
        // Chinese, Latin and digit-only names cover the three kinds of initial, with the digits
        // going to "#".
        for (String name : new String[]{"张三", "Bob", "李四", "123", "阿明", "刘备"}) {
            GrideBean bean = new GrideBean();
            bean.setName(name);
            users.add(bean);
        }
        final List<Integer> scrolledTo = new ArrayList<>();
        // Records each position the index bar scrolls to, then still performs the real scroll.
        LinearLayoutManager manager = new LinearLayoutManager(activity) {
            @Override
            public void scrollToPositionWithOffset(int position, int offset) {
                scrolledTo.add(position);
                super.scrollToPositionWithOffset(position, offset);
            }
        };
        IndexBar indexBar = new IndexBar(activity);
        TextView hint = new TextView(activity);
        // The setters chain. setmSourceDatas sorts the given list in place, which is why the
        // assertions below read users directly.
        indexBar.setmPressedShowTextView(hint).setNeedRealIndex(true).setmLayoutManager(manager).setmSourceDatas(users);

        List<String> names = new ArrayList<>();
        for (GrideBean bean : users) {
            names.add(bean.getName());
        }
        // 阿明 is A, Bob is B, 李四 and 刘备 are both L (li before liu), 张三 is Z, and 123 falls into "#"
        // at the end.
        assertEquals(Arrays.asList("阿明", "Bob", "李四", "刘备", "张三", "123"), names);
        // With the real index on, only letters that occur are listed, so the bar has five entries.
        assertEquals(Arrays.asList("A", "B", "L", "Z", "#"), indexBar.getIndexDatas());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        // The decoration shares the users list, so its group titles follow the order just sorted.
        list.addItemDecoration(new TitleItemDecoration(activity, users));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Rows are 100 px tall so the first five rows of the 500 px list are laid out and
                // findViewByPosition can return them.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.addView(list, new LinearLayout.LayoutParams(600, 500));
        // The index bar is 500 px tall, so each of the five letters gets a 100 px band.
        root.addView(indexBar, new LinearLayout.LayoutParams(50, 500));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 650, 500);

        // 同组的第二项（刘备）上方没有标题
        Rect offsets = new Rect();
        // Position 2 is 李四, the first L, so it gets a top offset for the title; position 3, 刘备,
        // continues the group and gets none.
        manager.calculateItemDecorationsForChild(manager.findViewByPosition(2), offsets);
        int title = offsets.top;
        manager.calculateItemDecorationsForChild(manager.findViewByPosition(3), offsets);
        assertEquals(0, offsets.top);
        assertEquals(true, title > 0);

        // 五个字母各占 100 像素：按在 y=350 落在第四个字母 Z
        long now = SystemClock.uptimeMillis();
        // y=350 falls in the band from 300 to 400, index 3 of A, B, L, Z, #, which is Z.
        indexBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 25, 350, 0));
        assertEquals("Z", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Z's group starts at 张三, sorted position 4, and only one scroll is requested.
        assertEquals(Arrays.asList(4), scrolledTo);
        indexBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 25, 350, 0));
        // Lifting the finger hides the hint again.
        assertEquals(View.GONE, hint.getVisibility());
    }
}
