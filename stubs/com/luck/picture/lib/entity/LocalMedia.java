// Stand-in for PictureSelector v2's LocalMedia (com.luck.picture.lib.entity): one picked file, which a
// test or a run makes with its paths (original, compressed, cropped, and the copy Android Q and
// later read) and hands to PictureSelector.nextResult. The app's picker calls turn the
// original-image option off, so no item is an original.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String compressPath;
    private final String cutPath;
    private final String androidQToPath;

    public LocalMedia(String path, String compressPath, String cutPath, String androidQToPath) {
        this.path = path;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return null;
    }
}
