// Stand-in for the Beehive components's SnapShotListener (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class SnapShotListener {
    public void onSnapshot(int arg0, String arg1, Object arg2, Object arg3, Object arg4) { }
    public void onSnapshot(int arg0, String arg1, String arg2, String arg3, String arg4) { }
}
