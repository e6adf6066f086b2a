/*
 * Drives a real CalendarList inside a Robolectric activity and taps day cells to check range
 * selection. A first tap sets the start, a second later tap closes the range and fires the
 * listener with both dates, and a tap on an earlier day restarts the selection without firing.
 * Taps are made by finding child TextViews whose text is the day number.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.ui.calendar.CalendarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarListTest {

    @Test
    public void secondTapClosesTheRangeAndAnEarlierDayStartsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        CalendarList calendar = new CalendarList(activity);
        activity.setContentView(calendar);
        // Measuring and laying out at a fixed 700 by 3000 size creates the day children so that
        // day() can find and click them.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 3000);
        final List<String> ranges = new ArrayList<>();
        // Each completed range is recorded as "start/finish", so the list size counts how many
        // times the listener fired.
        calendar.setOnDateSelected((start, finish) -> ranges.add(start + "/" + finish));

        // Dates come back as the current month prefix plus a two-digit day, so day "3" is expected
        // as month + "03".
        String month = new SimpleDateFormat("yyyy-MM-", Locale.getDefault()).format(Calendar.getInstance().getTime());
        day(calendar, "10").performClick();
        day(calendar, "12").performClick();
        assertEquals(month + "10/" + month + "12", ranges.get(0));

        // 已选完一个区间：再点的 12 号成为新的开始日，之前的 3 号又重新开始
        day(calendar, "12").performClick();
        day(calendar, "3").performClick();
        day(calendar, "5").performClick();
        // Taps 12 then 3 add nothing, because 3 is earlier than the open start 12 and replaces it;
        // 3 then 5 add the second range, giving two in all.
        assertEquals(1 + 1, ranges.size());
        assertEquals(month + "03/" + month + "05", ranges.get(1));
    }

    /** 本月（列表打开时排在最上面）的某一天 */
    private static View day(CalendarList calendar, String text) {
        // The first child whose text matches wins, and the cast requires every child scanned
        // before it to be a TextView.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView child = (TextView) calendar.getChildAt(i);
            if (text.equals(child.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no day " + text);
    }
}
