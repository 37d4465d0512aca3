// Stand-in for the mini-app/H5 container framework's H5ConfigProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5ConfigProvider {
    public com.alibaba.fastjson.JSONObject getConfigJSONObject(String arg0) { return null; }
}
