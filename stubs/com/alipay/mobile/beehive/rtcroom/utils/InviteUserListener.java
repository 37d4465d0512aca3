// Stand-in for the mini-app/H5 container framework's InviteUserListener (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class InviteUserListener {
    public void onInviteUserResponse(Object arg0, int arg1, Object arg2) { }
    public void onInviteUserResponse(String arg0, int arg1, String arg2) { }
}
