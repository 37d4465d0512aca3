// Stand-in for the ADMobGen ads SDK's IADMobGenNativeAdController (cn.ixdania.admobgensdk.entity): the contract between the SDK and one network's adapter.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;

public interface IADMobGenNativeAdController {
    boolean loadAd(int itemCount, IADMobGenAd ad, IADMobGenConfiguration configuration, ADMobGenNativeListener listener);

    void destroyAd();
}
