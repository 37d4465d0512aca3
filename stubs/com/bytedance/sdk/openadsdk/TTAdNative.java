// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.TTAdNative): ad requests. No ad network here: every request answers "no ad"
// through the listener's onError.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    int NO_AD = 20001;

    interface SplashAdListener {
        void onError(int code, String message);
    }

    interface FeedAdListener {
        void onError(int code, String message);
    }

    interface DrawFeedAdListener {
        void onError(int code, String message);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);
    }

    interface BannerAdListener {
        void onError(int code, String message);
    }

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    void loadBannerAd(AdSlot slot, BannerAdListener listener);
}
