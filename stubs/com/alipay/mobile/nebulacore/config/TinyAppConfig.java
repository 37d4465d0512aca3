// Stand-in for the mini-app/H5 container framework's TinyAppConfig (com.alipay.mobile.nebulacore.config): TODO
package com.alipay.mobile.nebulacore.config;

public class TinyAppConfig {
    public static com.alibaba.fastjson.JSONObject getInstance() { return null; }
}
