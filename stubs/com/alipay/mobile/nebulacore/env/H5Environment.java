// Stand-in for the H5 container (Nebula)'s H5Environment (com.alipay.mobile.nebulacore.env): the container's context, its resources,
// and starting an activity from a page's context (or the app's, as a new task).
package com.alipay.mobile.nebulacore.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5Environment {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static Resources getResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    public static void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
