package com.zalnotra.tools;

import android.content.Context;
import android.widget.ImageView;

import com.zalnotra.R;

/** Applies the kit's skin to its shared views. */
public class SkinTool {

    private static SkinTool mInstance;

    /**
     * Made lazily and only once. Synchronized so two threads never make two instances.
     */
    public static synchronized SkinTool getmInstance() {
        if (mInstance == null) {
            mInstance = new SkinTool();
        }
        return mInstance;
    }

    /** The loading image: the host's own (FunctionSetManage) or the kit's logo. */
    public void setLoadingSkin(Context context, ImageView imageView) {
        int src = FunctionSetManage.getInstance().getGifSrc();
        // 0 means the host has set no image of its own.
        imageView.setImageResource(src != 0 ? src : R.drawable.tk_logo);
    }
}
