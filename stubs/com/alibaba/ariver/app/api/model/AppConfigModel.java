// Stand-in for the mini-app/H5 container framework's AppConfigModel (com.alibaba.ariver.app.api.model): TODO
package com.alibaba.ariver.app.api.model;

public class AppConfigModel {
    public com.alibaba.fastjson.JSONObject getPageLaunchParams() { return null; }
}
