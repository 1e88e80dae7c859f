package com.alrevio.applibrary.easypermissions;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * The rationale dialog as CompatPermissionHelper shows it, in a fragment's child manager or the
 * activity's manager; it takes the rationale first.
 */
public class RationaleDialogFragmentCompat extends RationaleDialogFragment {

    public static RationaleDialogFragmentCompat newInstance(@NonNull String rationaleMsg,
                                                            @NonNull String positiveButton,
                                                            @NonNull String negativeButton,
                                                            @StyleRes int theme,
                                                            int requestCode,
                                                            @NonNull String... permissions) {
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(arguments(positiveButton, negativeButton, rationaleMsg, theme, requestCode, permissions));
        return fragment;
    }
}
