// Stand-in for PictureSelector v2 (com.luck.picture.lib), the camera/gallery picker. The camera and
// the gallery are devices and are not rebuilt: forResult picks nothing itself and hands the
// caller's onActivityResult (the Activity's or the Fragment's it was created with), on the main
// thread, the media a test or a run has put in nextResult (RESULT_OK, read back with
// obtainMultipleResult), or RESULT_CANCELED with no data when there is none. Each list is handed
// back once.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    static final String EXTRA_RESULT = "extra_result_media";

    public static List<LocalMedia> nextResult;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return media == null ? new ArrayList<LocalMedia>() : media;
    }
}
