/*
 * Fragment setup hooks, matching the activity ones apart from network-error handling.
 */
package com.jaldelia.mvp.view;

import android.os.Bundle;

public interface IFragment {
    void initView();
    void initData();
    void inject();
    void startPage(Bundle bundle, Class clazz);
    int bindLayout();
}
