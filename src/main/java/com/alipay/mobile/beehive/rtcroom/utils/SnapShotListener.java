package com.alipay.mobile.beehive.rtcroom.utils;

/**
 * Told the result of a snapshot of a video feed.
 */
public interface SnapShotListener {
    void onSnapshot(int result, String message, String filePath, String feedId, String uid);
}
