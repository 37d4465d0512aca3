package com.milavan.wireless.scaleservice.scales;

import java.nio.charset.Charset;

/**
 * 富力广播秤 (FURI-BLE): the manufacturer data of its advertisement holds the weight as text; its
 * first number is posted.
 */
public class FuriBroadcastScale extends BroadcastScale {

    private static final int AD_MANUFACTURER_DATA = 0xFF;

    @Override
    protected String parse(byte[] record) {
        int i = 0;
        while (i < record.length && record[i] != 0) {
            int length = record[i] & 0xff;
            if (i + length >= record.length) {
                break;
            }
            if ((record[i + 1] & 0xff) == AD_MANUFACTURER_DATA) {
                return firstNumber(new String(record, i + 2, length - 1, Charset.forName("US-ASCII")));
            }
            i += length + 1;
        }
        return null;
    }
}
