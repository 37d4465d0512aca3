// Stand-in for the mini-app/H5 container framework's SnapShotListener (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class SnapShotListener {
    public void onSnapshot(int arg0, String arg1, Object arg2, Object arg3, Object arg4) { }
    public void onSnapshot(int arg0, String arg1, String arg2, String arg3, String arg4) { }
}
