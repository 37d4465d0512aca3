package com.milavan.wireless.scaleservice.scales;

import android.text.TextUtils;

import com.milavan.wireless.scaleservice.Utils;

/** 富力电子秤 (FURI, BT24 modules): each notification is one frame whose characters 7 to 13 hold the weight. */
public class FuriBleScale extends GattScale {

    @Override
    public void onData(byte[] data) {
        if (data == null) {
            return;
        }
        String frame = Utils.convertHexToString(Utils.bytesToHex(data));
        if (!TextUtils.isEmpty(frame) && frame.length() >= 14) {
            postWeight(frame.substring(7, 14).trim());
        }
    }
}
