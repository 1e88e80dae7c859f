package com.dream.daanjun.config.helper;

import com.dream.daanjun.config.MyApp;

/**
 * Spaces out the ad SDK's permission requests: the user is asked at most once every two days.
 */
public class PermissionHelper {

    private static final String LAST_REQUEST = "permissionRequestTime";
    private static final long INTERVAL = 48 * 60 * 60 * 1000L;

    public static boolean shouldRequestPermission() {
        long last = (Long) AppPrefs.getPref(MyApp.getInstance(), LAST_REQUEST, 0L);
        return System.currentTimeMillis() - last >= INTERVAL;
    }

    public static void markPermissionRequested() {
        AppPrefs.putPref(MyApp.getInstance(), LAST_REQUEST, System.currentTimeMillis());
    }
}
