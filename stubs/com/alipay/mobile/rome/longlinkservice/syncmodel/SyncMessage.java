// Stand-in for the long-link sync service's SyncMessage (com.alipay.mobile.rome.longlinkservice.syncmodel): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncMessage {
    public Object biz;
    public Object msgData;
}
