// Stand-in for PictureSelector 2.x's PictureFileUtils: only what this app calls.
package com.luck.picture.lib.tools;

import android.content.Context;

/** Clean-up of the picker's own cache of cropped and compressed copies. */
public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** The stand-in picker makes no copies, so there is nothing to delete. */
    public static void deleteCacheDirFile(Context context, int type) {
    }
}
