/*
 * Asks for the user's pick-up detail of one red packet, keyed by the same cluster and sender pair
 * that CheckRedPacketRequest and PickupRequest take; the answer is RedPacketReceiveDetailVo
 * itself, with no wrapper.
 */
package com.milavan.sdk.im.redpacket.rpc.detail;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * The user's pick-up of one red packet of a sender.
 */
public class RedPacketDetailRequest extends ApiBaseParam<RedPacketReceiveDetailVo> {
    private long cluster_id;
    private long sender_id;

    public RedPacketDetailRequest(long clusterId, long senderId) {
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
        return "milavan.nbmarketcenter.redpacket.receive.detail";
    }
}
