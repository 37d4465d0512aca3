/*
 * Splash ad view of type 1000. On creation it sets a default timeout and sizes its own height as a
 * fraction of the screen height. The listener is cleared before the base teardown, and child views
 * are removed afterwards.
 */
package cn.ixdania.admobgensdk.ad.splash;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.biz.widget.BaseAdView;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;

public final class ADMobGenSplashView extends BaseAdView<ADMobGenSplashAdListener, ADMobGenSplashView> {

    /**
     * The constructor sets this to 5000. Here it is only stored and returned.
     */
    private long timeout;

    public ADMobGenSplashView(Activity activity) {
        // The default ratio of 0.75 gives a view three quarters of the screen height.
        this(activity, 0.75);
    }

	public ADMobGenSplashView(Activity activity, double ratio) {
		// 1000: splash ad type
		super(activity, 1000);
		setTimeout(5000L);
		// The screen height comes from the SDK singleton, but the full-screen check below compares
		// against the resources' display metrics.
		int height = ADMobGenSDK.instance().getScreenHeight(activity);
		// ratio outside [0.75, 1.0] falls back to 0.75; -1.0 means full screen
		if (ratio >= 0.75 && ratio <= 1.0) {
			// Example: with a screen height of 1920, a ratio of 0.9 gives 1728, and a ratio of 2.0
			// falls back to 1440.
			height = (int) (height * ratio);
		} else {
			height = (int) (height * 0.75);
		}
		// When the scaled height is not smaller than heightPixels, or the ratio is exactly -1.0,
		// the view matches its parent in both directions. Otherwise it gets a fixed pixel height.
		if (height < getResources().getDisplayMetrics().heightPixels && -1.0 != ratio) {
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		} else {
			setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

    @Override
    public void setListener(final ADMobGenSplashAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public final ADMobGenSplashView getParam() {
        return this;
    }

    @Override
    public ADMobGenSplashAdListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        super.loadAd();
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
        // The listener is cleared first, so it is already detached while the base destroy runs.
        setListener(null);
        super.destroy();
        removeAllViews();
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
