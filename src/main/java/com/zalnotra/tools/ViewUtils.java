package com.zalnotra.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** View helpers. */
public class ViewUtils {

    /** Draws the view as it is laid out into a bitmap (1x1 when it has no size yet). */
    public static Bitmap viewConversionBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
