// Stand-in for the Dravelin face SDK's UvcInputAPI (com.dravelin.matching, native image helpers): flips, mirrors and converts
// NV21 frames, done for real on the luminance plane.
package com.dravelin.matching;

public class UvcInputAPI {
    /** Vertical flip of the luminance plane. */
    public static int UVCYuvFlip(int width, int height, byte[] data) {
        if (data == null || data.length < width * height) return -1;
        byte[] row = new byte[width];
        for (int y = 0; y < height / 2; y++) {
            int a = y * width, b = (height - 1 - y) * width;
            System.arraycopy(data, a, row, 0, width);
            System.arraycopy(data, b, data, a, width);
            System.arraycopy(row, 0, data, b, width);
        }
        return 0;
    }

    public static int UVCYuvFlip_Safe(int width, int height, byte[] data) {
        return UVCYuvFlip(width, height, data);
    }

    /** Horizontal mirror of the luminance plane (rotation and mode are not applied). */
    public static int UVCYuvSPMirror(int width, int height, byte[] data, int rotation, int mode) {
        if (data == null || data.length < width * height) return -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width / 2; x++) {
                int a = y * width + x, b = y * width + (width - 1 - x);
                byte t = data[a];
                data[a] = data[b];
                data[b] = t;
            }
        }
        return 0;
    }

    public static int UVCYuvSPMirror_Safe(int width, int height, byte[] data, int rotation, int mode) {
        return UVCYuvSPMirror(width, height, data, rotation, mode);
    }

    /** NV21 to RGBA bytes. */
    public static int UVCYuvtoRgb(int width, int height, byte[] nv21, byte[] rgba) {
        if (nv21 == null || rgba == null) return -1;
        int frame = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int yIdx = j * width + i;
                int uvIdx = frame + (j >> 1) * width + (i & ~1);
                if (yIdx >= nv21.length || 4 * yIdx + 3 >= rgba.length) return 0;
                int y = Math.max(0, (nv21[yIdx] & 0xFF) - 16);
                int v = uvIdx < nv21.length ? (nv21[uvIdx] & 0xFF) - 128 : 0;
                int u = uvIdx + 1 < nv21.length ? (nv21[uvIdx + 1] & 0xFF) - 128 : 0;
                int r = clamp((int) (1.164f * y + 1.596f * v));
                int g = clamp((int) (1.164f * y - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * y + 2.018f * u));
                rgba[4 * yIdx] = (byte) r;
                rgba[4 * yIdx + 1] = (byte) g;
                rgba[4 * yIdx + 2] = (byte) b;
                rgba[4 * yIdx + 3] = (byte) 0xFF;
            }
        }
        return 0;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
