// Stand-in for the mini-app/H5 container framework's BroadcastReceiverDescription (com.alipay.mobile.framework.msg): TODO
package com.alipay.mobile.framework.msg;

public class BroadcastReceiverDescription {
    public void setClassName(String arg0) { }
    public void setMsgCode(String[] arg0) { }
}
