/*
 * Turns millisecond timestamps into display strings. The two relative formatters first count
 * calendar days between the timestamp and today, then choose a today, yesterday, this-year or
 * full-date pattern. The string overloads parse server values and return text that is not a number
 * unchanged.
 */
package com.jaldelia.jaldelia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳的显示格式
 */
public class TimeUtils {

    /**
     * 会话列表：今天 "HH:mm"，昨天 "昨天"，今年 "MM-dd"，更早 "yyyy-MM-dd"
     */
    public static String converTime(long time) {
        // A timestamp later than today gives a negative count, which falls through to the
        // same-year or full-date pattern.
        int days = daysAgo(time);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天";
        } else if (sameYear(time)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * 聊天记录：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public static String converTimeMillon(long time) {
        int days = daysAgo(time);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", time);
        } else if (sameYear(time)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 年月日时分，与 DateUtil.dateToString 相同
     */
    public static String getSMillon(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 服务端的毫秒字符串，格式同 getSMillon(long)；不是数字时原样返回
     */
    public static String getSMillon(String time) {
        try {
            return getSMillon(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * 服务端的毫秒字符串转为年月日时分秒；不是数字时原样返回
     */
    public static String getMillon(String time) {
        try {
            return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 距今天相差的自然日数，今天为 0，昨天为 1
     */
    private static int daysAgo(long time) {
        // Both calendars are cut to local midnight so that only the calendar day counts: 23:59
        // yesterday and 00:01 today are one day apart.
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        for (Calendar c : new Calendar[]{today, day}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs days that are 23 or 25 hours long at
        // daylight-saving changes: 23 hours gives 0.958, which rounds to 1.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    private static boolean sameYear(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Compares the calendar year in the default time zone, so any day of an earlier year gets
        // the full yyyy-MM-dd form.
        return day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
