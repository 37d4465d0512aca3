// Stand-in for the ADMobGen ads SDK's ADMobGenInformation (cn.ixdania.admobgensdk.ad.information): a feed ("information") ad request; answers "no ad".
package cn.ixdania.admobgensdk.ad.information;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;
import cn.ixdania.admobgensdk.biz.base.BaseAd;

public final class ADMobGenInformation extends BaseAd<ADMobGenAdListener, ADMobGenInformation> {
    private final int informationAdType;
    private boolean gdtAutoPlayWithNotWifi;
    private boolean gdtAutoPlayMuted = true;

    public ADMobGenInformation(Activity activity, int informationAdType) {
        super(activity, 1002);
        this.informationAdType = informationAdType;
    }

    public int getInformationAdType() {
        return informationAdType;
    }

    public boolean isGdtAutoPlayWithNotWifi() {
        return gdtAutoPlayWithNotWifi;
    }

    public boolean isGdtAutoPlayMuted() {
        return gdtAutoPlayMuted;
    }

    @Override
    public ADMobGenInformation getParam() {
        return this;
    }

    @Override
    public void loadAd() {
        mobAdHelper.loadAd();
    }
}
