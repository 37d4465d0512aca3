// Stand-in for the mini-app/H5 container framework's UnpublishConfig (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class UnpublishConfig {
    public Object videoSource;
}
