package com.milavan.wireless.im.message.rpc;

/**
 * Loads a page of a session's messages created before startIndex (a time in ms; 0 for the latest).
 */
public interface MessageLoaderRPC {
    void load(long sessionId, long startIndex, int count, LoadRPCListener listener);
}
