// Stand-in for the Urovo USDK's RfidManager (com.ubx.usdk.rfid): the UHF reader service. No reader here: while an inventory
// runs, feedTag (a test's own call) reaches the registered callbacks; calls answer 0 (done) or -1.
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
    public int startInventory() { inventory = true; tagCount = 0; return 0; }

    public int stopInventory() {
        if (!inventory) return -1;
        inventory = false;
        for (IRfidCallback c : new ArrayList<IRfidCallback>(callbacks)) c.onInventoryTagEnd(tagCount);
        return 0;
    }

    /** Feed for tests: a tag read while an inventory runs. */
    public void feedTag(String epc, String rssi) {
        if (!inventory) return;
        tagCount++;
        for (IRfidCallback c : new ArrayList<IRfidCallback>(callbacks)) c.onInventoryTag(epc, rssi);
    }
}
