// Stand-in for the ADMobGen ads SDK's BannerDataCallback (cn.ixdania.admobgensdk.admob.callback): hands the house network's banner answer to the app's listener; "no ad" arrives as onADFailed.
package cn.ixdania.admobgensdk.admob.callback;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.admob.view.AdmobBannerView;
import zalverio.library.business.AdmAd;

public class BannerDataCallback implements AdmAd.BannerCallback {
    private final IADMobGenAd ad;
    private final ADMobGenBannerAdListener listener;

    public BannerDataCallback(IADMobGenAd ad, AdmobBannerView view, ADMobGenBannerAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onNoAd(String error) {
        if (listener != null && (ad == null || !ad.isDestroy())) {
            listener.onADFailed(error);
        }
    }
}
