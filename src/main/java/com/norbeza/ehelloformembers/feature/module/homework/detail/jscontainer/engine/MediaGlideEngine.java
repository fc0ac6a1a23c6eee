/*
 * Loads a local image file into an ImageView through Glide, with placeholder and error drawables,
 * as the image engine for the media picker. One overload starts the request from a Context and the
 * other from a Fragment, so Glide ties the request to that owner's lifecycle.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mingyuechunqiu.mediapicker.framework.ImageEngine;

import java.io.File;

public class MediaGlideEngine implements ImageEngine {

    @Override
    public void showImage(Context context, File file, int placeholderResId, int errorResId, ImageView imageView) {
        // A null context, file or view ends the call without loading, so the view keeps whatever
        // it already showed and gets neither the placeholder nor the error image.
        if (context == null || file == null || imageView == null) {
            return;
        }
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions().placeholder(placeholderResId)
                        .error(errorResId))
                .into(imageView);
    }

    @Override
    public void showImage(Fragment fragment, File file, int placeholderResId, int errorResId, ImageView imageView) {
        if (fragment == null || file == null || imageView == null) {
            return;
        }
        // Binding to the fragment rather than its context lets Glide cancel the load when the
        // fragment stops or is destroyed.
        Glide.with(fragment)
                .load(file)
                .apply(new RequestOptions().placeholder(placeholderResId)
                        .error(errorResId))
                .into(imageView);
    }

}
