// Stand-in for the mini-app/H5 container framework's RpcService (com.alipay.mobile.framework.service.common): TODO
package com.alipay.mobile.framework.service.common;

public class RpcService {
    public com.alipay.mobile.framework.service.ext.SimpleRpcService getBgRpcProxy(Class arg0) { return null; }
    public void getRpcInvokeContext(com.alipay.mobile.framework.service.ext.SimpleRpcService arg0) { }
    public com.alipay.ssdataprod.common.service.facade.mini.MiniContentCheckRpcService getRpcProxy(Class arg0) { return null; }
}
