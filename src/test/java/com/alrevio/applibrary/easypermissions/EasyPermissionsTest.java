package com.alrevio.applibrary.easypermissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionsTest {

    public static class HostActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
        final List<String> granted = new ArrayList<>(), denied = new ArrayList<>();

        @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) { granted.addAll(perms); }

        @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) { denied.addAll(perms); }

        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /** A request goes to the system; its result comes back split into the granted and the denied. */
    @Test public void requestsAndReportsGrantedAndDenied() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertFalse(EasyPermissions.hasPermissions(activity, perms));

        EasyPermissions.requestPermissions(activity, "", 7, perms);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(perms, request.requestedPermissions);

        activity.onRequestPermissionsResult(7, perms,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), activity.granted);
        assertEquals(Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE), activity.denied);
    }

    /** Permissions already held are not asked for again: the host is told they are granted. */
    @Test public void heldPermissionsAreReportedAtOnce() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EasyPermissions.requestPermissions(activity, "", 3, Manifest.permission.CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), activity.granted);
    }
}
