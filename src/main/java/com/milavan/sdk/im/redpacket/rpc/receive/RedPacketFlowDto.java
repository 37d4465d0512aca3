package com.milavan.sdk.im.redpacket.rpc.receive;

/**
 * The pick-up flow a red packet pick-up started.
 */
public class RedPacketFlowDto {
    private long flow_id;

    public long getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }
}
