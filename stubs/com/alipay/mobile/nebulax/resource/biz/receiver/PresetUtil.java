// Stand-in for the H5 container (Nebula)'s PresetUtil (com.alipay.mobile.nebulax.resource.biz.receiver): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.resource.biz.receiver;

public class PresetUtil {
    public static com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy.PresetPackage getPresetPackage(String arg0) { return null; }
}
