// Stand-in for the ADMobGen ads SDK's DrawFeedAdListener (cn.ixdania.admobgensdk.toutiao.listener): hands the Pangle feed answer to the SDK's feed callback; "no ad" arrives as onADFailed.
package cn.ixdania.admobgensdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;

public class DrawFeedAdListener implements TTAdNative.DrawFeedAdListener {
    private final IADMobGenAd ad;
    private final IADMobGenInformationAdCallBack callBack;

    public DrawFeedAdListener(IADMobGenAd ad, IADMobGenInformationAdCallBack callBack) {
        this.ad = ad;
        this.callBack = callBack;
    }

    @Override
    public void onError(int code, String message) {
        if (callBack != null && (ad == null || !ad.isDestroy())) {
            callBack.onADFailed(message);
        }
    }
}
