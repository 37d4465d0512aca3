// Stand-in for the mPaaS framework (Quinox)'s Bundle (com.alipay.mobile.quinox.bundle): an installed bundle and its version.
package com.alipay.mobile.quinox.bundle;

public class Bundle {
    private final String version;

    public Bundle(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
