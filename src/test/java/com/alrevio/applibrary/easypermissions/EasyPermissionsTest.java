/*
 * Runs EasyPermissions inside a Robolectric activity that forwards system results back to the
 * library and records the two callback lists. It checks what request reaches the system and how a
 * mixed result is split. It also checks that a request for an already granted permission never
 * reaches the system but is still reported as granted.
 */
package com.alrevio.applibrary.easypermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionsTest {

    public static class Host extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
        final List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) { granted.addAll(perms); }
        @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) { denied.addAll(perms); }
        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, perms, results);
            EasyPermissions.onRequestPermissionsResult(requestCode, perms, results, this);
        }
    }

    /** A request goes to the system and its result comes back split into granted and denied; held permissions are not asked for. */
    @Test public void requestsAndReportsGrantedAndDenied() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String[] perms = {CAMERA, READ_EXTERNAL_STORAGE};
        assertFalse(EasyPermissions.hasPermissions(host, perms));
        EasyPermissions.requestPermissions(host, "", 7, perms);
        assertArrayEquals(perms, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, so CAMERA lands in
        // granted and READ_EXTERNAL_STORAGE in denied.
        host.onRequestPermissionsResult(7, perms, new int[] {0, -1});
        assertEquals("[" + CAMERA + "]", host.granted.toString());
        assertEquals("[" + READ_EXTERNAL_STORAGE + "]", host.denied.toString());

        shadowOf(host.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        EasyPermissions.requestPermissions(host, "", 8, READ_EXTERNAL_STORAGE);
        // The last system request still carries code 7, so request 8 was answered without asking
        // the system.
        assertEquals(7, shadowOf(host).getLastRequestedPermission().requestCode);
        // There are two grants: CAMERA from the first result and READ_EXTERNAL_STORAGE, reported
        // straight away for request 8.
        assertEquals(2, host.granted.size());
    }
}
