// Stand-in for the mini-app/H5 container framework's FeedInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class FeedInfo {
    public Object feedId;
    public Object uid;
}
