// Stand-in for the Beehive components's ReplyInviteListener (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class ReplyInviteListener {
    public void onReplyInviteResponse(String arg0, int arg1, String arg2) { }
}
