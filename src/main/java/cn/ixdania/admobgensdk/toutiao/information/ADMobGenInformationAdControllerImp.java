/*
 * Requests one native feed ad for an information ad, picking the accepted image size from the
 * screen width, the density and the view's information ad type. The same type then selects
 * loadDrawFeedAd with a DrawFeedAdListener or loadFeedAd with a FeedAdListener. Both listeners get
 * the ad and the caller's callback. The TTAdNative handle is created lazily and dropped by
 * destroyAd.
 */
package cn.ixdania.admobgensdk.toutiao.information;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.listener.DrawFeedAdListener;
import cn.ixdania.admobgensdk.toutiao.listener.FeedAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {
    private TTAdNative adNative;

    @Override
    public boolean loadAd(IADMobGenAd adView, IADMobGenConfiguration ADConfiguration, IADMobGenInformationAdCallBack ADCallBack) {
        boolean success = false;
        if (adView != null && !adView.isDestroy()) {

            if (ADConfiguration == null) return false;

            // Defaults used when no type branch changes them: height 388 and the full screen width
            // in pixels.
            int height = 388;
            int width = ADMobGenSDK.instance().getAdMobSdkContext().getResources().getDisplayMetrics().widthPixels;
            float pad = 32;
            // Stays 0 for views that are not ADMobGenInformation, so those always go to
            // loadFeedAd.
            int defaultADType = 0;
            float scale = ADMobGenSDK.instance().getAdMobSdkContext().getResources().getDisplayMetrics().density;

            if (adView instanceof ADMobGenInformation) {
                ADMobGenInformation view = (ADMobGenInformation) adView;
                defaultADType = view.getInformationAdType();
                // Example with a 1080 px wide screen: width 324, height 324*2/3 = 216.
                if (3 == defaultADType || 4 == defaultADType) {
                    width = (int) (width * 0.3f);
                    height = width * 2 / 3;
                } else if (1 == defaultADType || 0 == defaultADType) {
                    // The 32 padding is scaled by density; at density 3 the width is 1080 - 96 =
                    // 984, and the height is 984*9/16 = 553 after integer division.
                    width = width - (int) (pad * scale);
                    height = width * 9 / 16;
                } else if (6 == defaultADType || 7 == defaultADType || 8 == defaultADType || 9 == defaultADType) {
                    // Width stays the full screen width, e.g. 1080 gives height 607.
                    height = width * 9 / 16;
                } else if (5 == defaultADType) {
                    // A tall slot, e.g. 1080 gives height 1620.
                    height = width * 3 / 2;
                } else {
                    // Any other type value, including negatives, gets 699 with the default height
                    // 388.
                    width = 699;
                }
            } else {
                width = 699;
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ADConfiguration.getNativeId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();

            //加载广告
            if (7 == defaultADType || 8 == defaultADType || 9 == defaultADType) {
                // Only types 7 to 9 use the draw feed call; type 6 shares their 9:16 sizing but
                // goes to loadFeedAd.
                getAdNative(adView).loadDrawFeedAd(adSlot, new DrawFeedAdListener(adView, ADCallBack));
            } else {
                getAdNative(adView).loadFeedAd(adSlot, new FeedAdListener(adView, ADCallBack));
            }

            // True means only that the request was issued; results reach ADCallBack through the
            // listener.
            success = true;
        }
        return success;
    }

    private TTAdNative getAdNative(IADMobGenAd adView) {
        if (adNative == null) {
            adNative = SdkInitImp.getAdManager().createAdNative(adView.getActivity());
        }
        return adNative;
    }

    @Override
    public void destroyAd() {
        // Only the handle is released; the next loadAd builds a new one.
        if (adNative != null) {
            adNative = null;
        }
    }
}
