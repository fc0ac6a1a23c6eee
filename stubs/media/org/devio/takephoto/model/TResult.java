package org.devio.takephoto.model;

/**
 * Stand-in for TakePhoto's TResult (not served here): what a pick hands to the listener.
 */
public class TResult {

    private final TImage mImage;

    private TResult(TImage image) {
        mImage = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return mImage;
    }
}
