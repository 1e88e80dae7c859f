package com.dream.daanjun.config.overlay.brand;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * What the brand permission helpers share: the overlay app-op check and opening a settings screen.
 */
class OverlayOps {

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden from apps. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /** Whether the system-alert-window app-op is allowed for this app; true when it cannot be read. */
    static boolean checkOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens the first of the screens that exists, else the app's own settings page. */
    static void open(Context context, Intent... screens) {
        for (Intent screen : screens) {
            try {
                context.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // try the next one
            }
        }
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
