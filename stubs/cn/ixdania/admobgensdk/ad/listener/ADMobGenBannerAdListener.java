// Stand-in for the ADMobGen ads SDK's ADMobGenBannerAdListener (cn.ixdania.admobgensdk.ad.listener): listener of one ad kind.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenBannerAdListener extends ADMobGenAdListener {
    void onADExposure();
}
