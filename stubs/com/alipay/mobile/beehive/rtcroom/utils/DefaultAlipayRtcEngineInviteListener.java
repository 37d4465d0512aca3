// Stand-in for the Beehive components's DefaultAlipayRtcEngineInviteListener (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class DefaultAlipayRtcEngineInviteListener {
    public void onInviteResponse(String arg0, int arg1, String arg2) { }
    public void onReplyOfInviteNotify(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
}
