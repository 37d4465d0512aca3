// Stand-in for the ADMobGen ads SDK's IADMobGenConfiguration (cn.ixdania.admobgensdk.entity): the ad ids of one network for this app.
package cn.ixdania.admobgensdk.entity;

public interface IADMobGenConfiguration {
    String getAppId();

    String getSplashId();

    String getBannerId();

    String getNativeId();

    String getRewardVodId();

    int getTurn();
}
