package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's CropOptions (not served here): the aspect ratio a captured picture is
 * cropped to. Whether the library's own crop screen or the system's would be used makes no
 * difference here: the stand-in crops the centre.
 */
public class CropOptions implements Serializable {

    private int mAspectX;
    private int mAspectY;
    private boolean mWithOwnCrop;

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public static class Builder {

        private final CropOptions mOptions = new CropOptions();

        public Builder setAspectX(int aspectX) {
            mOptions.mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mOptions.mAspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            mOptions.mWithOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
