// Stand-in for the mPaaS common libraries's Behavor (com.alipay.mobile.common.logging.api.behavor): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.api.behavor;

public class Behavor {
    public void addExtParam(String arg0, String arg1) { }
    public void setBehaviourPro(String arg0) { }
    public void setLoggerLevel(int arg0) { }
    public void setSeedID(String arg0) { }
}
