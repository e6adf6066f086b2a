package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Stand-in for Android-PickerView's BasePickerView, which no registry serves: a dialog with a
 * title bar (cancel, title, submit) over a row of wheels. Submit hands the choice on through
 * returnData() and closes the dialog; cancel only closes it.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheelsLayout;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        if (pickerOptions.bgColorTitle != null) {
            titleBar.setBackgroundColor(pickerOptions.bgColorTitle);
        }
        Button cancel = new Button(context);
        cancel.setText(pickerOptions.textContentCancel);
        if (pickerOptions.textColorCancel != null) {
            cancel.setTextColor(pickerOptions.textColorCancel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(pickerOptions.textContentTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeTitle);
        if (pickerOptions.textColorTitle != null) {
            title.setTextColor(pickerOptions.textColorTitle);
        }
        Button submit = new Button(context);
        submit.setText(pickerOptions.textContentConfirm);
        if (pickerOptions.textColorConfirm != null) {
            submit.setTextColor(pickerOptions.textColorConfirm);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar);

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        if (pickerOptions.bgColorWheel != null) {
            wheelsLayout.setBackgroundColor(pickerOptions.bgColorWheel);
        }
        root.addView(wheelsLayout);

        // This stub always shows the picker in a Dialog, with isDialog false only moving it to the
        // bottom at full width, while the library attaches the non-dialog picker to the activity's
        // decor view instead.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(pickerOptions.cancelable);
        Window window = dialog.getWindow();
        if (window != null && !pickerOptions.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Hands the current choice to the listener.
     */
    protected abstract void returnData(View submit);

    /**
     * A wheel added to the row, styled from the options, with an optional label beside it.
     */
    protected NumberPicker addWheel(String sideLabel) {
        Context context = mPickerOptions.context;
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size reach the wheels only from API 29 here, and one colour serves all
        // rows, while the library's own wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            Integer color = mPickerOptions.textColorCenter != null ? mPickerOptions.textColorCenter : mPickerOptions.textColorOut;
            if (color != null) {
                wheel.setTextColor(color);
            }
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mPickerOptions.textSizeContent, context.getResources().getDisplayMetrics()));
        }
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (sideLabel != null && !sideLabel.isEmpty()) {
            TextView label = new TextView(context);
            label.setText(sideLabel);
            wheelsLayout.addView(label);
        }
        return wheel;
    }

    /**
     * Shows the given texts on a wheel (one blank row when there are none) and keeps the
     * selection within them.
     */
    protected void setWheelTexts(NumberPicker wheel, String[] texts, int selected) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    /**
     * Never null in this stub, while the library creates its dialog only in dialog mode and
     * returns null otherwise.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
