package com.alipay.mobile.beehive.rtcroom.utils;

import com.alipay.mobile.artvc.engine.AlipayRtcEngineInviteListener;
import com.alipay.mobile.artvc.params.InviteInfo;
import com.alipay.mobile.artvc.params.ReplyOfInviteInfo;

/**
 * An invite listener that ignores every invite event; room views override the ones they follow.
 */
public class DefaultAlipayRtcEngineInviteListener implements AlipayRtcEngineInviteListener {

    @Override
    public void onInviteNotify(InviteInfo inviteInfo) {
    }

    @Override
    public void onInviteResponse(String taskId, int resultCode, String message) {
    }

    @Override
    public void onReplyOfInviteNotify(ReplyOfInviteInfo replyOfInviteInfo) {
    }
}
