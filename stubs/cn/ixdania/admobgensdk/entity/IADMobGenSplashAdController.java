// Stand-in for the ADMobGen ads SDK's IADMobGenSplashAdController (cn.ixdania.admobgensdk.entity): the contract between the SDK and one network's adapter.
package cn.ixdania.admobgensdk.entity;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public interface IADMobGenSplashAdController {
    RelativeLayout createSplashContainer(IADMobGenAd ad);

    boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener, View skipView);

    void destroyAd();
}
