// Stand-in for the mini-app/H5 container framework's Behavor (com.alipay.mobile.common.logging.api.behavor): TODO
package com.alipay.mobile.common.logging.api.behavor;

public class Behavor {
    public void addExtParam(String arg0, String arg1) { }
    public void setBehaviourPro(String arg0) { }
    public void setLoggerLevel(int arg0) { }
    public void setSeedID(String arg0) { }
}
