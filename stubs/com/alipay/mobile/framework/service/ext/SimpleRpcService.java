// Stand-in for the mini-app/H5 container framework's SimpleRpcService (com.alipay.mobile.framework.service.ext): TODO
package com.alipay.mobile.framework.service.ext;

public class SimpleRpcService {
    public String executeRPC(String arg0, String arg1) { return null; }
}
