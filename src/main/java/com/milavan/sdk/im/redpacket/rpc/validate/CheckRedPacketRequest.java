/*
 * First call of the red packet path: it asks, for a cluster and sender pair, whether the packet
 * can still be picked up before PickupRequest is sent.
 */
package com.milavan.sdk.im.redpacket.rpc.validate;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks whether the user can still pick up a red packet.
 */
public class CheckRedPacketRequest extends ApiBaseParam<CheckRedPacketResponse> {
    private long cluster_id;
    private long sender_id;

    /**
     * The ids are stored unchecked, so zero or negative values reach the request unchanged.
     */
    public CheckRedPacketRequest(long clusterId, long senderId) {
        this.cluster_id = clusterId;
        this.sender_id = senderId;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    @Override
    public String methodName() {
        return "milavan.nbmarketcenter.redpacket.receivable.validate";
    }
}
