package com.milavan.wireless.scaleservice.scales;

/**
 * 友声三角秤 (SCA): its advertisement carries a 12-byte frame starting FA FB or FF FE; byte 2
 * holds the frame type in its high nibble, bytes 3 to 6 the weight as a little-endian float (type
 * 2 frames hold sizes instead) and byte 11 the inverted byte sum of bytes 0 to 10.
 */
public class SCATriangleScale extends BroadcastScale {

    private static final int FRAME_LENGTH = 12;

    @Override
    protected String parse(byte[] record) {
        for (int i = 0; i + FRAME_LENGTH <= record.length; i++) {
            boolean head = (record[i] == (byte) 0xFA && record[i + 1] == (byte) 0xFB)
                    || (record[i] == (byte) 0xFF && record[i + 1] == (byte) 0xFE);
            if (!head) {
                continue;
            }
            int sum = 0;
            for (int j = 0; j < FRAME_LENGTH - 1; j++) {
                sum += record[i + j] & 0xff;
            }
            if ((byte) (sum ^ 0xff) != record[i + FRAME_LENGTH - 1] || (record[i + 2] >> 4) == 2) {
                return null;
            }
            int bits = (record[i + 3] & 0xff) | (record[i + 4] & 0xff) << 8 | (record[i + 5] & 0xff) << 16
                    | (record[i + 6] & 0xff) << 24;
            return String.valueOf(Float.intBitsToFloat(bits));
        }
        return null;
    }
}
