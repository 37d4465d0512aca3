// Stand-in for the mini-app/H5 container framework's AppModel (com.alibaba.ariver.resource.api.models): TODO
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    public String getAppId() { return null; }
    public void getAppInfoModel() { }
    public String getAppVersion() { return null; }
    public void getContainerInfo() { }
    public void getExtendInfos() { }
}
