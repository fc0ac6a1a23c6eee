package com.zalnotra.viewutils;

import android.widget.RelativeLayout;

import com.zalnotra.ui.holder.VideoItemToMany;

/** Sizes a video item of the one-to-many row. */
public class LayoutSizeUilts {

    /**
     * Fits the item into the layout, which shares its width among `count` items per row of `rows`;
     * v_screen is the video's height to width ratio. A given lw and lh win.
     */
    public static void videoSize(VideoItemToMany item, RelativeLayout layout, int count, int rows, double v_screen,
                                 int lw, int lh) {
        // A count of zero or less is taken as 1, which avoids a division by zero.
        int width = lw != 0 ? lw : layout.getWidth() / Math.max(1, count);
        int height = lh != 0 ? lh : (int) (width * v_screen);
        // If the rows would overflow the layout, height is fitted instead. Example: layout
        // 1200x600, count 3, ratio 0.75 gives 400x300, and 3 rows need 900 > 600, so 200x266.
        if (rows > 0 && lh == 0 && height * rows > layout.getHeight() && layout.getHeight() > 0) {
            height = layout.getHeight() / rows;
            width = (int) (height / v_screen);
        }
        item.parent.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}
