// Stand-in for PictureSelector 2.x's PictureConfig: only what this app calls.
package com.luck.picture.lib.config;

/** Selection modes and the request code the app uses for the picker. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
