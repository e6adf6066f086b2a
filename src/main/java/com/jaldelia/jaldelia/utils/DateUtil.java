/*
 * Formats picker dates in the default locale. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between threads.
 */
package com.jaldelia.jaldelia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择器结果的显示格式
 */
public class DateUtil {

    /**
     * 年月日时分，例如 2024-03-05 09:07
     */
    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 年月，例如 2024-03
     */
    public static String dateToMoth(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }
}
