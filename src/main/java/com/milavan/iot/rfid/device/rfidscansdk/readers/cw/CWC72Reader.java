/*
 * Adapts the vendor's RFIDWithUHFUART module to CNReader as one process-wide instance. init
 * obtains the module and initialises it with the context held by ContextUtil. Only on success does
 * it install a vendor callback that wraps each tag's EPC and RSSI in a CNEPCTag for whichever
 * inventory callback is currently set. start, stop, setPower and free act on the module once init
 * has assigned it, and do nothing or return false before then.
 */
package com.milavan.iot.rfid.device.rfidscansdk.readers.cw;

import com.milavan.iot.rfid.device.rfidscansdk.readers.CNEPCTag;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNInventoryCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReader;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReaderInitCallback;
import com.milavan.iot.rfid.device.rfidscansdk.utils.ContextUtil;
import com.milavan.iot.rfid.device.rfidscansdk.utils.LogUtil;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.IUHFInventoryCallback;

/**
 * Chainway C72: the UHF module on the serial port, through the vendor's RFIDWithUHFUART.
 */
public class CWC72Reader implements CNReader {

    private static final String TAG = "CWC72Reader";

    private static final CWC72Reader instance = new CWC72Reader();

    private RFIDWithUHFUART uhf;

    /**
     * Read by the vendor callback on each tag, so setInventory works before or after start; while
     * it is null, tags are dropped.
     */
    private CNInventoryCallback inventoryCallback;

    private CWC72Reader() {
    }

    public static CWC72Reader getInstance() {
        return instance;
    }

    @Override
    public void init(CNReaderInitCallback callback) {
        boolean ok;
        String message;
        try {
            uhf = RFIDWithUHFUART.getInstance();
            ok = uhf.init(ContextUtil.getContext());
            message = ok ? "success" : "uhf module init failed";
        } catch (Exception e) {
            ok = false;
            // String.valueOf keeps the message non-null, so an exception with no message reports
            // "null".
            message = String.valueOf(e.getMessage());
        }
        if (ok) {
            uhf.setInventoryCallback(new IUHFInventoryCallback() {
                @Override
                public void callback(UHFTAGInfo info) {
                    // Copied to a local so that a concurrent setInventory(null) cannot clear it
                    // between the check and the call.
                    CNInventoryCallback c = inventoryCallback;
                    if (c != null && info != null && info.getEPC() != null) {
                        c.onTag(new CNEPCTag(info.getEPC(), info.getRssi()));
                    }
                }
            });
        }
        LogUtil.d(TAG, "init " + ok + " " + message);
        if (callback != null) {
            callback.callback(ok, message);
        }
    }

    @Override
    public void free() {
        if (uhf != null) {
            // Inventory is stopped before the module is freed.
            uhf.stopInventory();
            uhf.free();
        }
    }

    @Override
    public void setPower(int power) {
        if (uhf != null) {
            uhf.setPower(power);
        }
    }

    @Override
    public void setInventory(CNInventoryCallback inventoryCallback) {
        this.inventoryCallback = inventoryCallback;
    }

    @Override
    public boolean start() {
        // Returns false without calling the vendor when init never obtained the module.
        return uhf != null && uhf.startInventoryTag();
    }

    @Override
    public boolean stop() {
        return uhf != null && uhf.stopInventory();
    }
}
