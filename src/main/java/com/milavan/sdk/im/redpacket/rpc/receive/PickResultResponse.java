package com.milavan.sdk.im.redpacket.rpc.receive;

/**
 * How a pick-up flow ended (status 1: picked up).
 */
public class PickResultResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
