// Stand-in for the mPaaS mini-app stack's NavigatorInfo (com.alipay.mobile.aompservice.navigator.h5plugin): a page a mini app may
// navigate to by alias: the target app and the params it takes (dynamic keys and their checks, fixed params).
package com.alipay.mobile.aompservice.navigator.h5plugin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class NavigatorInfo {
    public String appId;
    public List<String> dynamicParamKeys;
    public JSONObject dynamicParams;
    public JSONObject staticParams;
}
