// Stand-in for the mPaaS common libraries's RpcMgwEnvConfigSettings (com.alipay.mobile.commonbiz.api.rpc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.commonbiz.api.rpc;

public class RpcMgwEnvConfigSettings {
    public static void setRpcMgwEnvConfig(String arg0, com.alipay.mobile.framework.service.ext.SimpleRpcService arg1) { }
}
