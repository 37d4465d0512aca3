// Stand-in for the H5 container (Nebula)'s Callback (com.alipay.mobile.nebulaappproxy.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappproxy.utils;

public class Callback {
    public void callback(com.alibaba.fastjson.JSONObject arg0) { }
}
