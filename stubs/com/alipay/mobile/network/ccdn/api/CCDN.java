// Stand-in for the mini-app/H5 container framework's CCDN (com.alipay.mobile.network.ccdn.api): TODO
package com.alipay.mobile.network.ccdn.api;

public class CCDN {
    public static com.alipay.mobile.network.ccdn.api.CCDNContext createContext() { return null; }
}
