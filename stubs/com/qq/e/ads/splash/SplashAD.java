// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.splash.SplashAD): no ad network here; the listener hears "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public interface SplashADListener extends AdError.Receiver {
    }

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        if (listener != null) AdError.postNoAd(listener);
    }
}
