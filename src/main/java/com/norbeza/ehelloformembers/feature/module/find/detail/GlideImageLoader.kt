/*
 * Lets the banner library load each slide's image with Glide, passing whatever path it is given
 * straight into the target view.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .into(imageView)
    }
}
