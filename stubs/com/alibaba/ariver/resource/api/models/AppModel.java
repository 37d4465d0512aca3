// Stand-in for the mini-app container (Ariver)'s AppModel (com.alibaba.ariver.resource.api.models): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    public String getAppId() { return null; }
    public void getAppInfoModel() { }
    public String getAppVersion() { return null; }
    public void getContainerInfo() { }
    public void getExtendInfos() { }
}
