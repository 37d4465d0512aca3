/*
 * Native ad request of type 2000 that stores a requested image width and height and asks its
 * helper for a given number of ads. Load failures caused by a missing helper go to the listener.
 */
package cn.ixdania.admobgensdk.ad.nativead;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.biz.base.BaseAd;

public final class ADMobGenNative extends BaseAd<ADMobGenNativeListener, ADMobGenNative> {
    private int adImageWidth;
    private int adImageHeight;

    public ADMobGenNative(Activity activity) {
        // 2000: native ad type
        super(activity, 2000);
    }

    /**
     * Values are only stored here and read back through the getters. No check for zero or negative
     * sizes is made.
     */
    public void setAdImageWidthHeight(int adImageWidth, int adImageHeight) {
        this.adImageWidth = adImageWidth;
        this.adImageHeight = adImageHeight;
    }

    public int getAdImageWidth() {
        return adImageWidth;
    }

    public int getAdImageHeight() {
        return adImageHeight;
    }

    @Override
    public void setListener(final ADMobGenNativeListener listener) {
        super.setListener(listener);
    }

    @Override
    public ADMobGenNative getParam() {
        return this;
    }

    @Override
    public ADMobGenNativeListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        // The no-argument load requests exactly one ad.
        loadAd(1);
    }

    public final void loadAd(int adCount) {
        // super.loadAd() runs first. If mobAdHelper is still null afterwards, the listener, if
        // set, receives a failure message instead of a request being made.
        super.loadAd();
        if (mobAdHelper != null) {
            mobAdHelper.loadNativeAd(adCount);
        } else if (getListener() != null) {
            getListener().onADFailed("create mobAdHelper error");
        }
    }

    @Override
    public final boolean isDestroy() {
        return super.isDestroy();
    }

    @Override
    public final Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public void destroy() {
        // The base teardown runs before the listener is cleared, so the listener is still attached
        // while super.destroy() executes.
        super.destroy();
        setListener(null);
    }
}
