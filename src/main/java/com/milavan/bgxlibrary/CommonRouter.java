package com.milavan.bgxlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

/**
 * Opens a page by its route key (or url) through the route table, from the activity on top, or
 * from the application when no activity is shown.
 */
public class CommonRouter {

    private static final CommonRouter INSTANCE = new CommonRouter();

    private CommonRouter() {
    }

    public static CommonRouter getInstance() {
        return INSTANCE;
    }

    public boolean launch(String key) {
        return launch(key, null);
    }

    /**
     * @return true when a page was started.
     */
    public boolean launch(String key, Bundle extras) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Context context = ActivityStack.getInstance().getCurrent();
        if (context == null || ((Activity) context).isFinishing()) {
            context = DwdApplication.getInstance();
        }
        if (context == null) {
            return false;
        }
        Navigation navigation = Phoenix.navigation(context, key);
        if (extras != null) {
            navigation.thenExtra().putAll(extras);
        }
        return navigation.start();
    }
}
