/*
 * Stands in as the permission helper where no run-time request exists: it never asks for a
 * rationale, throws on any request or rationale dialog, and only resolves a context from its host.
 */
package com.alrevio.applibrary.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

/**
 * PermissionHelper for Android before 6, where permissions are granted at install and never
 * requested at run time.
 */
class LegacyPermissionHelper<T> extends PermissionHelper<T> {

    public LegacyPermissionHelper(@NonNull T host) {
        super(host);
    }

    @Override
    public void dispatchRequest(int requestCode, @NonNull String... perms) {
        // Any call ends in an IllegalStateException, so no permission result ever follows from
        // this helper.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        // Always false, so callers that check this never choose the rationale dialog, which would
        // throw below.
        return false;
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale, @NonNull String positiveButton,
                                    @NonNull String negativeButton, @StyleRes int theme,
                                    int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        T host = getHost();
        // A host that is not an Activity is cast to an androidx Fragment, so any other host type
        // fails with a ClassCastException; a Fragment that is not attached yields a null context.
        return host instanceof Activity ? (Context) host : ((Fragment) host).getContext();
    }
}
