package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** A video item of the one-to-many row: its frame and the picture shown while it has no video. */
public class VideoItemToMany {

    public RelativeLayout parent;
    public ImageView bg_video_back;

    /**
     * Holds the two views as given.
     */
    public VideoItemToMany(RelativeLayout parent, ImageView bgVideoBack) {
        this.parent = parent;
        this.bg_video_back = bgVideoBack;
    }
}
