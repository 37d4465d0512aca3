// Stand-in for the mini-app/H5 container framework's InternalUtils (com.alipay.mobile.nebulax.resource.biz.receiver): TODO
package com.alipay.mobile.nebulax.resource.biz.receiver;

public class InternalUtils {
    public static void setAppxNgPackageSolo(com.alibaba.ariver.resource.api.models.AppModel arg0, boolean arg1) { }
}
