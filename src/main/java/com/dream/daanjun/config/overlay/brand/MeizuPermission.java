package com.dream.daanjun.config.overlay.brand;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Meizu phones, whose own security app keeps it on every Android version.
 */
public class MeizuPermission {

    public static boolean checkPermission(Context context) {
        return OverlayOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        OverlayOps.open(context, new Intent("com.meizu.safe.security.SHOW_APPSEC")
                .setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity")
                .putExtra("packageName", context.getPackageName()));
    }
}
