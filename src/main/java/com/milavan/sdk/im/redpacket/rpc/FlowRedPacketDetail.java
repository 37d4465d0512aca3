package com.milavan.sdk.im.redpacket.rpc;

import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;

/**
 * Outcome of a red packet check: the page to open (flow 1: pick up, 0: picked up) and its detail.
 */
public class FlowRedPacketDetail {
    private int flow;
    private RedPacketReceiveDetailVo model;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public RedPacketReceiveDetailVo getModel() {
        return model;
    }

    public void setModel(RedPacketReceiveDetailVo model) {
        this.model = model;
    }
}
