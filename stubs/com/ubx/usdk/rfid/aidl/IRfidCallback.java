// Stand-in for the Urovo USDK's IRfidCallback (com.ubx.usdk.rfid.aidl): receives the tags of an inventory.
package com.ubx.usdk.rfid.aidl;

public interface IRfidCallback {
    void onInventoryTag(String epc, String rssi);

    void onInventoryTagEnd(int tagCount);
}
