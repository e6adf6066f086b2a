/*
 * Hooks BaseActivity calls during creation and on connectivity broadcasts; it implements only
 * startPage itself.
 */
package com.jaldelia.mvp.view;

import android.content.Context;
import android.os.Bundle;

public interface IActivity {
    void startPage(Bundle bundle, Class clazz);

    void netWorkError(Context context);

    int bindLayout();

    void initView();

    void initData();

    void inject();
}
