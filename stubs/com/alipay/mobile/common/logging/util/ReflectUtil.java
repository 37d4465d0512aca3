// Stand-in for the mPaaS common libraries's ReflectUtil (com.alipay.mobile.common.logging.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.util;

public class ReflectUtil {
    public static Object getField(Class arg0, String arg1, Object arg2) { return null; }
    public static Object getField(Class arg0, String arg1, com.alibaba.ariver.resource.api.models.PluginModel arg2) { return null; }
    public static Object getField(Class arg0, String arg1, com.alipay.mobile.nebula.appcenter.model.AppInfo arg2) { return null; }
}
