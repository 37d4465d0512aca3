/*
 * Judges scene brightness from a stream of camera preview frames, measuring at most one frame per
 * scan interval. Each measured frame yields the mean of every tenth luma byte, and four such means
 * fill a ring. Only when the ring fills does it answer LIGHT or DARK; otherwise it answers NONE.
 * The ring, its index and the timestamp are instance state, so successive calls build on each
 * other.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.util.Log;

public class CameraUtils {
    long lastTime = System.currentTimeMillis();
    int scanDuration = 200;
    long[] darkList = new long[]{255, 255, 255, 255};
    int darkIndex = 0;
    int darkLevel = 60;

    public LightMode isDark(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - lastTime < scanDuration) {
            return LightMode.NONE;
        }
        try {

            lastTime = now;
            long length = (long) width * height;
            float size = length * 1.5f;
            // Only frames of exactly width*height*1.5 bytes are measured, a 4:2:0 layout whose
            // first width*height bytes are luma. Other frames return NONE but still use up the
            // interval.
            if (Math.abs(data.length - size) < 0.00001f) {
                long count = 0;
                for (int i = 0; i < length; i += 10) {
                    count += (data[i] & 0xff);
                }

                long dark = count / (length / 10);
                darkList[darkIndex++] = dark;
                if (darkIndex >= 4) {
                    darkIndex = 0;
                    for (int i = 0; i < darkList.length; i++) {
                        Log.e("isDark", darkList[i] + "");
                        // One bright mean is enough: means 40, 50, 70, 30 give LIGHT because 70
                        // exceeds 60, while four means at or below 60 give DARK.
                        if (darkList[i] > darkLevel) {
                            return LightMode.LIGHT;
                        }
                    }
                    return LightMode.DARK;
                }
            }
        } catch (Exception ex) {
            // Null data, or a frame under 10 pixels (length/10 is zero, so the division throws),
            // ends here and reads as LIGHT.
            return LightMode.LIGHT;
        }
        return LightMode.NONE;
    }

    public enum LightMode {
        NONE,  // 无变化
        LIGHT, // 亮度高
        DARK;  // 亮度低
    }
}
