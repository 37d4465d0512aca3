/*
 * Second step after PickupRequest: its RedPacketFlowDto answer supplies the flow_id passed here,
 * and PickResultResponse tells how that flow ended.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks how a pick-up flow ended.
 */
public class PickResultRequest extends ApiBaseParam<PickResultResponse> {
    private long flow_id;

    public PickResultRequest(long flowId) {
        this.flow_id = flowId;
    }

    public long getFlow_id() {
        return flow_id;
    }

    @Override
    public String methodName() {
        return "milavan.nbmarketcenter.redpacket.receive.result";
    }
}
