/*
 * Loads banner ads from the external ad SDK into a RelativeLayout container and tears down the
 * previous request. createBannerContainer builds and caches one BannerContainer, sized from the
 * banner view when it has a size. loadAd may replace that cached container with the caller's. It
 * then detaches the container, destroys the prior listener and native handle, requests a banner
 * with a BannerLoadListener, and inserts the container into the host ViewGroup. Because loadAd
 * calls destroyAd before getAdNative, every issued request gets a freshly created TTAdNative.
 */
package cn.ixdania.admobgensdk.toutiao.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.listener.BannerLoadListener;
import cn.ixdania.admobgensdk.toutiao.widget.BannerContainer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {
    /**
     * Listener of the current request; destroyAd calls its destroy() and drops it, so at most one
     * request is tracked at a time.
     */
    private BannerLoadListener bannerListener;
    /**
     * Created lazily by getAdNative and nulled by destroyAd.
     */
    private TTAdNative adNative;
    /**
     * Set once by createBannerContainer while null, or replaced by any non-null container passed
     * to loadAd.
     */
    private RelativeLayout container;


    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd adView) {
        // For a null or destroyed ad this returns whatever container is cached, which may be null.
        if (adView != null && !adView.isDestroy()) {
            if (container == null) {
                // The cast requires an ADMobGenBannerView; any other IADMobGenAd throws
                // ClassCastException here.
                ADMobGenBannerView view = (ADMobGenBannerView) adView;
                // Both sizes must be positive, e.g. 600x0 falls back to the BannerContainer
                // constructor without a size.
                if (view.getTTwidth() > 0 && view.getTTheight() > 0) {
                    container = new BannerContainer(adView.getActivity(), view.getTTwidth(), view.getTTheight());
                } else {
                    container = new BannerContainer(adView.getActivity());
                }
                // Registering any click listener also marks the container clickable.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
        return container;
    }

    @Override
    public boolean loadAd(IADMobGenAd adView, RelativeLayout container, IADMobGenConfiguration config, ADMobGenBannerAdListener listener) {
        boolean success = false;
        if (container != null) {
            // From here on the caller's container is the one the listener fills and the host
            // receives.
            if (container != this.container) {
                this.container = container;
            }
            // Detaching first is required: addView below would throw IllegalStateException if the
            // container still had a parent.
            ViewParent tempParent = this.container.getParent();
            if (tempParent != null && tempParent instanceof ViewGroup) {
                ((ViewGroup) tempParent).removeView(this.container);
            }
            // This runs before the argument checks, so even a call that returns false has already
            // detached the container and destroyed the old request.
            destroyAd();

            if (adView == null || adView.isDestroy()) return false;
            if (config == null) return false;

            ADMobGenBannerView view = (ADMobGenBannerView) adView;
            AdSlot adSlot;
            // Example: a 600x90 view gives an accepted image size of 600x90, while any zero or
            // negative dimension gives 640x100.
            if (view.getTTwidth() > 0 && view.getTTheight() > 0) {
                adSlot = new AdSlot.Builder()
                        .setCodeId(config.getBannerId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(view.getTTwidth(), view.getTTheight())
                        .build();
            } else {
                adSlot = new AdSlot.Builder()
                        .setCodeId(config.getBannerId())
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(640, 100)
                        .build();
            }

            // Kept in the field so the next loadAd or destroyAd can destroy this request.
            bannerListener = new BannerLoadListener(adView, this.container, listener);
            getAdNative(adView).loadBannerAd(adSlot, bannerListener);
            // Index 0 places the container first among the host's children; if getParam() is not a
            // ViewGroup the container is not attached here.
            if (adView.getParam() instanceof ViewGroup) {
                ((ViewGroup) adView.getParam()).addView(this.container, 0);
            }

            // True only means the request was sent; the ad itself arrives through bannerListener.
            success = true;
        }
        return success;
    }

    /**
     * Reuses one handle, built from SdkInitImp's manager with the ad's activity, until destroyAd
     * clears it.
     */
    private TTAdNative getAdNative(IADMobGenAd adView) {
        if (adNative == null) {
            adNative = SdkInitImp.getAdManager().createAdNative(adView.getActivity());
        }
        return adNative;
    }

    @Override
    public void destroyAd() {
        if (bannerListener != null) {
            bannerListener.destroy();
            bannerListener = null;
        }
        if (adNative != null) {
            adNative = null;
        }
    }
}
