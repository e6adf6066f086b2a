package com.contrarywind.interfaces;

/**
 * Stand-in for the WheelView library's IPickerViewData (used by Android-PickerView), which no
 * registry serves: a row that gives the text a picker column shows for it.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
