/*
 * Checks and asks for the overlay permission on Xiaomi phones through OverlayOps, with the same
 * app-op check the other brands use.
 */
package com.dream.daanjun.config.overlay.brand;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Xiaomi (MIUI) phones before Android 6.
 */
public class XiaomiPermission {

    public static boolean checkPermission(Context context) {
        return OverlayOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        // Both candidates are MIUI permission editors, each given this app's package as
        // extra_pkgname so it opens on this app; PermissionsEditorActivity is tried first and
        // AppPermissionsEditorActivity second, and OverlayOps opens the app details page if
        // neither starts.
        OverlayOps.open(context,
                new Intent("miui.intent.action.APP_PERM_EDITOR")
                        .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                        .putExtra("extra_pkgname", context.getPackageName()),
                new Intent("miui.intent.action.APP_PERM_EDITOR")
                        .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                        .putExtra("extra_pkgname", context.getPackageName()));
    }
}
