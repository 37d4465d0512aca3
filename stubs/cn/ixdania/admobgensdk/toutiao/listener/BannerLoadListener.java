// Stand-in for the ADMobGen ads SDK's BannerLoadListener (cn.ixdania.admobgensdk.toutiao.listener): hands the Pangle banner answer to the app's listener; the network answers "no ad", which arrives as onADFailed.
package cn.ixdania.admobgensdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import android.widget.RelativeLayout;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

public class BannerLoadListener implements TTAdNative.BannerAdListener {
    private final IADMobGenAd ad;
    private ADMobGenBannerAdListener listener;

    public BannerLoadListener(IADMobGenAd ad, RelativeLayout container, ADMobGenBannerAdListener listener) {
        this.ad = ad;
        this.listener = listener;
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
