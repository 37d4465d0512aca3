// Stand-in for the H5 container (Nebula)'s H5UpdateAppParam (com.alipay.mobile.nebula.appcenter.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.appcenter.api;

public class H5UpdateAppParam {
    public Object newBuilder() { return null; }

    public static class Builder {
    }
}
