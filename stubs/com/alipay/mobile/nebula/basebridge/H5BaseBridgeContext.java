// Stand-in for the H5 container (Nebula)'s H5BaseBridgeContext (com.alipay.mobile.nebula.basebridge): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.basebridge;

public class H5BaseBridgeContext {
    public boolean sendBack(com.alibaba.fastjson.JSONObject arg0, boolean arg1) { return false; }
    public void sendToWeb(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alipay.mobile.h5container.api.H5CallBack arg2) { }
}
