// Stand-in for the mini-app/H5 container framework's RecentTinyAppInfo (com.alipay.mobile.framework.service.ext.openplatform.app): TODO
package com.alipay.mobile.framework.service.ext.openplatform.app;

public class RecentTinyAppInfo {
    public Object itemId;
}
