// Stand-in for the ADMobGen ads SDK's ADMobGenAdListener (cn.ixdania.admobgensdk.ad.listener): what an ad tells its app; without an ad service only onADFailed comes.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenAdListener {
    void onADReceiv();

    void onADClick();

    void onAdClose();

    void onADFailed(String error);
}
