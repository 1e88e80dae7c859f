// Stand-in for the GroMore ad SDK (com.bytedance.msdk.api.v2). The ad service is not rebuilt:
// initialisation succeeds and does nothing, no ad is loaded or shown, and the app goes on.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;

public class GMMediationAdSdk {

    public static void initialize(Context context, GMAdConfig config) {
    }

    public static void initUnityForBanner(Activity activity) {
    }

    public static void requestPermissionIfNecessary(Context context) {
    }
}
