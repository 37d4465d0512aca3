// Stand-in for the ADMobGen ads SDK's AdLoader (cn.ixdania.admobgensdk.biz.base): loads the ad of a request; with no ad service every load answers "no ad" to its listener on the main thread.
package cn.ixdania.admobgensdk.biz.base;

import android.os.Handler;
import android.os.Looper;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;

public class AdLoader {
    public static final String NO_AD = "no ad";
    private final BaseAd.ListenerHolder holder;

    AdLoader(BaseAd.ListenerHolder holder) {
        this.holder = holder;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ADMobGenAdListener l = holder.listener();
                if (l != null) {
                    l.onADFailed(NO_AD);
                }
            }
        });
    }

    public void loadRewardVodAd() {
        loadAd();
    }

    public void loadNativeAd(int count) {
        loadAd();
    }
}
