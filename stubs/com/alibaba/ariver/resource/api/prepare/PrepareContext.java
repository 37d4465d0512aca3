// Stand-in for the mini-app container (Ariver)'s PrepareContext (com.alibaba.ariver.resource.api.prepare): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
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
