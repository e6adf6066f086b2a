package com.snow.common;

import android.content.Context;

/**
 * Stand-in for the X5 web common library's CommonLibConstant, which no registry serves: keeps the
 * settings the app gives it. setExternalNetworkIP() asks no outside address service here.
 */
public final class CommonLibConstant {

    private static final CommonLibConstant INSTANCE = new CommonLibConstant();

    private Context appContext;
    private String noNetWorkRemind;
    private String sharedPreferencesName;
    private String crashSavePath;

    private CommonLibConstant() {
    }

    public static CommonLibConstant init() {
        return INSTANCE;
    }

    public CommonLibConstant setAppContext(Context appContext) {
        this.appContext = appContext;
        return this;
    }

    public CommonLibConstant setNoNetWorkRemind(String noNetWorkRemind) {
        this.noNetWorkRemind = noNetWorkRemind;
        return this;
    }

    public CommonLibConstant setSharedPreferencesName(String sharedPreferencesName) {
        this.sharedPreferencesName = sharedPreferencesName;
        return this;
    }

    public CommonLibConstant setCrashSavePath(String crashSavePath) {
        this.crashSavePath = crashSavePath;
        return this;
    }

    public CommonLibConstant setExternalNetworkIP() {
        return this;
    }
}
