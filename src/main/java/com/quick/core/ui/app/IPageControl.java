/*
 * Gives H5 page code access to the hosting activity and fragment.
 */
package com.quick.core.ui.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 承载 H5 页面的原生页面
 */
public interface IPageControl {

    Activity getActivity();

    Fragment getFragment();
}
