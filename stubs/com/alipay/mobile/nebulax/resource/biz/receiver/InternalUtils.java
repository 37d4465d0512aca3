// Stand-in for the H5 container (Nebula)'s InternalUtils (com.alipay.mobile.nebulax.resource.biz.receiver): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.biz.receiver;

public class InternalUtils {
    public static void setAppxNgPackageSolo(com.alibaba.ariver.resource.api.models.AppModel arg0, boolean arg1) { }
}
