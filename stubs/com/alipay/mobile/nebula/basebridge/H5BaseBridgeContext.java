// Stand-in for the mini-app/H5 container framework's H5BaseBridgeContext (com.alipay.mobile.nebula.basebridge): TODO
package com.alipay.mobile.nebula.basebridge;

public class H5BaseBridgeContext {
    public boolean sendBack(com.alibaba.fastjson.JSONObject arg0, boolean arg1) { return false; }
}
