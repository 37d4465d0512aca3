// Stand-in for the mini-app/H5 container framework's Page (com.alibaba.ariver.app.api): TODO
package com.alibaba.ariver.app.api;

public class Page {
    public String getApp() { return null; }
    public void getPageContext() { }
    public boolean getStartParams() { return false; }
}
