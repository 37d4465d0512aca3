/*
 * Requests one reward video ad sized to the screen of the ad's activity. The orientation comes
 * from the view, and the result goes to a RewardVodLoadListener wrapping the caller's callback.
 * The TTAdNative handle is created on first use. destroyAd does not clear it, so later loads on
 * this controller reuse it.
 */
package cn.ixdania.admobgensdk.toutiao.rewardvod;

import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.rewardvod.ADMobGenRewardVod;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.listener.RewardVodLoadListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class ADMobGenRewardVodAdControllerImp implements IADMobGenRewardVodAdController {

    private TTAdNative adNative;

    @Override
    public boolean loadAd(IADMobGenAd adView, IADMobGenConfiguration ADConfiguration, IADMobGenRewardVodAdCallBack ADCallBack) {
        // Only the guard below can make this call return false; the outcome of the load is
        // reported later through the listener.
        boolean success = true;
        if (adView == null || adView.isDestroy() || ADConfiguration == null) {
            return false;
        }

        // Stays 2 for views that are not ADMobGenRewardVod; otherwise isHorizontal true gives 2
        // and false gives 1.
        int horizontal = 2;
        if (adView instanceof ADMobGenRewardVod) {
            boolean isHorizontal = ((ADMobGenRewardVod) adView).isHorizontal();
            // Logs the orientation flag and the reward video id at info level.
            Log.i("ADMobGen_Log", "isHorizontal: " + isHorizontal + "----" + ADConfiguration.getRewardVodId());
            horizontal = isHorizontal ? 2 : 1;
        }

        // Screen width and height become the accepted image size.
        int width = ADMobGenSDK.instance().getScreenWidth(adView.getActivity());
        int height = ADMobGenSDK.instance().getScreenHeight(adView.getActivity());

        // Fixed reward settings: amount 1, with empty reward name and user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConfiguration.getRewardVodId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setRewardName("")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(horizontal)
                .build();

        getAdNative(adView).loadRewardVideoAd(adSlot, new RewardVodLoadListener(adView, ADCallBack));
        return success;
    }

    private TTAdNative getAdNative(IADMobGenAd adView) {
        // Built once from SdkInitImp's manager with the first ad's activity.
        if (adNative == null) {
            adNative = SdkInitImp.getAdManager().createAdNative(adView.getActivity());
        }
        return adNative;
    }

    @Override
    public void destroyAd() {

    }
}
