/*
 * Checks and asks for the overlay permission on 360 phones through OverlayOps: the check reads the
 * app-op and the request opens a settings screen.
 */
package com.dream.daanjun.config.overlay.brand;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on 360 (QiKu) phones before Android 6.
 */
public class QikuPermission {

    public static boolean checkPermission(Context context) {
        return OverlayOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        // Tried in order: the stock overlay settings screen, then the 360 security app's entry
        // screen.
        OverlayOps.open(context,
                new Intent().setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity"),
                new Intent().setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
    }
}
