// Stand-in for the RodinBell RFID library's ReaderConnector (com.rfid): no serial port here; connecting succeeds only while the
// system property "device.rfid.tags" feeds the reader tags (comma-separated EPCs).
package com.rfid;

import android.content.Context;

import com.module.interaction.ModuleConnector;

public class ReaderConnector implements ModuleConnector {
    private boolean connected;

    @Override
    public boolean connectCom(String port, int baudrate, Context context) {
        connected = System.getProperty("device.rfid.tags") != null;
        return connected;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void disConnect(Context context) {
        connected = false;
    }
}
