package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView, which no registry serves: one to three
 * linked wheels, the second showing the sub-list of the first's choice and the third that of the
 * second's. Rows show getPickerViewText() when they are IPickerViewData, else their text.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    /**
     * The wheels are the platform's NumberPicker widgets, unlike the library, which draws its own
     * WheelView.
     */
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel(null);
        wheel2 = options2Items == null ? null : addWheel(null);
        wheel3 = options3Items == null ? null : addWheel(null);
        // A new choice in the first or second wheel refills the wheels after it from their start.
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mPickerOptions.option1 = wheel1.getValue();
                mPickerOptions.option2 = picker == wheel1 ? 0 : wheel2.getValue();
                mPickerOptions.option3 = 0;
                fillWheels();
            }
        };
        wheel1.setOnValueChangedListener(relink);
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(relink);
        }
        fillWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (wheel1 != null) {
            fillWheels();
        }
    }

    private void fillWheels() {
        setWheelTexts(wheel1, texts(options1Items), mPickerOptions.option1);
        int i1 = wheel1.getValue();
        List<T> second = options2Items != null && i1 < options2Items.size() ? options2Items.get(i1) : null;
        if (wheel2 != null) {
            setWheelTexts(wheel2, texts(second), mPickerOptions.option2);
        }
        if (wheel3 != null) {
            int i2 = wheel2 == null ? 0 : wheel2.getValue();
            List<List<T>> thirds = i1 < options3Items.size() ? options3Items.get(i1) : null;
            List<T> third = thirds != null && i2 < thirds.size() ? thirds.get(i2) : null;
            setWheelTexts(wheel3, texts(third), mPickerOptions.option3);
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            if (item instanceof IPickerViewData) {
                texts[i] = ((IPickerViewData) item).getPickerViewText();
            } else {
                texts[i] = item == null ? "" : item.toString();
            }
        }
        return texts;
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener != null && wheel1 != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), submit);
        }
    }
}
