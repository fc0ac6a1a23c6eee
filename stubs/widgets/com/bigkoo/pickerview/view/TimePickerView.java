package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served here): year, month and day wheels
 * kept inside the range date (default 1900-01-01 to 2100-12-31); confirm returns that day at
 * 00:00 as a Date.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Android's NumberPicker wheels stand in for the library's own WheelView. Only year, month and
     * day are shown, while the library can also show hours, minutes and seconds when set up for
     * them.
     */
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final LinearLayout mWheels;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        mStart = pickerOptions.startDate != null ? pickerOptions.startDate : dayOf(1900, 0, 1);
        mEnd = pickerOptions.endDate != null ? pickerOptions.endDate : dayOf(2100, 11, 31);
        mYear = new NumberPicker(context);
        mMonth = new NumberPicker(context);
        mDay = new NumberPicker(context);
        mWheels = new LinearLayout(context);
        mWheels.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mWheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        mYear.setValue(date.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> updateRanges();
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** Limits the month and day wheels to the range for the chosen year and month. */
    private void updateRanges() {
        int year = mYear.getValue();
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        mMonth.setMinValue(startYear ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(endYear ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int month = mMonth.getValue();
        int maxDay = dayOf(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setMinValue(startYear && month == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1);
        mDay.setMaxValue(endYear && month == mEnd.get(Calendar.MONTH) + 1
                ? Math.min(maxDay, mEnd.get(Calendar.DAY_OF_MONTH)) : maxDay);
    }

    @Override
    protected View getWheelsView() {
        return mWheels;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(
                    dayOf(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue()).getTime(), null);
        }
    }
}
