// Stand-in for the mini-app container (Ariver)'s AppConfigModel (com.alibaba.ariver.app.api.model): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.model;

public class AppConfigModel {
    public com.alibaba.fastjson.JSONObject getPageLaunchParams() { return null; }
}
