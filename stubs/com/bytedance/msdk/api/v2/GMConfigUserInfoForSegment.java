// Stand-in for the GroMore ad SDK's GMConfigUserInfoForSegment (com.bytedance.msdk.api.v2): the
// user segment of GMAdConfig; the stand-in SDK reads none of it.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {

    public void setChannel(String channel) {
    }
}
