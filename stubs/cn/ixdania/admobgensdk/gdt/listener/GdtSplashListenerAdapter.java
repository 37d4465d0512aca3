// Stand-in for the ADMobGen ads SDK's GdtSplashListenerAdapter (cn.ixdania.admobgensdk.gdt.listener): hands the GDT answer to the app's listener; the network answers "no ad", which arrives as onADFailed.
package cn.ixdania.admobgensdk.gdt.listener;

import com.qq.e.comm.util.AdError;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public class GdtSplashListenerAdapter implements com.qq.e.ads.splash.SplashAD.SplashADListener {
    private final ADMobGenSplashAdListener listener;

    public GdtSplashListenerAdapter(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) {
            listener.onADFailed(error == null ? "no ad" : error.getErrorMsg());
        }
    }
}
