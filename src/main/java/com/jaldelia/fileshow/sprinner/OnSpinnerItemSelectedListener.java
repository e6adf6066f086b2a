/*
 * Called by NiceSpinner only after a user picks a row from its popup.
 */
package com.jaldelia.fileshow.sprinner;

import android.view.View;

/**
 * 下拉框选中回调，position 为数据源中的下标
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
