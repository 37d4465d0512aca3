package com.alipay.mobile.beehive.rtcroom.utils;

/**
 * Told the answer to inviting a user.
 */
public interface InviteUserListener {
    void onInviteUserResponse(String taskId, int resultCode, String message);
}
