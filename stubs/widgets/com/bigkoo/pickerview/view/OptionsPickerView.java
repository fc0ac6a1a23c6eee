package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served here): one wheel per level given
 * to setPicker (items shown by toString()), the second level following the first; confirm returns
 * the chosen indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    /**
     * Android's NumberPicker stands in for the library's own WheelView here.
     */
    private final NumberPicker mOptions1;
    private final NumberPicker mOptions2;
    private final LinearLayout mWheels;
    private List<List<T>> mOptions2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mOptions1 = new NumberPicker(context);
        mOptions2 = new NumberPicker(context);
        mWheels = new LinearLayout(context);
        mWheels.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{mOptions1, mOptions2}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mWheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mOptions1.setOnValueChangedListener((picker, oldVal, newVal) -> showSecondLevel());
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions2Items = options2Items;
        setItems(mOptions1, options1Items);
        mOptions2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        showSecondLevel();
    }

    private void showSecondLevel() {
        if (mOptions2Items == null) {
            return;
        }
        int index = mOptions1.getValue();
        setItems(mOptions2, index < mOptions2Items.size() ? mOptions2Items.get(index) : null);
    }

    private static <T> void setItems(NumberPicker picker, List<T> items) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    @Override
    protected View getWheelsView() {
        return mWheels;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int options2 = mOptions2Items == null ? 0 : mOptions2.getValue();
            // The third index is always 0 because this stub has only two wheels. The library links
            // up to three levels.
            mPickerOptions.optionsSelectListener.onOptionsSelect(mOptions1.getValue(), options2, 0, null);
        }
    }
}
