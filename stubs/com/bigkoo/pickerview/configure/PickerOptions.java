package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's PickerOptions, which no registry serves: what a builder
 * collects for the picker it builds. A colour left null keeps the platform's own.
 */
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public Integer textColorTitle;
    public Integer textColorConfirm;
    public Integer textColorCancel;
    public Integer bgColorTitle;
    public Integer bgColorWheel;
    public Integer textColorCenter;
    public Integer textColorOut;
    public Integer dividerColor;

    public boolean cancelable = true;
    public boolean isDialog;
    public boolean cyclic;
    public boolean isCenterLabel = true;

    /** Year, month, day, hour, minute, second: which wheels the time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;

    public int option1;
    public int option2;
    public int option3;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
