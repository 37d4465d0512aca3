// Stand-in for the mini-app/H5 container framework's H5ResourceHandlerUtil (com.alipay.mobile.nebula.resourcehandler): TODO
package com.alipay.mobile.nebula.resourcehandler;

public class H5ResourceHandlerUtil {
    public static Object localIdToUrl(String arg0, String arg1) { return null; }
}
