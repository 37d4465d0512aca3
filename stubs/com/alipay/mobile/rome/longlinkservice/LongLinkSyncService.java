// Stand-in for the mini-app/H5 container framework's LongLinkSyncService (com.alipay.mobile.rome.longlinkservice): TODO
package com.alipay.mobile.rome.longlinkservice;

public class LongLinkSyncService {
}
