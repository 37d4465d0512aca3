// Stand-in for the ADMobGen ads SDK's IADMobGenRewardVodAdCallBack (cn.ixdania.admobgensdk.entity): what an adapter reports back to the SDK.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

public interface IADMobGenRewardVodAdCallBack {
    void onADReceiv(IADMobGenRewardVod ad);

    void onADExposure(IADMobGenRewardVod ad);

    void onADClick(IADMobGenRewardVod ad);

    void onADClose(IADMobGenRewardVod ad);

    void onVideoComplete(IADMobGenRewardVod ad);

    void onReward(IADMobGenRewardVod ad);

    void onADFailed(String error);
}
