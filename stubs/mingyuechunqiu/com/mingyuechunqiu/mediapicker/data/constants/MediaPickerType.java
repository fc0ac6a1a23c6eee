package com.mingyuechunqiu.mediapicker.data.constants;

/**
 * Stand-in for MediaPicker's MediaPickerType (not served here): the kinds of media to pick.
 */
public class MediaPickerType {

    public static final int TYPE_VIDEO = 2;
}
