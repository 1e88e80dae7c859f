package com.dream.daanjun.config.overlay.brand;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone makers whose systems, before Android 6, kept the overlay permission in their
 * own security settings: 360 (QiKu), Huawei, Meizu and Xiaomi.
 */
public class BrandDetector {

    public static boolean isQiku() {
        return maker().contains("qiku") || maker().contains("360");
    }

    public static boolean isHuawei() {
        return maker().contains("huawei");
    }

    public static boolean isMeizu() {
        return maker().contains("meizu");
    }

    public static boolean isXiaomi() {
        return maker().contains("xiaomi");
    }

    private static String maker() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
