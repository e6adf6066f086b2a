/*
 * Hides the soft keyboard of an activity.
 */
package com.jaldelia.jaldelia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeybordUtil {

    /**
     * 收起当前页面的软键盘
     */
    public static void closeKeybord(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies a window token, so the hide
        // request targets the same window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
