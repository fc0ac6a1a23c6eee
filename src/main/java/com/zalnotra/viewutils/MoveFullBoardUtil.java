package com.zalnotra.viewutils;

/** Moves the whiteboard to and from full screen; it keeps the screen's size for that. */
public class MoveFullBoardUtil {

    private static MoveFullBoardUtil mInstance;
    private int mWidth;
    private int mHeight;

    /**
     * The instance is made on the first call. The method is synchronized so two threads cannot
     * make two of them.
     */
    public static synchronized MoveFullBoardUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MoveFullBoardUtil();
        }
        return mInstance;
    }

    public void SetWH(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
