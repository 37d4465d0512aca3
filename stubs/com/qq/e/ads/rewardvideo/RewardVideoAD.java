// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.rewardvideo.RewardVideoAD): no ad network here; loading answers "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public interface RewardVideoADListener {
        void onError(AdError error);
    }

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) listener.onError(new AdError(AdError.NO_AD, "no ad"));
    }

    public boolean hasShown() { return false; }

    public long getExpireTimestamp() { return 0L; }

    public void showAD() { }
}
