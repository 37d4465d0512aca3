// Stand-in for the H5 container (NebulaX)'s PresetUtil (com.alipay.mobile.nebulax.resource.biz.receiver): the preset package of an app, from the preset proxy registered with RVProxy (none registered: null).
package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

public class PresetUtil {
    public static RVResourcePresetProxy.PresetPackage getPresetPackage(String appId) {
        RVResourcePresetProxy proxy = RVProxy.get(RVResourcePresetProxy.class);
        return proxy == null ? null : proxy.getPresetPackage(appId);
    }
}
