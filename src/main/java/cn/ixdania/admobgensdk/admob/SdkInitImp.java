/*
 * Initialises the AdMob-side ad configuration from the SDK configuration. It picks one ad id, then
 * passes the app id, fixed colours, the download-tip layout and text, and the turn value to
 * AdmAdConfig. A null configuration does nothing.
 */
package cn.ixdania.admobgensdk.admob;

import zalverio.library.config.AdmAdConfig;

import android.text.TextUtils;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public class SdkInitImp implements ISdkInit {

    @Override
    public void init(IADMobGenConfiguration param) {
        if (param != null) {
            // The first non-empty id wins, checked in the order banner, splash, native. If all
            // three are empty, the native value is passed as it is.
            String adId = param.getBannerId();
            if (TextUtils.isEmpty(adId)) {
                adId = param.getSplashId();
            }
            if (TextUtils.isEmpty(adId)) {
                adId = param.getNativeId();
            }
            // The two colour strings are fixed here rather than read from the configuration.
            AdmAdConfig.getInstance().initialization(
                    ADMobGenSDK.instance().getAdMobSdkContext(),
                    param.getAppId(),
                    adId,
                    "#FFFFFF",
                    "#333333",
                    ADMobGenSDK.instance().getDownLoadTipLayoutRes(),
                    ADMobGenSDK.instance().getDownLoadTip(),
                    param.getTurn());
        }
    }

    @Override
    public String getPlatform() {
        return "AdMob";
    }
}
