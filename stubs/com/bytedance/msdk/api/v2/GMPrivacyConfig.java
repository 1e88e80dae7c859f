// Stand-in for the GroMore ad SDK's GMPrivacyConfig (com.bytedance.msdk.api.v2): what the app lets
// the ad SDK use; the stand-in SDK collects nothing, so it asks none of it.
package com.bytedance.msdk.api.v2;

public interface GMPrivacyConfig {

    boolean isLimitPersonalAds();

    boolean isCanUseLocation();

    boolean isCanUsePhoneState();
}
