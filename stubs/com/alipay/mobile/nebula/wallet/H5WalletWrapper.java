// Stand-in for the mini-app/H5 container framework's H5WalletWrapper (com.alipay.mobile.nebula.wallet): TODO
package com.alipay.mobile.nebula.wallet;

public class H5WalletWrapper {
    public static Object getConfig(String arg0) { return null; }
    public static android.content.Context getContext() { return null; }
}
