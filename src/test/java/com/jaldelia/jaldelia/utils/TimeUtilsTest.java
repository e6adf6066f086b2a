/*
 * Checks the chat and picker time formats in TimeUtils and DateUtil against times built on the
 * local calendar. converTime shows only the clock time for today and only the word "yesterday" for
 * yesterday, and converTimeMillon adds the time to that word. Older times show month and day, with
 * the year only outside the current year. The picker helpers must agree whether given a long or
 * its string, and a string that is already a date passes through unchanged.
 */
package com.jaldelia.jaldelia.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {

    /**
     * The day offset is applied before the hour and minute are set, and seconds and milliseconds
     * are zeroed, so results are exact minutes.
     */
    private static long todayAt(int hour, int minute, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void chatListShowsTimeTodayAndWordYesterday() {
        // 00:05 today is still "today", so only the clock time shows.
        assertEquals("00:05", TimeUtils.converTime(todayAt(0, 5, 0)));
        assertEquals("昨天", TimeUtils.converTime(todayAt(23, 59, -1)));
        assertEquals("昨天 23:59", TimeUtils.converTimeMillon(todayAt(23, 59, -1)));
    }

    @Test
    public void olderMessagesShowDateAndYearOnlyOutsideThisYear() {
        Calendar c = Calendar.getInstance();
        // A date in last year always carries the year, in both formats.
        c.set(c.get(Calendar.YEAR) - 1, Calendar.MARCH, 5, 9, 7, 0);
        assertEquals(String.format("%d-03-05", c.get(Calendar.YEAR)), TimeUtils.converTime(c.getTimeInMillis()));
        assertEquals(String.format("%d-03-05 09:07", c.get(Calendar.YEAR)), TimeUtils.converTimeMillon(c.getTimeInMillis()));

        long threeDaysAgo = todayAt(8, 30, -3);
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(threeDaysAgo);
        // Three days ago can fall in last year in early January, so the expected text is built for
        // either case.
        boolean sameYear = d.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        String day = String.format("%02d-%02d", d.get(Calendar.MONTH) + 1, d.get(Calendar.DAY_OF_MONTH));
        assertEquals(sameYear ? day : d.get(Calendar.YEAR) + "-" + day, TimeUtils.converTime(threeDaysAgo));
    }

    @Test
    public void pickerTextMatchesRangeText() {
        long t = todayAt(14, 3, -10);
        // getSMillon gives the same text as DateUtil.dateToString, whether passed a long or its
        // decimal string.
        assertEquals(DateUtil.dateToString(new Date(t)), TimeUtils.getSMillon(t));
        assertEquals(TimeUtils.getSMillon(t), TimeUtils.getSMillon(String.valueOf(t)));
        // getMillon adds ":00" seconds to the same text.
        assertEquals(DateUtil.dateToString(new Date(t)) + ":00", TimeUtils.getMillon(String.valueOf(t)));
        assertEquals(DateUtil.dateToString(new Date(t)).substring(0, 7), DateUtil.dateToMoth(new Date(t)));
        // Input that is not a number comes back unchanged.
        assertEquals("2024-01-01 08:00:00", TimeUtils.getMillon("2024-01-01 08:00:00"));
    }
}
