// Stand-in for the ADMobGen ads SDK's ADMobGenSDK (cn.ixdania.admobgensdk.common): the SDK entry: holds the app context and download-tip settings; no ad service is reached.
package cn.ixdania.admobgensdk.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ADMobGenSDK {
    private static final ADMobGenSDK INSTANCE = new ADMobGenSDK();
    private Context context;
    private int downLoadTip;
    private int downLoadTipLayoutRes;

    public static ADMobGenSDK instance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getAdMobSdkContext() {
        return context;
    }

    public int getDownLoadTip() {
        return downLoadTip;
    }

    public int getDownLoadTipLayoutRes() {
        return downLoadTipLayoutRes;
    }

    public int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private DisplayMetrics metrics(Context c) {
        Context ctx = c != null ? c : context;
        return ctx.getResources().getDisplayMetrics();
    }
}
