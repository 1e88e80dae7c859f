// Stand-in for the GroMore ad SDK's GMPangleOption (com.bytedance.msdk.api.v2): options for one ad
// network, part of GMAdConfig; the stand-in SDK reads none of them.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    public static class Builder {

        public Builder setIsPaid(boolean paid) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
