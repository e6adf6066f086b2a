/*
 * Makes the app follow the system's dark or light setting. setDefaultNightMode applies to the
 * whole process, not to one activity.
 */
package com.jaldelia.jaldelia.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 深色模式
 */
public class DarkModeUtils {

    /**
     * App 跟随系统的深色/浅色设置
     */
    public static void applySystemMode(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
