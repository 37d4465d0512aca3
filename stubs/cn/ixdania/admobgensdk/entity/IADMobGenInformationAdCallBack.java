// Stand-in for the ADMobGen ads SDK's IADMobGenInformationAdCallBack (cn.ixdania.admobgensdk.entity): what an adapter reports back to the SDK.
package cn.ixdania.admobgensdk.entity;

public interface IADMobGenInformationAdCallBack {
    void onADReceiv(Object ad);

    void onADExposure(Object ad);

    void onADClick(Object ad);

    void onADFailed(String error);
}
