// Stand-in for the ADMobGen ads SDK's GdtInformationListenerAdapter (cn.ixdania.admobgensdk.gdt.listener): hands the GDT feed answer to the SDK's feed callback; "no ad" arrives as onADFailed.
package cn.ixdania.admobgensdk.gdt.listener;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.util.AdError;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;

public class GdtInformationListenerAdapter implements NativeExpressAD.NativeExpressADListener {
    private final IADMobGenInformationAdCallBack callBack;
    private final IADMobGenAd ad;

    public GdtInformationListenerAdapter(IADMobGenInformationAdCallBack callBack, IADMobGenAd ad) {
        this.callBack = callBack;
        this.ad = ad;
    }

    @Override
    public void onNoAD(AdError error) {
        if (callBack != null && (ad == null || !ad.isDestroy())) {
            callBack.onADFailed(error == null ? "no ad" : error.getErrorMsg());
        }
    }
}
