// Stand-in for the ADMobGen ads SDK's SimpleADMobGenRewardVodAdListener (cn.ixdania.admobgensdk.ad.listener): reward-video listener with empty defaults; the app overrides what it needs.
package cn.ixdania.admobgensdk.ad.listener;

public abstract class SimpleADMobGenRewardVodAdListener implements ADMobGenAdListener {
    @Override
    public void onADReceiv() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onAdClose() {
    }
}
