/*
 * Permission helper for an AppCompatActivity that reuses the compat dialog logic. Requests and
 * rationale checks go to ActivityCompat with the activity, and the dialog is shown in the
 * activity's support FragmentManager.
 */
package com.alrevio.applibrary.easypermissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

/**
 * PermissionHelper implementation for use with an {@link AppCompatActivity}.
 */
class SupportActivityPermissionHelper extends CompatPermissionHelper<AppCompatActivity> {

    public SupportActivityPermissionHelper(AppCompatActivity host) {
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
        // The activity serves as its own Context.
        return getHost();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getSupportFragmentManager();
    }
}
