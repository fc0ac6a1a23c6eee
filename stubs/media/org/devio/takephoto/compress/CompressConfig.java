package org.devio.takephoto.compress;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's CompressConfig (not served here): the limits a picked picture is
 * compressed to, with the library's defaults (100 KB, 1200 pixels on the longer side).
 */
public class CompressConfig implements Serializable {

    private final int mMaxSize;
    private final int mMaxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        mMaxSize = maxSize;
        mMaxPixel = maxPixel;
    }

    /** Bytes. */
    public int getMaxSize() {
        return mMaxSize;
    }

    public int getMaxPixel() {
        return mMaxPixel;
    }

    public static class Builder {

        public CompressConfig create() {
            // Always gives the defaults. Unlike the library's Builder, this one has no setters.
            return new CompressConfig(100 * 1024, 1200);
        }
    }
}
