// Stand-in for the ADMobGen ads SDK's NativeFeedListener (cn.ixdania.admobgensdk.toutiao.listener): hands the Pangle native answer to the app's listener; the network answers "no ad", which arrives as onADFailed.
package cn.ixdania.admobgensdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.toutiao.nativead.ADMobGenNativeAdControllerImp;

public class NativeFeedListener implements TTAdNative.FeedAdListener, NativeDestroyListener {
    private final IADMobGenAd ad;
    private ADMobGenNativeListener listener;

    public NativeFeedListener(ADMobGenNativeListener listener, IADMobGenAd ad, ADMobGenNativeAdControllerImp controller) {
        this.ad = ad;
        this.listener = listener;
        if (controller != null) {
            controller.addDestroyListener(this);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null && (ad == null || !ad.isDestroy())) {
            listener.onADFailed(message);
        }
    }

    public void destroy() {
        listener = null;
    }
}
