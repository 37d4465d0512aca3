// Stand-in for the H5 container (Nebula)'s AppInfoUtil (com.alipay.mobile.nebulax.resource.api.appinfo): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.api.appinfo;

public class AppInfoUtil {
    public static com.alipay.mobile.network.ccdn.api.TinyAppInfo getTinyAppInfo(com.alibaba.ariver.resource.api.models.AppModel arg0) { return null; }
}
