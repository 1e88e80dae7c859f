/*
 * Starts the mediation ad SDK no more than once per process. Its config is built from the
 * analytics channel, the device's Android ID and the fixed privacy answers below. initAdSdk is the
 * entry point; initBannerUnity hands an activity to the SDK for banners and does not read the
 * initialized flag.
 */
package com.dream.daanjun.config;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.umeng.analytics.AnalyticsConfig;

public class AdManager {

    /**
     * Set only after initialize returns, so a call that throws leaves it false and the next
     * initAdSdk tries again.
     */
    private static boolean initialized = false;
    /**
     * SDK 的隐私设置
     */
    public static GMPrivacyConfig privacyConfig = new GMPrivacyConfig() {
        @Override
        public boolean isLimitPersonalAds() {
            return true;
        }

        @Override
        public boolean isCanUseLocation() {
            return true;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return true;
        }
    };

    private static GMAdConfig buildAdConfig(Context context) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        // Users are segmented by the channel that the analytics SDK reports for this build.
        userInfoForSegment.setChannel(AnalyticsConfig.getChannel(context));
        return (new GMAdConfig.Builder())
                .setAppId("YOUR_GROMORE_APP_ID")
                .setAppName("大学答案君_android")
                .setOpenAdnTest(false)
                .setPublisherDid(DeviceIdentifier.getAndroidID(context))
                .setDebug(true)
                .setPangleOption(new GMPangleOption.Builder().setIsPaid(false).setAllowShowPageWhenScreenLock(true).build())
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPrivacyConfig(privacyConfig)
                .build();
    }

    private static void initSdkOnce(Context context) {
        if (!initialized) {
            // The config is built only on the first call, so the context passed to later calls is
            // never used.
            GMMediationAdSdk.initialize(context, buildAdConfig(context));
            initialized = true;
        }
    }

    public static void initAdSdk(Context context) {
        initSdkOnce(context);
    }

    public static void initBannerUnity(Activity activity) {
        GMMediationAdSdk.initUnityForBanner(activity);
    }
}
