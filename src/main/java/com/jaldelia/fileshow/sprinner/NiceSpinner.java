/*
 * Text view acting as a drop-down: it keeps its own copy of the option objects, shows
 * String.valueOf of the selected one, and on tap builds a modal ListPopupWindow anchored to
 * itself. Picking a row dismisses the popup, updates the selection and text, then notifies the
 * OnSpinnerItemSelectedListener; selection through attachDataSource or setSelectedIndex never
 * notifies.
 */
package com.jaldelia.fileshow.sprinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中项，点击弹出全部选项
 */
public class NiceSpinner extends AppCompatTextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        // Falls back to the theme's textViewStyle attribute for default styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * 设置选项并选中第一项（不回调）
     */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        // Elements are copied into the internal list, so later changes to the caller's list do not
        // show until it is attached again.
        items.addAll(list);
        setSelectedIndex(0);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.onSpinnerItemSelectedListener = listener;
    }

    /**
     * 选中 position 项（不回调）
     */
    public void setSelectedIndex(int position) {
        // An out-of-range position on a non-empty list changes nothing; on an empty list the index
        // resets to 0 and the text is cleared.
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            setText(String.valueOf(items.get(position)));
        } else if (items.isEmpty()) {
            selectedIndex = 0;
            setText("");
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        // A new popup and adapter are built on every tap, so the rows always reflect the current
        // items.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                setSelectedIndex(position);
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        popup.show();
    }
}
