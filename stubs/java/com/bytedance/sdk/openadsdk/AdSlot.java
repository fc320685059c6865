/*
 * Stand-in for the Pangle SDK's ad request (com.bytedance.sdk.openadsdk) and its builder.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Only codeId is read here, as the reward name; other settings change nothing, unlike Pangle,
 * which sends them with its ad request.
 */
public class AdSlot {
    String codeId;
    String bid;
    boolean supportDeepLink;
    int adCount;
    int nativeAdType;
    int width;
    int height;
    String userId;
    int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder withBid(String bid) {
            slot.bid = bid;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
