package com.alrevio.applibrary.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrevio.applibrary.easypermissions.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them, requests them through PermissionHelper, and hands the result
 * that the activity receives to its PermissionCallbacks.
 */
public class EasyPermissions {

    /** Told which of the requested permissions were granted and which were denied. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /** True when every permission is granted; always true before Android 6, which grants at install. */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions; the result comes back to the host's onRequestPermissionsResult,
     * which passes it to {@link #onRequestPermissionsResult}. When all are granted already, the
     * host is told at once.
     */
    public static void requestPermissions(@NonNull AppCompatActivity host, @NonNull String rationale,
                                          int requestCode, @NonNull String... perms) {
        if (hasPermissions(host, perms)) {
            int[] grantResults = new int[perms.length];
            onRequestPermissionsResult(requestCode, perms, grantResults, host);
            return;
        }
        PermissionHelper.forActivity(host).requestPermissions(rationale,
                host.getString(android.R.string.ok), host.getString(android.R.string.cancel),
                -1, requestCode, perms);
    }

    /** Splits the result into granted and denied permissions and tells each receiver that is a PermissionCallbacks. */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /** True when the user chose "don't ask again" for one of these denied permissions. */
    public static boolean somePermissionPermanentlyDenied(@NonNull AppCompatActivity host,
                                                          @NonNull List<String> deniedPermissions) {
        return PermissionHelper.forActivity(host).anyDenied(deniedPermissions);
    }
}
