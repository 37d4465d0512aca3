/*
 * Builds and manages the banner view. createBannerContainer makes one white, click-absorbing
 * container. loadAd adopts the caller's container, detaches it, tears down any previous banner,
 * then creates an AdmobBannerView and an AdmAd and inserts the container into the ad's own view.
 * It then starts the banner data request with a BannerDataCallback. The container and current
 * banner view are held as fields shared between these calls.
 */
package cn.ixdania.admobgensdk.admob.banner;

import zalverio.library.business.AdmAd;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.admob.callback.BannerDataCallback;
import cn.ixdania.admobgensdk.admob.view.AdmobBannerView;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {
    /**
     * The container is created once and replaced when loadAd receives a different container.
     */
    private RelativeLayout bannerContainer;

    /**
     * This is the current banner, or null after destroyAd or before the first successful load.
     */
    private AdmobBannerView bannerAdView;

    public ADMobGenBannerAdControllerImp() {
    }

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd baseAd) {
        // A container is built only on the first call, and later calls return the same instance.
        // If none exists yet and the ad is null or destroyed, null is returned.
        if (baseAd != null && !baseAd.isDestroy() && bannerContainer == null) {
            // 顶层Layout
            bannerContainer = new RelativeLayout(baseAd.getActivity());
            bannerContainer.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bannerContainer.setLayoutParams(params);
            // consumes clicks on the container
            bannerContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        return bannerContainer;
    }

    @Override
    public boolean loadAd(IADMobGenAd baseAd, RelativeLayout container, IADMobGenConfiguration params, ADMobGenBannerAdListener adListener) {
        // A null container returns false without touching state.
        if (container != null) {
            if (container != bannerContainer) {
                bannerContainer = container;
            }
            // The container is always detached from its old parent, and the previous banner
            // destroyed, before the ad and configuration are checked. A false return therefore
            // still leaves the old banner removed.
            ViewParent parent = bannerContainer.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerContainer);
            }
            destroyAd();
            if (baseAd != null && !baseAd.isDestroy()) {
                if (params != null) {
                    bannerAdView = new AdmobBannerView(baseAd.getActivity());
                    // The cast requires that the ad passed in is an ADMobGenBannerView. Any other
                    // type throws ClassCastException.
                    bannerAdView.setAdMobGenAd((ADMobGenBannerView) baseAd);
                    bannerAdView.setAdMobGenAdListener(adListener);
                    final AdmAd admAd = new AdmAd(baseAd.getActivity(), "BANNER");
                    container.addView(bannerAdView);
                    // The container goes in at index 0, so it sits beneath any children the ad
                    // view already has. If the ad's param is not a ViewGroup, the container stays
                    // unattached.
                    if (baseAd.getParam() instanceof ViewGroup) {
                        ((ViewGroup) baseAd.getParam()).addView(container, 0);
                    }
                    admAd.loadBannerData(new BannerDataCallback(baseAd, bannerAdView, adListener));
                    bannerAdView.setAdmAd(admAd);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void destroyAd() {
        // The banner's own destroy runs before the view is detached from its parent. The field is
        // then nulled so a second call does nothing.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            ViewParent parent = bannerAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerAdView);
            }
            bannerAdView = null;
        }
    }
}
