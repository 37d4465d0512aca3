// Stand-in for the mini-app/H5 container framework's ValveDescription (com.alipay.mobile.framework.pipeline): TODO
package com.alipay.mobile.framework.pipeline;

public class ValveDescription {
    public void setClassName(String arg0) { }
    public void setPipelineName(String arg0) { }
    public void setThreadName(String arg0) { }
    public void setWeight(int arg0) { }
}
