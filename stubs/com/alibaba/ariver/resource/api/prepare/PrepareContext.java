// Stand-in for the mini-app/H5 container framework's PrepareContext (com.alibaba.ariver.resource.api.prepare): TODO
package com.alibaba.ariver.resource.api.prepare;

public class PrepareContext {
    public void getAppId() { }
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() { return null; }
    public void getEntryInfo() { }
    public void getPrepareData() { }
    public void getSceneParams() { }
    public void getStartParams() { }
    public void getStartToken() { }
    public void getTimeout() { }
}
