// Stand-in for the mini-app/H5 container framework's RpcMgwEnvConfigSettings (com.alipay.mobile.commonbiz.api.rpc): TODO
package com.alipay.mobile.commonbiz.api.rpc;

public class RpcMgwEnvConfigSettings {
    public static void setRpcMgwEnvConfig(String arg0, com.alipay.mobile.framework.service.ext.SimpleRpcService arg1) { }
}
