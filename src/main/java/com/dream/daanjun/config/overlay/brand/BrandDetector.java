package com.dream.daanjun.config.overlay.brand;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone makers whose systems, before Android 6, kept the overlay permission in their
 * own security settings: A is 360 (QiKu), B Huawei, C Meizu, D Xiaomi.
 */
public class BrandDetector {

    public static boolean isBrandA() {
        return maker().contains("qiku") || maker().contains("360");
    }

    public static boolean isBrandB() {
        return maker().contains("huawei");
    }

    public static boolean isBrandC() {
        return maker().contains("meizu");
    }

    public static boolean isBrandD() {
        return maker().contains("xiaomi");
    }

    private static String maker() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
