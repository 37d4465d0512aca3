// Stand-in for the Chainway DeviceAPI's RFIDWithUHFUART (com.rscja.deviceapi): the UHF module on the serial port. No module here:
// init opens nothing and answers true; starting an inventory reports to the callback the tags of the system property
// "device.rfid.tags" (comma-separated EPCs; no signal strength is known).
package com.rscja.deviceapi;

import android.content.Context;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.IUHFInventoryCallback;

public class RFIDWithUHFUART {
    private static RFIDWithUHFUART instance;
    private IUHFInventoryCallback callback;
    private boolean opened;
    private boolean inventory;
    private int power = 30;

    public static synchronized RFIDWithUHFUART getInstance() {
        if (instance == null) instance = new RFIDWithUHFUART();
        return instance;
    }

    public boolean init(Context context) { opened = true; return true; }
    public boolean free() { opened = false; inventory = false; return true; }
    public boolean setPower(int power) { this.power = power; return opened; }
    public int getPower() { return power; }
    public void setInventoryCallback(IUHFInventoryCallback callback) { this.callback = callback; }
    public boolean startInventoryTag() {
        inventory = opened;
        String fed = System.getProperty("device.rfid.tags");
        IUHFInventoryCallback c = callback;
        if (inventory && fed != null && c != null) {
            for (String epc : fed.split(",")) {
                if (!epc.isEmpty()) c.callback(new UHFTAGInfo(epc, null));
            }
        }
        return inventory;
    }
    public boolean stopInventory() { boolean was = inventory; inventory = false; return was; }
    public boolean isInventorying() { return inventory; }
}
