package org.devio.takephoto.model;

/**
 * Stand-in for TakePhoto's TImage (not served here): a picked picture, by the path of its
 * compressed file.
 */
public class TImage {

    private final String mCompressPath;

    public TImage(String compressPath) {
        mCompressPath = compressPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}
