// Stand-in for the Face++ ID-card demo library's RotaterUtil (com.megvii.idcardlib.util): rotates the luminance plane of an NV21
// frame by 0/90/180/270 degrees, for real.
package com.megvii.idcardlib.util;

public class RotaterUtil {
    public static byte[] rotate(byte[] data, int width, int height, int angle) {
        if (data == null || data.length < width * height) return data;
        int a = ((angle % 360) + 360) % 360;
        if (a == 0) return data;
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte v = data[y * width + x];
                if (a == 90) out[x * height + (height - 1 - y)] = v;
                else if (a == 180) out[(height - 1 - y) * width + (width - 1 - x)] = v;
                else out[(width - 1 - x) * height + y] = v;
            }
        }
        return out;
    }
}
