// Stand-in for the mPaaS framework's AlipayApplication (com.alipay.mobile.framework): the framework's application object; its
// bundle context is the launcher agent's.
package com.alipay.mobile.framework;

public class AlipayApplication {
    private static final AlipayApplication INSTANCE = new AlipayApplication();

    public static AlipayApplication getInstance() {
        return INSTANCE;
    }

    public BundleContext getBundleContext() {
        return LauncherApplicationAgent.getInstance().getBundleContext();
    }
}
