// Stand-in for the mPaaS framework (Quinox)'s BundleManager (com.alipay.mobile.quinox.bundle): this build installs no bundles
// beside the app itself, so a bundle looked up by name is not there (null).
package com.alipay.mobile.quinox.bundle;

import java.util.HashMap;
import java.util.Map;

public class BundleManager {
    private final Map<String, Bundle> bundles = new HashMap<>();

    public Bundle getBundleByName(String name) {
        return bundles.get(name);
    }
}
