// Stand-in for the H5 container (Nebula)'s H5LoginProvider (com.alipay.mobile.nebula.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.provider;

public class H5LoginProvider {
    public String getUserId() { return null; }
}
