// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.nativ.NativeExpressAD): no ad network here; loading answers "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class NativeExpressAD {
    public interface NativeExpressADListener extends AdError.Receiver {
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) { }

    public void loadAD(int count) {
        if (listener != null) AdError.postNoAd(listener);
    }
}
