// Stand-in for the long-link sync service's LongLinkSyncService (com.alipay.mobile.rome.longlinkservice): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.rome.longlinkservice;

public class LongLinkSyncService {
}
