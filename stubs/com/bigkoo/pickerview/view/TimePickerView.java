package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView, which no registry serves: a wheel for each of
 * year (1900-2100), month, day, hour, minute and second that the type shows, starting at the
 * given date or now. Fields without a wheel keep the start date's value.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar date;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        for (int i = 0; i < 6; i++) {
            if (i < pickerOptions.type.length && pickerOptions.type[i]) {
                wheels[i] = addWheel(pickerOptions.isCenterLabel ? label(i) : null);
            }
        }
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        if (wheels[0] != null) {
            wheels[0].setOnValueChangedListener(dayRange);
        }
        if (wheels[1] != null) {
            wheels[1].setOnValueChangedListener(dayRange);
        }
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        int year = Math.max(START_YEAR, Math.min(END_YEAR, date.get(Calendar.YEAR)));
        fill(0, START_YEAR, END_YEAR, year);
        fill(1, 1, 12, date.get(Calendar.MONTH) + 1);
        fill(2, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, date.get(Calendar.MINUTE));
        fill(5, 0, 59, date.get(Calendar.SECOND));
    }

    private String label(int i) {
        String[] labels = mPickerOptions.labels;
        return labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
    }

    /**
     * Wheel i shows min..max (with its label appended unless the label stands beside it).
     */
    private void fill(int i, int min, int max, int value) {
        NumberPicker wheel = wheels[i];
        if (wheel == null) {
            return;
        }
        String suffix = mPickerOptions.isCenterLabel ? "" : label(i);
        String[] texts = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            texts[v - min] = (v < 10 && i > 2 ? "0" + v : String.valueOf(v)) + suffix;
        }
        setWheelTexts(wheel, texts, value - min);
    }

    private void fillDays(int maxDay) {
        if (wheels[2] != null) {
            int day = Math.min(wheels[2].getValue() + 1, maxDay);
            fill(2, 1, maxDay, day);
        }
    }

    /**
     * The start date with each shown wheel's value put in (day clamped to the month's length).
     */
    private Calendar selected() {
        Calendar calendar = (Calendar) date.clone();
        calendar.set(Calendar.MILLISECOND, 0);
        int day = wheels[2] != null ? wheels[2].getValue() + 1 : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) {
                continue;
            }
            // Month wheel indexes are Calendar's months; the year wheel starts at START_YEAR.
            calendar.set(FIELDS[i], wheels[i].getValue() + (i == 0 ? START_YEAR : 0));
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected().getTime(), submit);
        }
    }
}
