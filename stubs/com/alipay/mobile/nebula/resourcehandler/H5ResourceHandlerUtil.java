// Stand-in for the H5 container (Nebula)'s H5ResourceHandlerUtil (com.alipay.mobile.nebula.resourcehandler): the URL under which a page
// loads a local resource by its local id and type ("https://resource/<id>.<type>").
package com.alipay.mobile.nebula.resourcehandler;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String localId, String type) {
        return localId == null ? null : "https://resource/" + localId + "." + type;
    }
}
