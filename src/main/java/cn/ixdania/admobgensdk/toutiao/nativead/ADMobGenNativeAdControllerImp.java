/*
 * Requests a batch of native feed ads and tracks listeners that must be destroyed with the
 * controller. loadAd takes the image size from an ADMobGenNative view when both dimensions are
 * positive, otherwise it uses 699x388. It asks for at least one ad and passes this controller into
 * the NativeFeedListener. destroyAd destroys every listener registered through addDestroyListener,
 * empties the list and drops the lazily created TTAdNative.
 */
package cn.ixdania.admobgensdk.toutiao.nativead;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.ad.nativead.ADMobGenNative;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.listener.NativeDestroyListener;
import cn.ixdania.admobgensdk.toutiao.listener.NativeFeedListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.List;

public class ADMobGenNativeAdControllerImp implements IADMobGenNativeAdController {
    private TTAdNative adNative;
    /**
     * Filled only through addDestroyListener and emptied by destroyAd.
     */
    private List<NativeDestroyListener> list = new ArrayList<>();

    @Override
    public boolean loadAd(int itemCount, IADMobGenAd adView, IADMobGenConfiguration config, ADMobGenNativeListener listener) {
        boolean success = false;
        if (adView != null && !adView.isDestroy()) {

            if (config == null) return false;
            // Also used when the view is not ADMobGenNative or either of its dimensions is zero or
            // negative.
            int width = 699;
            int height = 388;
            if(adView instanceof ADMobGenNative){
                ADMobGenNative view = (ADMobGenNative) adView;
                if(view.getAdImageWidth() > 0 && view.getAdImageHeight() > 0){
                    width = view.getAdImageWidth();
                    height = view.getAdImageHeight();
                }
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(config.getNativeId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(Math.max(1, itemCount))
                    .build();
            //加载广告
            getAdNative(adView).loadFeedAd(adSlot, new NativeFeedListener(listener, adView, this));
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
        // An exception from any destroy() ends the loop early and is swallowed; the list is
        // cleared either way.
        try {
            for (int i = 0; i < list.size(); i++) {
                NativeDestroyListener listener = list.get(i);
                if (listener != null) {
                    listener.destroy();
                }
            }
        } catch (Exception e) {
        }
        list.clear();
        if (adNative != null) {
            adNative = null;
        }
    }

    /**
     * Nulls are ignored, and the same listener added twice is destroyed twice.
     */
    public void addDestroyListener(NativeDestroyListener listener) {
        if (listener != null) {
            list.add(listener);
        }
    }
}
