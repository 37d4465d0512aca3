// Stand-in for the mini-app/H5 container framework's MetaInfoCfg (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class MetaInfoCfg {
    public java.util.Map getDescriptions() { return null; }
    public String getRegion() { return null; }
    public boolean hasDescriptions() { return false; }
}
