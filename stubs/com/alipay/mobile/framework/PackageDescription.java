// Stand-in for the mini-app/H5 container framework's PackageDescription (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class PackageDescription {
    public void setClassName(String arg0) { }
    public void setInfo(String[] arg0) { }
}
