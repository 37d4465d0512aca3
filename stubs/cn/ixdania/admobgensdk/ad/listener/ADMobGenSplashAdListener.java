// Stand-in for the ADMobGen ads SDK's ADMobGenSplashAdListener (cn.ixdania.admobgensdk.ad.listener): listener of one ad kind.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenSplashAdListener extends ADMobGenAdListener {
    void onADExposure();
}
