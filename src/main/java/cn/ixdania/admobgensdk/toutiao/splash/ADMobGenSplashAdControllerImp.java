/*
 * Creates and loads splash ads through the bytedance open ad SDK and shows them inside a
 * full-screen RelativeLayout. createSplashContainer builds the container once, and loadAd can
 * later swap in a different container. Each loadAd call first tears down the previous load with
 * destroyAd, then builds an AdSlot and hands the result to a TTSplashAdListener. That listener is
 * bound to the ad, the container and the caller's listener. The controller keeps the container,
 * the callback and a lazily built TTAdNative between calls.
 */
package cn.ixdania.admobgensdk.toutiao.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.listener.TTSplashAdListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    private RelativeLayout splashContainer;

    private TTSplashAdListener splashCallback;

    private TTAdNative adNative;
    /**
     * Builds the TTAdNative from the shared ad manager on first use. Because destroyAd clears the
     * field, each loadAd builds a new one from the ad's current activity.
     */
    private TTAdNative getAdNative(IADMobGenAd ad) {
        if (adNative == null) {
            adNative = SdkInitImp.getAdManager().createAdNative(ad.getActivity());
        }
        return adNative;
    }

    @Override
    public RelativeLayout createSplashContainer(IADMobGenAd ad) {
        // A container is only built when none exists and the ad is still alive; otherwise the
        // existing container (possibly null) is returned.
        if (ad != null && !ad.isDestroy() && splashContainer == null) {
            splashContainer = new RelativeLayout(ad.getActivity());
            ViewGroup.LayoutParams adContainerLp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            splashContainer.setLayoutParams(adContainerLp);
            // The empty click listener makes the container clickable, so taps on the splash area
            // are consumed and do not reach views underneath.
            splashContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return splashContainer;
    }

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout splashContainer, IADMobGenConfiguration conf,
                          ADMobGenSplashAdListener listener, View skipContainer) {
        if (splashContainer == null) {
            return false;
        }
        // Adopts the caller's container so later calls work on the same view that the new callback
        // renders into.
        if (splashContainer != this.splashContainer) {
            this.splashContainer = splashContainer;
        }
        // Runs before the ad and config checks, so even a rejected call still releases the
        // previous callback.
        destroyAd();
        if (ad == null || ad.isDestroy()) {
            return false;
        }
        if (conf == null) {
            return false;
        }
        // Requested image size falls back to 1080x1920 when the ad is not an ADMobGenSplashView or
        // has not been measured yet; for example, a view read before layout reports 0x0 and gets
        // the fallback.
        int splashWidth = 1080;
        int splashHeight = 1920;
        if (ad instanceof ADMobGenSplashView) {
            splashWidth = ((ADMobGenSplashView) ad).getMeasuredWidth();
            splashHeight = ((ADMobGenSplashView) ad).getMeasuredHeight();
            if (splashWidth <= 0 || splashHeight <= 0) {
                splashWidth = 1080;
                splashHeight = 1920;
            }
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(conf.getSplashId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(splashWidth, splashHeight)
                .build();
        splashCallback = new TTSplashAdListener(ad, splashContainer, listener);
        //这里加了超时
        getAdNative(ad).loadSplashAd(adSlot, splashCallback, 3000);
        // True only means the request was issued; the outcome arrives through splashCallback.
        return true;
    }

    @Override
    public void destroyAd() {
        // Dropping the ad native forces getAdNative to build a fresh one on the next load.
        if (adNative != null) {
            adNative = null;
        }
        if (splashCallback != null) {
            splashCallback.release();
        }
    }
}
