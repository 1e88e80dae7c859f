/*
 * Permission helper bound to an AppCompatActivity. Requests and rationale checks go straight to
 * ActivityCompat with the activity. The rationale dialog is shown through the activity's support
 * FragmentManager. showRationaleDialog first looks up a fragment by a fixed tag and returns early
 * if one exists, so repeated calls while a dialog is up do not stack a second one.
 */
package com.alrevio.applibrary.easypermissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrevio.applibrary.easypermissions.RationaleDialogFragment;

/**
 * PermissionHelper implementation for use with an {@link AppCompatActivity}.
 */
class ActivityPermissionHelper extends PermissionHelper<AppCompatActivity> {

    private static final String TAG = "ActPermissionHelper";

    /**
     * The activity is kept by the base class, and every method below reaches it through getHost().
     */
    public ActivityPermissionHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void dispatchRequest(int requestCode, @NonNull String... perms) {
        // The framework delivers the result to the activity's onRequestPermissionsResult under
        // this requestCode.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context.
        return getHost();
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale,
                                    @NonNull String positiveButton,
                                    @NonNull String negativeButton,
                                    @StyleRes int theme,
                                    int requestCode,
                                    @NonNull String... perms) {
        final FragmentManager fm = getHost().getSupportFragmentManager();

        // Check if fragment is already showing
        Fragment fragment = fm.findFragmentByTag("RationaleDialogFragment");
        // Returns without touching the existing dialog, so the rationale text and permissions of
        // this call are dropped.
        if (fragment instanceof RationaleDialogFragment) {
            return;
        }

        // Arguments go in the order positive, negative, rationale, which differs from the
        // rationale-first order of the compat helper. The same tag string is used here and in the
        // lookup above.
        RationaleDialogFragment.newInstance(positiveButton,
                negativeButton,
                rationale,
                theme,
                requestCode,
                perms).showDialog(fm, "RationaleDialogFragment");
    }

}
