package com.norbeza.ehelloformembers.feature.module.homework.detail;

/**
 * Media type codes for homework detail items, numbered from one.
 */
public class Constants {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
}
