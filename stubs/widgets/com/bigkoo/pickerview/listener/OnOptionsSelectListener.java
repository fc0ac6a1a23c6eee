package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView's OnOptionsSelectListener (not served here): the chosen index of each level (0 for an unused level). */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
