// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.banner.BannerView): an empty banner; no ad network here, so loading answers "no ad".
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    public interface BannerADListener extends AdError.Receiver {
    }

    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setADListener(BannerADListener listener) { this.listener = listener; }

    public void setRefresh(int seconds) { }

    public void loadAD() {
        if (listener != null) AdError.postNoAd(listener);
    }

    public void destroy() { }
}
