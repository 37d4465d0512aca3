// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngineInviteListener (com.alipay.mobile.artvc.engine): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.engine;

public interface AlipayRtcEngineInviteListener {
    default void onInviteNotify(com.alipay.mobile.artvc.params.InviteInfo arg0) { }
    default void onInviteResponse(String arg0, int arg1, String arg2) { }
    default void onReplyOfInviteNotify(com.alipay.mobile.artvc.params.ReplyOfInviteInfo arg0) { }
}
