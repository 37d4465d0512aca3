// Stand-in for the mini-app/H5 container framework's H5UpdateAppParam (com.alipay.mobile.nebula.appcenter.api): TODO
package com.alipay.mobile.nebula.appcenter.api;

public class H5UpdateAppParam {
    public Object newBuilder() { return null; }

    public static class Builder {
    }
}
