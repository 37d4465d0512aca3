package com.alipay.mobile.beehive.rtcroom.utils;

/**
 * Told the answer to replying to an invitation.
 */
public interface ReplyInviteListener {
    void onReplyInviteResponse(String taskId, int resultCode, String message);
}
