// Stand-in for the mini-app/H5 container framework's Callback (com.alipay.mobile.nebulaappproxy.utils): TODO
package com.alipay.mobile.nebulaappproxy.utils;

public class Callback {
    public void callback(com.alibaba.fastjson.JSONObject arg0) { }
}
