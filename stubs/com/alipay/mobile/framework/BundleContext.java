// Stand-in for the mPaaS framework's BundleContext (com.alipay.mobile.framework): bundle lookups; this build has one bundle, the app itself, so every bundle's resources are the app's.
package com.alipay.mobile.framework;

import android.content.Context;
import android.content.res.Resources;

public class BundleContext {
    private final Context context;

    BundleContext(Context context) {
        this.context = context;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return context == null ? null : context.getResources();
    }

    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return context == null ? BundleContext.class.getClassLoader() : context.getClassLoader();
    }

    public String getBundleNameByComponent(String componentName) {
        return context == null ? null : context.getPackageName();
    }
}
