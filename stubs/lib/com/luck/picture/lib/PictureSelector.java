// Stand-in for PictureSelector 2.x's PictureSelector: only what this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the picker: create(activity or fragment).openGallery(mode)...forResult(code) starts
 * PickerActivity; the activity or fragment gets its answer in onActivityResult, which
 * obtainMultipleResult turns into LocalMedia.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return activity;
    }

    /** The files picked, in the order shown; empty for a missing result. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(PickerActivity.EXTRA_RESULT_PATHS);
        if (paths == null) {
            return result;
        }
        boolean compress = data.getBooleanExtra(PickerActivity.EXTRA_COMPRESS, false);
        for (String path : paths) {
            String mimeType = PickerActivity.mimeTypeOf(path);
            boolean compressed = compress && mimeType != null && mimeType.startsWith("image/");
            result.add(new LocalMedia(path, mimeType, compressed));
        }
        return result;
    }
}
