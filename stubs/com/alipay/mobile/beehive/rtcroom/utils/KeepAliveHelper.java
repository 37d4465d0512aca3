// Stand-in for the Beehive components's KeepAliveHelper (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class KeepAliveHelper {
    public void active() { }
    public void destroy() { }
    public boolean isAlive() { return false; }
}
