// Stand-in for the mini-app/H5 container framework's AlipayRtcEngineInviteListener (com.alipay.mobile.artvc.engine): TODO
package com.alipay.mobile.artvc.engine;

public interface AlipayRtcEngineInviteListener {
    static void onInviteNotify(com.alipay.mobile.artvc.params.InviteInfo arg0) { }
    static void onInviteResponse(String arg0, int arg1, String arg2) { }
    static void onReplyOfInviteNotify(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
}
