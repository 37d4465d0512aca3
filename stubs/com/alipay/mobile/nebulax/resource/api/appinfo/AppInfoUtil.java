// Stand-in for the mini-app/H5 container framework's AppInfoUtil (com.alipay.mobile.nebulax.resource.api.appinfo): TODO
package com.alipay.mobile.nebulax.resource.api.appinfo;

public class AppInfoUtil {
    public static com.alipay.mobile.network.ccdn.api.TinyAppInfo getTinyAppInfo(com.alibaba.ariver.resource.api.models.AppModel arg0) { return null; }
}
