// Stand-in for the ADMobGen ads SDK's TTSplashAdListener (cn.ixdania.admobgensdk.toutiao.listener): hands the Pangle splash answer to the app's listener; the network answers "no ad", which arrives as onADFailed.
package cn.ixdania.admobgensdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import android.widget.RelativeLayout;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public class TTSplashAdListener implements TTAdNative.SplashAdListener {
    private final IADMobGenAd ad;
    private ADMobGenSplashAdListener listener;

    public TTSplashAdListener(IADMobGenAd ad, RelativeLayout container, ADMobGenSplashAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null && (ad == null || !ad.isDestroy())) {
            listener.onADFailed(message);
        }
    }

    public void release() {
        listener = null;
    }
}
