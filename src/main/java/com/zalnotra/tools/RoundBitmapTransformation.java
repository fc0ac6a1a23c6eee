/*
 * Glide passes in the decoded bitmap, and it is painted through a shader into a pooled bitmap of
 * the same size, limited to a rounded rectangle. Both radii feed the disk cache key, equals and
 * hashCode. Glide therefore treats two instances with equal radii as the same transformation.
 */
package com.zalnotra.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation rounding a picture's corners by the given radii (px). */
public class RoundBitmapTransformation extends BitmapTransformation {

    private final float radiusX;
    private final float radiusY;

    public RoundBitmapTransformation(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size, not outWidth and outHeight. Nothing is drawn outside
        // the rounded corners.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels, but the rectangle matches the source exactly, so only the
        // source itself ends up painted.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()),
                radiusX, radiusY, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name plus both radii, for example
        // "RoundBitmapTransformation10.0,10.0". Images cached with other radii are therefore not
        // reused.
        messageDigest.update(("RoundBitmapTransformation" + radiusX + "," + radiusY).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundBitmapTransformation && ((RoundBitmapTransformation) o).radiusX == radiusX
                && ((RoundBitmapTransformation) o).radiusY == radiusY;
    }

    @Override
    public int hashCode() {
        return ("RoundBitmapTransformation" + radiusX + "," + radiusY).hashCode();
    }
}
