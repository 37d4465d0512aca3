// Stand-in for the mini-app/H5 container framework's TinyAppIpcTask (com.alipay.mobile.nebulaappproxy.ipc): TODO
package com.alipay.mobile.nebulaappproxy.ipc;

public class TinyAppIpcTask {
    public com.alibaba.fastjson.JSONObject run(com.alibaba.fastjson.JSONObject arg0) { return null; }
}
