// Stand-in for the ADMobGen ads SDK's BaseAd (cn.ixdania.admobgensdk.biz.base): base of an ad request (reward video, native, feed); loading goes through AdLoader, which answers "no ad".
package cn.ixdania.admobgensdk.biz.base;

import android.app.Activity;
import android.content.Context;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;

public abstract class BaseAd<L extends ADMobGenAdListener, P> implements IADMobGenAd {
    interface ListenerHolder {
        ADMobGenAdListener listener();
    }

    protected Activity activity;
    protected AdLoader mobAdHelper;
    private final int adType;
    private L listener;
    private boolean destroyed;

    public BaseAd(Activity activity, int adType) {
        this.activity = activity;
        this.adType = adType;
        this.mobAdHelper = new AdLoader(new ListenerHolder() {
            @Override
            public ADMobGenAdListener listener() {
                return destroyed ? null : getListener();
            }
        });
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public abstract P getParam();

    public void loadAd() {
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
