/*
 * Static helpers that read device and app facts from Build, from the http.agent system property
 * and from the package manager. Two more use system services to copy text and to open the app's
 * settings page. The version helpers share packageInfo, so a failed lookup gives 0 or an empty
 * name instead of an exception.
 */
package com.dream.daanjun.config.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device and app facts sent with every request, and two system shortcuts.
 */
public class AppInfoUtils {

    public static String createDeviceId() {
        // Each call returns a new random UUID, so a caller that needs a stable id must keep the
        // first one.
        return UUID.randomUUID().toString();
    }

    public static String getUserAgent() {
        // The value is read from the http.agent system property, which may not be set.
        return StringUtils.nullToEmpty(System.getProperty("http.agent"));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Opens this app's page in the system settings (to grant a refused permission). */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
