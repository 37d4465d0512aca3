// Stand-in for the mini-app/H5 container framework's App (com.alibaba.ariver.app.api): TODO
package com.alibaba.ariver.app.api;

public class App {
    public android.content.Context getAppContext() { return null; }
    public String getAppId() { return null; }
    public boolean getAppType() { return false; }
    public com.alibaba.ariver.app.api.model.AppConfigModel getData(Class arg0) { return null; }
    public boolean getStartParams() { return false; }
    public String getStartToken() { return null; }
    public boolean isTinyApp() { return false; }
}
