// Stand-in for the H5 container (Nebula)'s TinyAppIpcTask (com.alipay.mobile.nebulaappproxy.ipc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappproxy.ipc;

public class TinyAppIpcTask {
    public com.alibaba.fastjson.JSONObject run(com.alibaba.fastjson.JSONObject arg0) { return null; }
}
