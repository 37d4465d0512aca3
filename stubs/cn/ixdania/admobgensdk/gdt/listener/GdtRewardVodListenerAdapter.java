// Stand-in for the ADMobGen ads SDK's GdtRewardVodListenerAdapter (cn.ixdania.admobgensdk.gdt.listener): hands the GDT reward-video answer to the SDK's callback; "no ad" arrives as onADFailed.
package cn.ixdania.admobgensdk.gdt.listener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.gdt.rewardvod.GDTRewardVod;

public class GdtRewardVodListenerAdapter implements RewardVideoAD.RewardVideoADListener {
    private final GDTRewardVod rewardVod;
    private final IADMobGenRewardVodAdCallBack callBack;

    public GdtRewardVodListenerAdapter(GDTRewardVod rewardVod, IADMobGenRewardVodAdCallBack callBack) {
        this.rewardVod = rewardVod;
        this.callBack = callBack;
    }

    @Override
    public void onError(AdError error) {
        if (callBack != null) {
            callBack.onADFailed(error == null ? "no ad" : error.getErrorMsg());
        }
    }
}
