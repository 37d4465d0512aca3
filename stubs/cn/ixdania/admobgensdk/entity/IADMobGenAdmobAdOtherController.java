// Stand-in for the ADMobGen ads SDK's IADMobGenAdmobAdOtherController (cn.ixdania.admobgensdk.entity): the contract between the SDK and one network's adapter.
package cn.ixdania.admobgensdk.entity;

public interface IADMobGenAdmobAdOtherController {
    void init();
}
