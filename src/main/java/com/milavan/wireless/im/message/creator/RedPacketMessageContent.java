package com.milavan.wireless.im.message.creator;

/**
 * Body of a red packet message: the packet's cluster id and its greeting.
 */
public class RedPacketMessageContent extends MessageContent {
    private long clusterId;
    private String memo;

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
