package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Stand-in for Android-PickerView's PickerOptions (not served here): what the builders collect for the picker views. */
public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public int textSizeTitle = 18;
    public int textColorCancel = Color.BLUE;
    public int textColorConfirm = Color.BLUE;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
