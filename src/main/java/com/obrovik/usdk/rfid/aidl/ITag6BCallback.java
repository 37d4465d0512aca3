package com.obrovik.usdk.rfid.aidl;

/**
 * Receives the results of ISO 18000-6B tag commands.
 */
public interface ITag6BCallback {
    void onInventory6BTag(String uid);

    void onRead6BTag(String data);

    void onLock6BTag(byte status);

    void onLockQuery6BTag(byte status);

    void onExeCMDStatus(byte cmd, byte status);
}
