// Stand-in for the mPaaS framework (Quinox)'s LauncherApplication (com.alipay.mobile.quinox): the framework's application, which
// holds the bundle manager.
package com.alipay.mobile.quinox;

import android.app.Application;

import com.alipay.mobile.quinox.bundle.BundleManager;

public class LauncherApplication extends Application {
    private final BundleManager bundleManager = new BundleManager();

    public BundleManager getBundleManager() {
        return bundleManager;
    }
}
