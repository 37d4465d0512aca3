// Stand-in for the ADMobGen ads SDK's RewardVodLoadListener (cn.ixdania.admobgensdk.toutiao.listener): hands the Pangle reward-video answer to the SDK's callback; "no ad" arrives as onADFailed.
package cn.ixdania.admobgensdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;

public class RewardVodLoadListener implements TTAdNative.RewardVideoAdListener {
    private final IADMobGenAd ad;
    private final IADMobGenRewardVodAdCallBack callBack;

    public RewardVodLoadListener(IADMobGenAd ad, IADMobGenRewardVodAdCallBack callBack) {
        this.ad = ad;
        this.callBack = callBack;
    }

    @Override
    public void onError(int code, String message) {
        if (callBack != null && (ad == null || !ad.isDestroy())) {
            callBack.onADFailed(message);
        }
    }
}
