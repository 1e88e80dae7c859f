/*
 * Checks and asks for the overlay permission on Huawei phones; both steps go through OverlayOps,
 * which reads the system-alert-window app-op and opens a settings screen.
 */
package com.dream.daanjun.config.overlay.brand;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Huawei phones before Android 6.
 */
public class HuaweiPermission {

    public static boolean checkPermission(Context context) {
        return OverlayOps.checkOp(context);
    }

    public static void applyPermission(Context context) {
        // The view-monitor screen is tried before the notification screen.
        OverlayOps.open(context,
                new Intent().setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"),
                new Intent().setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
    }
}
