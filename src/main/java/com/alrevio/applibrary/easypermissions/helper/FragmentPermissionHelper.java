/*
 * Permission helper for a Fragment host. Requests and rationale checks go through the fragment, so
 * results arrive in its onRequestPermissionsResult. The rationale dialog is placed in its child
 * FragmentManager.
 */
package com.alrevio.applibrary.easypermissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * PermissionHelper implementation for use with an {@link Fragment}.
 */
class FragmentPermissionHelper extends CompatPermissionHelper<Fragment> {


    public FragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void dispatchRequest(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // getActivity() returns null while the fragment is not attached, so a Context is only
        // available while it is attached.
        return getHost().getActivity();
    }
}
