// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngineInviteListener (com.alipay.mobile.artvc.engine): invitation events (an invitation, the answer to one sent, an invitee's reply).
package com.alipay.mobile.artvc.engine;

public interface AlipayRtcEngineInviteListener {
    default void onInviteNotify(com.alipay.mobile.artvc.params.InviteInfo arg0) { }
    default void onInviteResponse(String arg0, int arg1, String arg2) { }
    default void onReplyOfInviteNotify(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
}
