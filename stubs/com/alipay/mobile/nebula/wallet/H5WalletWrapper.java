// Stand-in for the H5 container (Nebula)'s H5WalletWrapper (com.alipay.mobile.nebula.wallet): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.wallet;

public class H5WalletWrapper {
    public static Object getConfig(String arg0) { return null; }
    public static android.content.Context getContext() { return null; }
}
