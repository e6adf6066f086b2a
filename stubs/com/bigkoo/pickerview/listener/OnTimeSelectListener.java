package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener, which no registry serves: gets the
 * chosen date.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
