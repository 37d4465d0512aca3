package com.milavan.sdk.im.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Picks up a red packet; the answer names the pick-up flow to poll.
 */
public class PickupRequest extends ApiBaseParam<RedPacketFlowDto> {
    private long cluster_id;
    private long sender_id;

    public PickupRequest(long clusterId, long senderId) {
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
        return "milavan.nbmarketcenter.redpacket.cluster.receive";
    }
}
