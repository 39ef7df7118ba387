// Stand-in for PictureSelector 2.x's LocalMedia: only what this app calls.
package com.luck.picture.lib.entity;

/**
 * One picked file. The stand-in neither copies nor re-encodes: a picked image asked to be
 * compressed reports isCompressed() with its compressPath being the picked file itself, and
 * androidQToPath stays null, so callers fall back to getPath().
 */
public class LocalMedia {
    private final String path;
    private final String mimeType;
    private final boolean compressed;
    private final String compressPath;

    public LocalMedia(String path, String mimeType, boolean compressed) {
        this.path = path;
        this.mimeType = mimeType;
        this.compressed = compressed;
        this.compressPath = compressed ? path : null;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getAndroidQToPath() {
        return null;
    }
}
