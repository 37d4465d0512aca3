// Stand-in for the mPaaS framework's AppManageService (com.alipay.mobile.framework.service.ext.openplatform.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.openplatform.service;

public class AppManageService {
    public void deleteRecentApp(String arg0, String arg1) { }
    public com.alipay.mobile.framework.service.ext.openplatform.app.App getAppById(String arg0) { return null; }
    public java.util.Map getDebugAppInfo(String arg0, String arg1) { return null; }
    public java.util.List<com.alipay.mobile.framework.service.ext.openplatform.app.RecentTinyAppInfo> getRecentTinyAppList() { return new java.util.ArrayList<>(); }
    public void mergeRpcHandler(int arg0, java.util.List arg1, com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq arg2) { }
}
