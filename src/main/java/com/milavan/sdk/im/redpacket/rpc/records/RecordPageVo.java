/*
 * Carries one page of red packet pick-up records, the answer type of RedPacketRecordRequest, with
 * the running totals beside the page.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

import java.util.List;

/**
 * A page of picked-up red packets with the totals.
 */
public class RecordPageVo {
    /**
     * Set from the answer as it comes; nothing here computes it from records.
     */
    private boolean end;
    /**
     * A string, so the total is shown as the server wrote it, with no parsing or summing here.
     */
    private String total_amount;
    private String avatar_url;
    /**
     * A separate field, not derived from the size of records.
     */
    private int received_count;
    /**
     * Stays null when the answer has no records and the setter is never called, so callers should
     * check before iterating.
     */
    private List<RedPacketRecordVo> records;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getReceived_count() {
        return received_count;
    }

    public void setReceived_count(int received_count) {
        this.received_count = received_count;
    }

    public List<RedPacketRecordVo> getRecords() {
        return records;
    }

    public void setRecords(List<RedPacketRecordVo> records) {
        this.records = records;
    }
}
