// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.TTAdSdk): no ad network here; every request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Every load calls the listener's onError with NO_AD at once and makes no network request, unlike
 * the SDK, which fetches ads from its server.
 */
public class TTAdSdk {
    private static volatile TTAdConfig config;

    private static final TTAdNative NO_AD = new TTAdNative() {
        private static final String MSG = "no ad";

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            if (listener != null) listener.onError(NO_AD, MSG);
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            if (listener != null) listener.onError(NO_AD, MSG);
        }

        @Override
        public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
            if (listener != null) listener.onError(NO_AD, MSG);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            if (listener != null) listener.onError(NO_AD, MSG);
        }

        @Override
        public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
            if (listener != null) listener.onError(NO_AD, MSG);
        }
    };

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_AD;
        }
    };

    public static TTAdManager init(Context context, TTAdConfig c) {
        config = c;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
