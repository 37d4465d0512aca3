// Stand-in for the CCDN package service's CCDN (com.alipay.mobile.network.ccdn.api): entry to the CCDN services.
package com.alipay.mobile.network.ccdn.api;

public class CCDN {
    public static CCDNContext createContext() {
        return new CCDNContext();
    }
}
