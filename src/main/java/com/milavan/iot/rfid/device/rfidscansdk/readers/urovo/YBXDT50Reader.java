/*
 * Adapts the Urovo USDK RFID service to CNReader as one process-wide instance. init is
 * asynchronous: USDKManager reports its status to a listener, which fetches the RfidManager,
 * registers one shared IRfidCallback and then answers the init callback with the status text. That
 * IRfidCallback hands each tag's EPC and RSSI to the current inventory callback as a CNEPCTag. The
 * other methods act on the RfidManager only while it is set. free clears it, so start and stop
 * return false until the next init.
 */
package com.milavan.iot.rfid.device.rfidscansdk.readers.urovo;

import com.milavan.iot.rfid.device.rfidscansdk.readers.CNEPCTag;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNInventoryCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReader;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReaderInitCallback;
import com.milavan.iot.rfid.device.rfidscansdk.utils.ContextUtil;
import com.milavan.iot.rfid.device.rfidscansdk.utils.LogUtil;
import com.ubx.usdk.USDKManager;
import com.ubx.usdk.rfid.RfidManager;
import com.ubx.usdk.rfid.aidl.IRfidCallback;

/**
 * Urovo DT50 with the UHF back clip, through the vendor's USDK service.
 */
public class YBXDT50Reader implements CNReader {

    private static final String TAG = "YBXDT50Reader";

    private static final YBXDT50Reader instance = new YBXDT50Reader();

    private RfidManager rfidManager;

    private CNInventoryCallback inventoryCallback;

    /**
     * One instance for the reader's whole life, so free unregisters exactly the callback that init
     * registered.
     */
    private final IRfidCallback rfidCallback = new IRfidCallback() {
        @Override
        public void onInventoryTag(String epc, String rssi) {
            // Local copy, so a concurrent setInventory cannot null it between the check and the
            // call; tags without an EPC are dropped.
            CNInventoryCallback c = inventoryCallback;
            if (c != null && epc != null) {
                c.onTag(new CNEPCTag(epc, rssi));
            }
        }

        @Override
        public void onInventoryTagEnd(int tagCount) {
            LogUtil.d(TAG, "inventory end " + tagCount);
        }
    };

    private YBXDT50Reader() {
    }

    public static YBXDT50Reader getInstance() {
        return instance;
    }

    @Override
    public void init(final CNReaderInitCallback callback) {
        // The init callback is answered from this listener, not at the point where init returns.
        USDKManager.getInstance().init(ContextUtil.getContext(), new USDKManager.InitListener() {
            @Override
            public void onStatus(USDKManager.STATUS status) {
                boolean ok = status == USDKManager.STATUS.SUCCESS;
                if (ok) {
                    rfidManager = USDKManager.getInstance().getRfidManager();
                    // A SUCCESS status with no RfidManager still counts as a failure, while the
                    // message stays the status text.
                    ok = rfidManager != null;
                }
                if (ok) {
                    rfidManager.registerCallback(rfidCallback);
                }
                LogUtil.d(TAG, "init " + status);
                if (callback != null) {
                    callback.callback(ok, String.valueOf(status));
                }
            }
        });
    }

    @Override
    public void free() {
        if (rfidManager != null) {
            rfidManager.stopInventory();
            rfidManager.unregisterCallback(rfidCallback);
            // Cleared so that setPower, start and stop do nothing until init runs again.
            rfidManager = null;
        }
        // The USDK is released even when init never produced a manager.
        USDKManager.getInstance().release();
    }

    @Override
    public void setPower(int power) {
        if (rfidManager != null) {
            rfidManager.setOutputPower(power);
        }
    }

    @Override
    public void setInventory(CNInventoryCallback inventoryCallback) {
        this.inventoryCallback = inventoryCallback;
    }

    @Override
    public boolean start() {
        // The vendor reports success as 0; any other code, or a missing manager, yields false.
        return rfidManager != null && rfidManager.startInventory() == 0;
    }

    @Override
    public boolean stop() {
        return rfidManager != null && rfidManager.stopInventory() == 0;
    }
}
