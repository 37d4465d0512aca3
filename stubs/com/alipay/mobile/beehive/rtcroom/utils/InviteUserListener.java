// Stand-in for the Beehive components's InviteUserListener (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class InviteUserListener {
    public void onInviteUserResponse(Object arg0, int arg1, Object arg2) { }
    public void onInviteUserResponse(String arg0, int arg1, String arg2) { }
}
