package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView's OnTimeSelectListener (not served here): v is the view passed to show(View), here always null. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
