// Stand-in for the H5 container (Nebula)'s H5CallBack (com/alipay/mobile/h5container/api): receives the page's answer to an event sent to it.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5CallBack {
    void onCallBack(JSONObject result);
}
