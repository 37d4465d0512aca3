/*
 * Joins the ASCII chunks sent by a serial scale module into eight-character frames that begin with
 * "=", and hands the seven characters after each "=" to Yaohua_BleScale.parseFrame. The buffer is
 * locked, so a frame split across two onData calls is still read.
 */
package com.milavan.wireless.scaleservice.scales;

import com.milavan.wireless.blescaleservice.scales.Yaohua_BleScale;

import java.nio.charset.Charset;

/**
 * 耀华电子秤 (XK3190 indicators behind BTD/HC-02 modules): frames of "=" and seven characters
 * holding the weight with its digits reversed; a new weight is posted once.
 */
public class YaohuaScale extends GattScale {

    private static final int FRAME_LENGTH = 8;

    private final StringBuilder buffer = new StringBuilder();
    private String lastWeight;

    @Override
    public void onData(byte[] data) {
        if (data == null) {
            return;
        }
        String weight = null;
        synchronized (buffer) {
            buffer.append(new String(data, Charset.forName("US-ASCII")));
            int start;
            // A frame is parsed only once all eight characters have arrived. For example, with
            // "12=0.5" buffered, only 4 characters follow the "=" start, so the loop waits.
            while ((start = buffer.indexOf("=")) >= 0 && buffer.length() - start >= FRAME_LENGTH) {
                String parsed = Yaohua_BleScale.parseFrame(buffer.substring(start + 1, start + FRAME_LENGTH));
                // Deletes everything up to the end of the frame, junk before the "=" included, so
                // the next indexOf finds the following frame.
                buffer.delete(0, start + FRAME_LENGTH);
                if (parsed != null) {
                    weight = parsed;
                }
            }
            if (buffer.indexOf("=") < 0) {
                buffer.setLength(0);
            }
        }
        // Only the newest weight of this chunk is compared. A steady reading is therefore posted
        // once.
        if (weight != null && !weight.equals(lastWeight)) {
            lastWeight = weight;
            postWeight(weight);
        }
    }
}
