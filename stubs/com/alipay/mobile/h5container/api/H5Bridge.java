// Stand-in for the H5 container (Nebula)'s H5Bridge (com.alipay.mobile.h5container.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.h5container.api;

public interface H5Bridge {
    default void sendDataWarpToWeb(String arg0, com.alibaba.fastjson.JSONObject arg1, Object arg2) { }
    default void sendToWeb(String arg0, com.alibaba.fastjson.JSONObject arg1, com.alipay.mobile.h5container.api.H5CallBack arg2) { }
}
