// Stand-in for the mini-app/H5 container framework's SyncMessage (com.alipay.mobile.rome.longlinkservice.syncmodel): TODO
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncMessage {
    public Object biz;
    public Object msgData;
}
