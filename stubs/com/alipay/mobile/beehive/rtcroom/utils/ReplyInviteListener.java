// Stand-in for the mini-app/H5 container framework's ReplyInviteListener (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class ReplyInviteListener {
    public void onReplyInviteResponse(String arg0, int arg1, String arg2) { }
}
