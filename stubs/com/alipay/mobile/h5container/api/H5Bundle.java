// Stand-in for the H5 container (Nebula)'s H5Bundle (com.alipay.mobile.h5container.api): plain stand-in with only the members the code calls; it holds the start parameters it is given.
package com.alipay.mobile.h5container.api;

public class H5Bundle {
    private android.os.Bundle params;

    public void setParams(android.os.Bundle arg0) { params = arg0; }

    public android.os.Bundle getParams() { return params; }
}
