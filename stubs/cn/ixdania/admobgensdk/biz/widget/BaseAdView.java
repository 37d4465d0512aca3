// Stand-in for the ADMobGen ads SDK's BaseAdView (cn.ixdania.admobgensdk.biz.widget): base of an ad shown as a view (splash, banner); loading answers "no ad" to the listener.
package cn.ixdania.admobgensdk.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;

public abstract class BaseAdView<L extends ADMobGenAdListener, P> extends RelativeLayout implements IADMobGenAd {
    protected Activity activity;
    private final int adType;
    private L listener;
    private boolean destroyed;

    public BaseAdView(Activity activity, int adType) {
        super(activity);
        this.activity = activity;
        this.adType = adType;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public abstract P getParam();

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                L l = destroyed ? null : listener;
                if (l != null) {
                    l.onADFailed("no ad");
                }
            }
        });
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return activity == null ? null : activity.getApplicationContext();
    }

    public int getAdType() {
        return adType;
    }

    public void destroy() {
        destroyed = true;
    }
}
