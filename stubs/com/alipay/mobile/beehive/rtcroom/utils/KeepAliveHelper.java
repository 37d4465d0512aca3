// Stand-in for the mini-app/H5 container framework's KeepAliveHelper (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class KeepAliveHelper {
    public void active() { }
    public void destroy() { }
    public boolean isAlive() { return false; }
}
