/*
 * Converts two rational degree, minute and second strings into decimal numbers and returns the
 * first string's value followed by the second's.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

public class ExifUtil {

    public static float[] format(String location, String ref) {
        // If either string is null, the result is {0, 0}.
        if (location == null || ref == null) {
            return new float[2];
        }
        // Slashes become commas, so "30/1,15/1,0/1" splits into six parts, a numerator and then a
        // denominator for each field.
        location = location.replace("/", ",");
        String refText = ref.replace("/", ",");
        String[] locationParts = location.split(",");
        String[] refParts = refText.split(",");

        Float Ko = 0.0f, K = 0f, S = 0f;
        Float Ro = 0f, R = 0f, St = 0f;
        // Missing pairs stay 0 and an odd trailing part is ignored; a non-numeric part throws
        // NumberFormatException to the caller.
        if (locationParts.length >= 2) {
            K = Float.parseFloat(locationParts[0]) / Float.parseFloat(locationParts[1]);
        }
        if (locationParts.length >= 4) {
            S = Float.parseFloat(locationParts[2]) / Float.parseFloat(locationParts[3]);
        }
        if (locationParts.length >= 6) {
            St = Float.parseFloat(locationParts[4]) / Float.parseFloat(locationParts[5]);
        }
        if (refParts.length >= 2) {
            Ko = Float.parseFloat(refParts[0]) / Float.parseFloat(refParts[1]);
        }
        if (refParts.length >= 4) {
            R = Float.parseFloat(refParts[2]) / Float.parseFloat(refParts[3]);
        }
        if (refParts.length >= 6) {
            Ro = Float.parseFloat(refParts[4]) / Float.parseFloat(refParts[5]);
        }
        // Degrees plus minutes/60 plus seconds/3600, so 30/1,15/1,36/1 gives 30 + 0.25 + 0.01 =
        // 30.26.
        float o = Ko + R / 60 + Ro / 3600;
        float s = K + S / 60 + St / 3600;

        return new float[]{s, o};
    }
}
