// Stand-in for the decode service's CapturedFrame (com.android.decode): the image bytes of a read.
package com.android.decode;

public class CapturedFrame {
    private final byte[] data;

    CapturedFrame(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
