/*
 * Shows a month-by-month calendar as a single RecyclerView on a seven-column grid, backed by a
 * flat list of month headers, leading blank cells and days. The constructor builds that list once,
 * attaches the adapter and scrolls so the current month's header is at the top. Taps on day cells
 * go to onDayClick. It updates the start and end dates, rebinds every cell so the range colours
 * follow, and reports a finished range through OnDateSelected as yyyy-MM-dd strings.
 */
package com.jaldelia.jaldelia.mvp.view.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期区间选择：按月排列的日历列表，前后各一年，第一次点击为开始日，第二次点击为结束日
 */
public class CalendarList extends RecyclerView {
    private static final int TYPE_MONTH = 0;
    private static final int TYPE_DAY = 1;
    /**
     * The loop in buildItems runs 2×12+1 times, so the list covers 25 months with the current one
     * in the middle.
     */
    private static final int MONTHS_AROUND = 12;

    /**
     * A day item with a null date is a blank padding cell before the first day of a month.
     */
    private final List<Item> items = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Calendar startDate;
    /**
     * Stays null until a second, valid click completes a range; cells in between are shaded only
     * while both ends are set.
     */
    private Calendar endDate;
    private OnDateSelected onDateSelected;

    public interface OnDateSelected {
        void selected(String startDate, String finishDate);
    }

    public CalendarList(@NonNull Context context) {
        this(context, null);
    }

    public CalendarList(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A month header fills all seven columns, so each month's days start on a fresh
                // row.
                return items.get(position).type == TYPE_MONTH ? 7 : 1;
            }
        });
        setLayoutManager(manager);
        // The items must be built before the adapter is set, because the span lookup and the
        // adapter read them directly.
        int current = buildItems();
        setAdapter(new CalendarAdapter());
        manager.scrollToPositionWithOffset(current, 0);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    /**
     * 生成月份标题、月初空格和每一天，返回本月标题的位置
     */
    private int buildItems() {
        Calendar month = Calendar.getInstance();
        // Day 1 with the time cleared makes every cloned day a midnight value, so equals, before
        // and after compare whole days.
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        month.add(Calendar.MONTH, -MONTHS_AROUND);
        int current = 0;
        for (int m = 0; m <= MONTHS_AROUND * 2; m++) {
            if (m == MONTHS_AROUND) {
                current = items.size();
            }
            items.add(new Item(TYPE_MONTH, (Calendar) month.clone()));
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so columns start on Sunday; a
            // month beginning on a Wednesday (4) gets 3 blank cells.
            int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < blank; i++) {
                items.add(new Item(TYPE_DAY, null));
            }
            // getActualMaximum gives 28 to 31 depending on month and year, e.g. 29 for February in
            // a leap year.
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, d);
                items.add(new Item(TYPE_DAY, day));
            }
            month.add(Calendar.MONTH, 1);
        }
        return current;
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 没有开始日、或已选完一个区间、或点在开始日之前时，重新记为开始日；否则记为结束日并回调
     */
    private void onDayClick(Calendar day) {
        // E.g. clicking the 5th sets start; clicking the 10th reports the range 5th–10th; a third
        // click starts over. Clicking the start day again gives a one-day range, because before()
        // is false for equal dates.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
            if (onDateSelected != null) {
                onDateSelected.selected(format.format(startDate.getTime()), format.format(endDate.getTime()));
            }
        }
        // Every cell is rebound, because the colours depend on both dates.
        getAdapter().notifyDataSetChanged();
    }

    private static class Item {
        final int type;
        final Calendar date;

        Item(int type, Calendar date) {
            this.type = type;
            this.date = date;
        }
    }

    private class CalendarAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    viewType == TYPE_MONTH ? 40 : 44, getResources().getDisplayMetrics());
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_MONTH ? 16 : 14);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            final Item item = items.get(position);
            // Header holders are only reused for headers because the view types differ, so
            // returning without resetting colour or listener is enough.
            if (item.type == TYPE_MONTH) {
                textView.setText(item.date.get(Calendar.YEAR) + "年" + (item.date.get(Calendar.MONTH) + 1) + "月");
                textView.setTextColor(Color.BLACK);
                return;
            }
            // A recycled day cell may still carry text, shading and a listener from an earlier
            // day, so blank cells clear all three.
            if (item.date == null) {
                textView.setText("");
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setOnClickListener(null);
                return;
            }
            textView.setText(String.valueOf(item.date.get(Calendar.DAY_OF_MONTH)));
            boolean edge = item.date.equals(startDate) || item.date.equals(endDate);
            // Covers days strictly between the two ends; the ends themselves are caught by edge
            // above.
            boolean inside = startDate != null && endDate != null
                    && item.date.after(startDate) && item.date.before(endDate);
            textView.setTextColor(edge ? Color.WHITE : Color.BLACK);
            if (edge) {
                textView.setBackgroundColor(getResources().getColor(R.color.calendar_selected));
            } else if (inside) {
                textView.setBackgroundColor(getResources().getColor(R.color.calendar_range));
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(item.date);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
