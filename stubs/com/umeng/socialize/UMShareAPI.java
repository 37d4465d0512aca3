// Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI): tells whether a platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) { this.context = context; }

    public static UMShareAPI get(Context context) { return new UMShareAPI(context.getApplicationContext()); }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case SINA: pkg = "com.sina.weibo"; break;
            case QQ: case QZONE: pkg = "com.tencent.mobileqq"; break;
            case WEIXIN: case WEIXIN_CIRCLE: pkg = "com.tencent.mm"; break;
            default: return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty here, whereas the library hands the result to the platform handler, which fires the
     * share callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
