// Stand-in for the Hanyin BLE scanner SDK's HidConncetUtil (com.example.bluetooth.prt): the HID-profile helper handed to HPRTHelper.
package com.example.bluetooth.prt;

import android.content.Context;

public class HidConncetUtil {
    private final Context context;

    public HidConncetUtil(Context context) {
        this.context = context;
    }
}
