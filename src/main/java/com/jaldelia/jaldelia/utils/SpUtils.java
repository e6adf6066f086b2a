/*
 * Stores and reads string and int values in the app's private SharedPreferences file "netcatch",
 * always through the application context. Writes use commit, which saves synchronously on the
 * calling thread.
 */
package com.jaldelia.jaldelia.utils;

import android.content.Context;

import com.jaldelia.jaldelia.app.JaldeLiaApp;

public class SpUtils {


    private static String name = "netcatch";

    public static void saveData(String key, String value) {
        JaldeLiaApp.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key,value).commit();

    }
    public static void saveData(String key, int value) {
        JaldeLiaApp.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key,value).commit();

    }

    public static String readData(String key) {
        // Missing keys read as an empty string here and as 0 in readIntData, so a stored 0 cannot
        // be told apart from an absent key.
        String data = JaldeLiaApp.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
        return data;
    }
    public static int readIntData(String key) {
        int data = JaldeLiaApp.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
        return data;
    }

}
