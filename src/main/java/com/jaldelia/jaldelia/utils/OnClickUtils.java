/*
 * Debounces clicks across the whole app through one shared timestamp: a call within 500 ms of the
 * last accepted click counts as a repeat.
 */
package com.jaldelia.jaldelia.utils;

public class OnClickUtils {
    private static long lastClickTime;
    //判断两次点击的间隔，如果小于500，则认为是多次无效点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
