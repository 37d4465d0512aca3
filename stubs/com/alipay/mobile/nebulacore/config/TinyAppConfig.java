// Stand-in for the H5 container (Nebula)'s TinyAppConfig (com.alipay.mobile.nebulacore.config): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulacore.config;

public class TinyAppConfig {
    public static com.alibaba.fastjson.JSONObject getInstance() { return null; }
}
