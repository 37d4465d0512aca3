// Stand-in for the H5 container (Nebula)'s H5Bundle (com.alipay.mobile.h5container.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.h5container.api;

public class H5Bundle {
    public void setParams(android.os.Bundle arg0) { }
}
