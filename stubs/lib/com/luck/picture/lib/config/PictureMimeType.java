// Stand-in for PictureSelector 2.x's PictureMimeType: only what this app calls.
package com.luck.picture.lib.config;

/** Which files the picker offers. */
public final class PictureMimeType {
    /** Suffix of a photo taken in the picker (the stand-in takes none). */
    public static final String JPEG = ".JPEG";

    private static final int ALL = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
