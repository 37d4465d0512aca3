// Stand-in for the Urovo USDK's RfidManager (com.ubx.usdk.rfid): the UHF reader service. No reader here: starting an inventory
// reports to the registered callbacks the tags of the system property "device.rfid.tags" (comma-separated EPCs; no signal
// strength is known); calls answer 0 (done) or -1.
package com.ubx.usdk.rfid;

import com.ubx.usdk.rfid.aidl.IRfidCallback;

import java.util.ArrayList;
import java.util.List;

public class RfidManager {
    private final List<IRfidCallback> callbacks = new ArrayList<IRfidCallback>();
    private boolean inventory;
    private int tagCount;
    private int outputPower = 30;

    public void registerCallback(IRfidCallback callback) { if (callback != null && !callbacks.contains(callback)) callbacks.add(callback); }
    public void unregisterCallback(IRfidCallback callback) { callbacks.remove(callback); }
    public int setOutputPower(int power) { outputPower = power; return 0; }
    public int getOutputPower() { return outputPower; }
    public int startInventory() {
        inventory = true;
        tagCount = 0;
        String fed = System.getProperty("device.rfid.tags");
        if (fed != null) {
            for (String epc : fed.split(",")) {
                if (epc.isEmpty()) continue;
                tagCount++;
                for (IRfidCallback c : new ArrayList<IRfidCallback>(callbacks)) c.onInventoryTag(epc, null);
            }
        }
        return 0;
    }

    public int stopInventory() {
        if (!inventory) return -1;
        inventory = false;
        for (IRfidCallback c : new ArrayList<IRfidCallback>(callbacks)) c.onInventoryTagEnd(tagCount);
        return 0;
    }
}
