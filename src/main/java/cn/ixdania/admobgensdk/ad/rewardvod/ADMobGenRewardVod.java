/*
 * Rewarded-video ad request of type 1011. Loading goes through the helper, and the listener
 * receives a failure message when no helper exists. The class also reports whether the host
 * activity asked for a landscape orientation.
 */
package cn.ixdania.admobgensdk.ad.rewardvod;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenRewardVodAdListener;
import cn.ixdania.admobgensdk.biz.base.BaseAd;

public final class ADMobGenRewardVod extends BaseAd<SimpleADMobGenRewardVodAdListener, ADMobGenRewardVod> {
    public ADMobGenRewardVod(Activity activity) {
        // 1011: reward video ad type
        super(activity, 1011);
    }

    @Override
    public void setListener(final SimpleADMobGenRewardVodAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public ADMobGenRewardVod getParam() {
        return this;
    }

    @Override
    public SimpleADMobGenRewardVodAdListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        // super.loadAd() runs before the helper check. A null helper with no listener set fails
        // silently.
        super.loadAd();
        if (mobAdHelper != null) {
            mobAdHelper.loadRewardVodAd();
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
        // The listener is cleared only after the base teardown has finished.
        super.destroy();
        setListener(null);
    }

    /**
     * Checks the orientation requested by the activity, not the current one. Only the three listed
     * landscape constants return true. For example, SCREEN_ORIENTATION_USER_LANDSCAPE,
     * SCREEN_ORIENTATION_SENSOR or an unspecified orientation gives false, and so does a null
     * activity.
     */
    public boolean isHorizontal() {
        boolean flag = false;
        if (activity != null) {
            int orientation = activity.getRequestedOrientation();
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 横屏，Landscape Screen
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: // 横屏反转，Landscape-reverse Screen
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: // 横屏（传感器），Landscape-sensor Screen
                    flag = true;
                    break;
            }
        }
        return flag;
    }
}
