/*
 * Decodes a ruler advertisement into three readings found after a fixed hex marker, each stored as
 * a little-endian 16-bit value in tenths.
 */
package com.milavan.wireless.rulerservice.ruler;

import android.text.TextUtils;

import com.milavan.wireless.scaleservice.Utils;

public class ZicoxRuler extends AbsBroadcastRuler {


    @Override
    public String[] handleResult(byte[] value) {
        String[] args = {};
        try {
            // Uppercased because bytesToHex emits lowercase digits while the marker is matched in
            // uppercase; too little data after the marker throws into the catch and leaves the
            // empty array.
            String result = Utils.bytesToHex(value).toUpperCase();
            if (!TextUtils.isEmpty(result) && result.contains("FAFB21")) {
                String str = result.split("FAFB21")[1];
                float h = getValue(str.substring(4, 8));
                float l = getValue(str.substring(8, 12));
                float a = getValue(str.substring(12, 16));
                // A zero in any reading discards the whole set.
                if (h != 0 && l != 0 && a != 0) {
                    args = new String[]{String.valueOf(h), String.valueOf(l), String.valueOf(a)};
                }
            }
        } catch (Exception e) {

        }
        return args;
    }

    private float getValue(String value) {
        float result = 0.0f;
        if (!TextUtils.isEmpty(value) && value.length() == 4) {
            // The low byte comes first: "3412" gives 0x12*256 + 0x34 = 4660, and dividing by ten
            // gives 466.0.
            int high = Integer.valueOf(value.substring(2), 16) * 256 + Integer.valueOf(value.substring(0, 2), 16);
            result = high / 10f;
        }
        return result;
    }
}
