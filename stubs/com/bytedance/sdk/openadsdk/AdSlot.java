// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.AdSlot): what an ad request asks for.
package com.bytedance.sdk.openadsdk;

/**
 * Most builder setters here drop their value; the SDK's AdSlot keeps each one for the ad request.
 */
public class AdSlot {
    private String codeId;
    private int adCount = 1;

    public String getCodeId() { return codeId; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String id) { slot.codeId = id; return this; }
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setAdCount(int n) { slot.adCount = n; return this; }
        public Builder setRewardName(String name) { return this; }
        public Builder setRewardAmount(int amount) { return this; }
        public Builder setUserID(String id) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public AdSlot build() { return slot; }
    }
}
