package com.milavan.wireless.scaleservice.scales;

import com.milavan.wireless.scaleservice.Utils;

/** 香山台秤 (XS): bytes 21 to 23 of its advertisement hold the weight in grams, big-endian. */
public class XiangshanPlatformScale extends BroadcastScale {

    @Override
    protected String parse(byte[] scanRecord) {
        return String.valueOf(Integer.valueOf(Utils.bytesToHex(scanRecord, 21, 24), 16) / 1000f);
    }
}
