// Stand-in for the ADMobGen ads SDK's AdmobBannerView (cn.ixdania.admobgensdk.admob.view): the empty frame a house-network banner would fill; it never gets one.
package cn.ixdania.admobgensdk.admob.view;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import zalverio.library.business.AdmAd;

public class AdmobBannerView extends RelativeLayout {
    private AdmAd admAd;

    public AdmobBannerView(Context context) {
        super(context);
    }

    public void setAdMobGenAd(ADMobGenBannerView ad) {
    }

    public void setAdMobGenAdListener(ADMobGenBannerAdListener listener) {
    }

    public void setAdmAd(AdmAd admAd) {
        this.admAd = admAd;
    }

    public void destroy() {
        if (admAd != null) {
            admAd.destroy();
            admAd = null;
        }
    }
}
