// Stand-in for the H5 container (Nebula)'s H5ResourceHandlerUtil (com.alipay.mobile.nebula.resourcehandler): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.resourcehandler;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String arg0, String arg1) { return null; }
}
