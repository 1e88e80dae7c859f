package com.alrevio.applibrary.easypermissions.helper;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Generic helper for abstracting interaction with the Permissions APIs across
 * Activities, Fragments, and other components which display a UI and can respond
 * to {@link Activity#onRequestPermissionsResult(int, String[], int[])} callbacks.
 */
public abstract class PermissionHelper<T> {

    /**
     * Set once in the constructor and returned unchanged by getHost.
     */
    private T host;

    public PermissionHelper(@NonNull T host) {
        this.host = host;
    }

    /**
     * Create a {@link PermissionHelper} from a {@link AppCompatActivity}.
     */
    @NonNull
    public static PermissionHelper<? extends AppCompatActivity> forActivity(AppCompatActivity host) {
        // Runtime permissions start at API 23 (M). Below it the legacy helper is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<AppCompatActivity>(host);
        } else {
            // The parameter is typed AppCompatActivity, so any non-null host takes this branch.
            // Only a null host reaches ActivityPermissionHelper.
            if (host instanceof AppCompatActivity) {
                return new SupportActivityPermissionHelper(host);
            } else {
                return new ActivityPermissionHelper(host);
            }
        }
    }

    /**
     * Create a {@link PermissionHelper} from a {@link Fragment}.
     */
    @NonNull
    public static PermissionHelper<Fragment> forFragment(Fragment host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(host);
        } else {
            return new FragmentPermissionHelper(host);
        }
    }

    /**
     * Checks if any permission string in perms requires showing the permissions rationale
     * before requesting the permission. Returns true if any permission needs to show rationale.
     */
    private boolean anyShouldShowRationale(@NonNull String... perms) {
        // Stops at the first permission that needs a rationale. An empty array returns false.
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the Context for the Host.
     */
    public abstract Context getContext();

    @NonNull
    public T getHost() {
        return host;
    }

    /**
     * Returns true if the permission has been permanently denied (i.e. the user has checked
     * "Never show again".
     *
     * @param perms the permissions name
     */
    public boolean isDenied(@NonNull String perms) {
        // shouldShowRequestPermissionRationale is also false for a permission never requested, so
        // this returns true in that case too, not only after "Never ask again".
        return !shouldShowRationale(perms);
    }

    /**
     * Checks if the permission denied. Returns true if any permission has been
     * permanently denied.
     *
     * @param perms the permissions names
     */
    public boolean anyDenied(@NonNull List<String> perms) {
        // Stops at the first denied permission. An empty list returns false.
        for (String perm : perms) {
            if (isDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any permission string in perms requires showing the permissions rationale
     * before requesting the permission. Returns true if any permission needs to show rationale.
     */
    public boolean needsRationaleForAny(@NonNull String... perms) {
        return anyShouldShowRationale(perms);
    }

    /**
     * Request permissions directly; the rationale and dialog parameters are not used.
     *
     * @param rationale        message to display in a dialog explaining why this permission is needed.
     * @param positiveButton   text to display on the positive button of the dialog.
     * @param negativeButton   text to display on the negative button of the dialog.
     * @param theme            theme to be used for the rationale dialog.
     * @param requestCode      Android framework request code for this permissions request.
     * @param perms            set of permissions to request.
     */
    public void requestPermissions(@NonNull String rationale,
                                   @NonNull String positiveButton,
                                   @NonNull String negativeButton,
                                   @StyleRes int theme,
                                   int requestCode,
                                   @NonNull String... perms) {
            // Requests at once. Rationale, button texts and theme are ignored and no dialog is
            // shown, even when needsRationaleForAny would return true.
            dispatchRequest(requestCode, perms);
    }

    /**
     * 立即执行权限申请
     */
    public abstract void dispatchRequest(int requestCode, @NonNull String... perms);

    /**
     * @see Activity#shouldShowRequestPermissionRationale(String)
     */
    public abstract boolean shouldShowRationale(@NonNull String perm);

    /**
     * Display a dialog explaining the rationale for a permission request.
     *
     * @param rationale      message to display in a dialog explaining why this permission is needed.
     * @param positiveButton text to display on the positive button of the dialog.
     * @param negativeButton text to display on the negative button of the dialog.
     * @param theme          theme to be used for the rationale dialog.
     * @param requestCode    Android framework request code for this permissions request.
     * @param perms          set of permissions to request after the rationale dialog is accepted.
     */
    public abstract void showRationaleDialog(@NonNull String rationale,
                                             @NonNull String positiveButton,
                                             @NonNull String negativeButton,
                                             @StyleRes int theme,
                                             int requestCode,
                                             @NonNull String... perms);
}
