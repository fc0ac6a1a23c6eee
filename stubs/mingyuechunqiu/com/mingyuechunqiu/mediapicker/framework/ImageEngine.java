package com.mingyuechunqiu.mediapicker.framework;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Stand-in for MediaPicker's ImageEngine (not served here): how a picker screen loads a local
 * image file into a view, implemented by the app.
 */
public interface ImageEngine {

    void showImage(Context context, File file, int placeholderResId, int errorResId, ImageView imageView);

    void showImage(Fragment fragment, File file, int placeholderResId, int errorResId, ImageView imageView);
}
