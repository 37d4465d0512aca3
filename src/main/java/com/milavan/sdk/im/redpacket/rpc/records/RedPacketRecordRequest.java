/*
 * Asks for one page of the user's pick-up records, answered by RecordPageVo; the constructor
 * stores start and pageSize as given.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * One page of the red packets the user picked up.
 */
public class RedPacketRecordRequest extends ApiBaseParam<RecordPageVo> {
    private int start;
    private int page_size;

    /**
     * No checks on either value: zero or negative numbers are passed through unchanged.
     */
    public RedPacketRecordRequest(int start, int pageSize) {
        this.start = start;
        this.page_size = pageSize;
    }

    public int getStart() {
        return start;
    }

    public int getPage_size() {
        return page_size;
    }

    @Override
    public String methodName() {
        return "milavan.nbmarketcenter.redpacket.receive.records";
    }
}
