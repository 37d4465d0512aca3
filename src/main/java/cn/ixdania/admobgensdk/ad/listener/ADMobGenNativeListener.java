/*
 * Base listener for native ads. The no-argument receive, click and close callbacks are left empty,
 * and subclasses must handle the list of received ads plus exposure and click of each ad.
 */
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;

import java.util.List;

public abstract class ADMobGenNativeListener implements ADMobGenAdListener {
    protected String mobAdHelper;



    public abstract void onADReceiv(List<IADMobGenNativeAd> ads);

    @Override
    public void onADReceiv() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onAdClose() {

    }

    public abstract void onADExposure(IADMobGenNativeAd ad);
    public abstract void onADClick(IADMobGenNativeAd ad);
}
