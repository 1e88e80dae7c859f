package com.dream.daanjun.config.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat app is on the device, before the app hands it a request.
 */
public class WeChatSupport {

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
