/*
 * Places each video item of a list over a given layout, one at a time, and sizes it only after
 * LayoutSizeUilts.videoSize has run for that item.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.zalnotra.R;
import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.ArrayList;

public class VideoTtemLayoutUtils {

    public static void screenLessThree(Activity activity, ArrayList<VideoItemToMany> list, RelativeLayout layout, double v_screen, int lw, int lh) {
        int width, height;
        RelativeLayout.LayoutParams layoutParams;
        VideoItemToMany item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            int relative_Top;
            relative_Top = layout.getTop();
            LayoutSizeUilts.videoSize(item, layout, list.size(), 1, v_screen, lw, lh);
            width = layout.getWidth();
            height = layout.getHeight();

            // An lw of zero means no explicit size, so the layout's current width and height are
            // read after videoSize; otherwise the item takes lw by lh.
            if (lw == 0)
                layoutParams = new RelativeLayout.LayoutParams(width, height);
            else
                layoutParams = new RelativeLayout.LayoutParams(lw, lh);
            // The margins copy the layout's own top and left, so every item lands on the same
            // spot, and one params object is shared by the background view and the parent view.
            layoutParams.topMargin = relative_Top;
            layoutParams.leftMargin = layout.getLeft();
            item.bg_video_back.setBackgroundColor(activity.getResources().getColor(R.color.black));
            item.bg_video_back.setLayoutParams(layoutParams);
            item.parent.setLayoutParams(layoutParams);
        }
    }
}
