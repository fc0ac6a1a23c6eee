package com.ajguan.library;

/** Stand-in for EasyRefreshLayout's LoadModel (not served here): COMMON_MODEL loads more when the content is pulled up at its end. */
public enum LoadModel {
    /**
     * The library also has ADVANCE_MODEL and NONE.
     */
    COMMON_MODEL
}
