// Stand-in for the ADMobGen ads SDK's IADMobGenNativeAd (cn.ixdania.admobgensdk.entity): what an adapter reports back to the SDK.
package cn.ixdania.admobgensdk.entity;

public interface IADMobGenNativeAd {
    String getTitle();
}
