package com.milavan.wireless.im.message.rpc;

import java.util.List;

/**
 * Marks messages of one session as read.
 */
public interface MessageReadRPC {
    void read(long clusterId, List<Long> msgIds, ReadRPCListener listener);
}
