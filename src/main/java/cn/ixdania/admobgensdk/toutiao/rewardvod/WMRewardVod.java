/*
 * Wraps a loaded TTRewardVideoAd as an IADMobGenRewardVod and forwards its interaction events to
 * an IADMobGenRewardVodAdCallBack. setTTRewardVideoAd stores the ad and callback and binds the
 * listener, after which showRewardVideo can display the ad. The shown flag follows the ad's own
 * show event rather than the show call.
 */
package cn.ixdania.admobgensdk.toutiao.rewardvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class WMRewardVod implements IADMobGenRewardVod {
    private TTRewardVideoAd videoAd;
    private IADMobGenRewardVodAdCallBack videoAdCallBack;
    /**
     * Set to true on the first onAdShow event and never reset.
     */
    private boolean showed;

    @Override
    public void showRewardVideo(Activity activity) {
        // A null activity, or no ad set yet, makes this a silent no-op.
        if (activity == null || videoAd == null) {
            return;
        }
        videoAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean hasShown() {
        return showed;
    }

    @Override
    public boolean hasExpired() {
        // Always false: expiry is not tracked.
        return false;
    }

    /**
     * Must run before showRewardVideo; calling it again replaces both the ad and the callback and
     * binds the listener to the new ad.
     */
    public void setTTRewardVideoAd(TTRewardVideoAd ad, IADMobGenRewardVodAdCallBack callBack) {
        this.videoAd = ad;
        this.videoAdCallBack = callBack;
        bindAdListener();
    }

    private void bindAdListener() {
        // With a null ad no listener is bound, though the callback is still stored.
        if (videoAd == null) return;
        videoAd.setShowDownLoadBar(true);
        videoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The flag is set before the callback runs, so hasShown() already returns true
                // inside onADExposure.
                showed = true;
                if (videoAdCallBack != null) {
                    videoAdCallBack.onADExposure(WMRewardVod.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (videoAdCallBack != null) {
                    videoAdCallBack.onADClick(WMRewardVod.this);
                }
            }

            @Override
            public void onAdClose() {
                if (videoAdCallBack != null) {
                    videoAdCallBack.onADClose(WMRewardVod.this);
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoAdCallBack != null) {
                    videoAdCallBack.onVideoComplete(WMRewardVod.this);
                }
            }

            @Override
            public void onVideoError() {
                if (videoAdCallBack != null) {
                    // Errors are reported as onADFailed with a fixed message instead of passing
                    // this wrapper.
                    videoAdCallBack.onADFailed("video error");
                }
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                if (videoAdCallBack != null) {
                    // Fires on every verify event, whatever the verify flag, amount or name are.
                    videoAdCallBack.onReward(WMRewardVod.this);
                }
            }
        });
    }
}
