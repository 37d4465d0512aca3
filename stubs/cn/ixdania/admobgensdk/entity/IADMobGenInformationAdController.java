// Stand-in for the ADMobGen ads SDK's IADMobGenInformationAdController (cn.ixdania.admobgensdk.entity): the contract between the SDK and one network's adapter.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;

public interface IADMobGenInformationAdController {
    boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenInformationAdCallBack callBack);

    void destroyAd();
}
