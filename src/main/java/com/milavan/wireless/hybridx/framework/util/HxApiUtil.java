package com.milavan.wireless.hybridx.framework.util;

/**
 * Pages give levels (volume, speech rate) in the standard range 0..1; these map them to and from a
 * device range min..max.
 */
public class HxApiUtil {
    public static final float STANDARD_MIN = 0f;
    public static final float STANDARD_MAX = 1f;

    public static boolean isStandardRangeValid(float value) {
        return value >= STANDARD_MIN && value <= STANDARD_MAX;
    }

    /** The device value for a standard value, rounded to the nearest int. */
    public static int getActualNumInt(int min, int max, float standard) {
        return Math.round(min + (max - min) * standard);
    }

    /** The standard value of a device value; 0 when the range is empty. */
    public static float getStandardRangeFloat(int min, int max, int actual) {
        if (max <= min) {
            return STANDARD_MIN;
        }
        return (float) (actual - min) / (max - min);
    }
}
