// Stand-in for the ADMobGen ads SDK's ADMobGenBannerView (cn.ixdania.admobgensdk.ad.banner): a banner ad view; answers "no ad".
package cn.ixdania.admobgensdk.ad.banner;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.biz.widget.BaseAdView;

public final class ADMobGenBannerView extends BaseAdView<ADMobGenBannerAdListener, ADMobGenBannerView> {
    private int ttWidth;
    private int ttHeight;

    public ADMobGenBannerView(Activity activity) {
        super(activity, 1001);
    }

    public int getTTwidth() {
        return ttWidth;
    }

    public int getTTheight() {
        return ttHeight;
    }

    @Override
    public ADMobGenBannerView getParam() {
        return this;
    }
}
