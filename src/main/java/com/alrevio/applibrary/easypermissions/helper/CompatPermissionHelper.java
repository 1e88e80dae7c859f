/*
 * Shared rationale-dialog logic for hosts that expose a FragmentManager. Subclasses supply the
 * manager through getFragmentManager(), together with the request and rationale checks.
 * showRationaleDialog shows a RationaleDialogFragmentCompat only when no fragment is already
 * registered under its fixed tag.
 */
package com.alrevio.applibrary.easypermissions.helper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrevio.applibrary.easypermissions.RationaleDialogFragmentCompat;

/**
 * Base helper for hosts that show the rationale dialog through a {@link FragmentManager}.
 */
public abstract class CompatPermissionHelper<T> extends PermissionHelper<T> {

    private static final String TAG = "BSPermissionsHelper";

    public CompatPermissionHelper(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale,
                                    @NonNull String positiveButton,
                                    @NonNull String negativeButton,
                                    @StyleRes int theme,
                                    int requestCode,
                                    @NonNull String... perms) {
        // The manager comes from the subclass, for example a fragment's child manager or an
        // activity's support manager.
        final FragmentManager fm = getFragmentManager();

        // Check if fragment is already showing
        Fragment fragment = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        // If a dialog is already present the call returns, so a second request while one is open
        // neither replaces it nor changes its permissions or request code.
        if (fragment instanceof RationaleDialogFragmentCompat) {
            return;
        }

        // The tag passed to showDialog must stay equal to the one used in findFragmentByTag above,
        // or the duplicate check stops matching.
        RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton,
                theme, requestCode, perms)
                .showDialog(fm, "RationaleDialogFragmentCompat");
    }

    public abstract FragmentManager getFragmentManager();
}
