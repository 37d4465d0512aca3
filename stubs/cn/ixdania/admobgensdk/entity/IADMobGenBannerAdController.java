// Stand-in for the ADMobGen ads SDK's IADMobGenBannerAdController (cn.ixdania.admobgensdk.entity): the contract between the SDK and one network's adapter.
package cn.ixdania.admobgensdk.entity;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

public interface IADMobGenBannerAdController {
    RelativeLayout createBannerContainer(IADMobGenAd ad);

    boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener);

    void destroyAd();
}
