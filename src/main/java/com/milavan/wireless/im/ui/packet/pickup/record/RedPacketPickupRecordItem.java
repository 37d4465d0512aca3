package com.milavan.wireless.im.ui.packet.pickup.record;

/**
 * One picked-up red packet.
 */
public class RedPacketPickupRecordItem {
    public String amount;
    public long clusterId;
    public String sendDate;
    public int status;
    public String title;
}
