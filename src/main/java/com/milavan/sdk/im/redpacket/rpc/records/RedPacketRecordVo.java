/*
 * One record inside RecordPageVo's list, filled through its setters; the values are only stored
 * and returned.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

/**
 * One picked-up red packet.
 */
public class RedPacketRecordVo {
    /**
     * Text as sent, not a number, so it needs parsing before any comparison or sum.
     */
    private String amount;
    private long cluster_id;
    /**
     * A ready-made display string; no date value is kept or parsed here.
     */
    private String date_desc;
    /**
     * Stored as received; no values are interpreted in this class.
     */
    private int status;
    private String title;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
