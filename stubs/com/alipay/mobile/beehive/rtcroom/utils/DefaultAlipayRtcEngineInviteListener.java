// Stand-in for the mini-app/H5 container framework's DefaultAlipayRtcEngineInviteListener (com.alipay.mobile.beehive.rtcroom.utils): TODO
package com.alipay.mobile.beehive.rtcroom.utils;

public class DefaultAlipayRtcEngineInviteListener {
    public void onInviteResponse(String arg0, int arg1, String arg2) { }
    public void onReplyOfInviteNotify(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
}
