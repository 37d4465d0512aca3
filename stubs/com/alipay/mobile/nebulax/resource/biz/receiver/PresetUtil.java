// Stand-in for the mini-app/H5 container framework's PresetUtil (com.alipay.mobile.nebulax.resource.biz.receiver): TODO
package com.alipay.mobile.nebulax.resource.biz.receiver;

public class PresetUtil {
    public static com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy.PresetPackage getPresetPackage(String arg0) { return null; }
}
