// Stand-in for the mini-app/H5 container framework's AriverManifest (com.alibaba.ariver): TODO
package com.alibaba.ariver;

public class AriverManifest {
    public java.util.List getBridgeExtensions() { return null; }
    public java.util.Map getEmbedViews() { return null; }
    public java.util.List getExtensions() { return null; }
    public java.util.List getProxies() { return null; }
}
