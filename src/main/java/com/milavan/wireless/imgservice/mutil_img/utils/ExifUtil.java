package com.milavan.wireless.imgservice.mutil_img.utils;

public class ExifUtil {

    /**
     * Converts rational degree/minute/second strings to decimal degrees and returns {location
     * value, ref value}. "/" and "," both split, so parts pair up as numerator,denominator.
     * Example: "31/1,12/1,30/1" gives 31 + 12/60 + 30/3600 = 31.2083. Missing pairs count as 0. A
     * null argument gives {0, 0}. A non-numeric part throws NumberFormatException to the caller.
     */
    public static float[] format(String location, String ref) {
        if (location == null || ref == null) {
            return new float[2];
        }
        location = location.replace("/", ",");
        String refText = ref.replace("/", ",");
        String[] split = location.split(",");
        String[] split1 = refText.split(",");

        Float Ko = 0.0f, K = 0f, S = 0f;
        Float Ro = 0f, R = 0f, St = 0f;
        if (split.length >= 2) {
            K = Float.parseFloat(split[0]) / Float.parseFloat(split[1]);
        }
        if (split.length >= 4) {
            S = Float.parseFloat(split[2]) / Float.parseFloat(split[3]);
        }
        if (split.length >= 6) {
            St = Float.parseFloat(split[4]) / Float.parseFloat(split[5]);
        }
        if (split1.length >= 2) {
            Ko = Float.parseFloat(split1[0]) / Float.parseFloat(split1[1]);
        }
        if (split1.length >= 4) {
            R = Float.parseFloat(split1[2]) / Float.parseFloat(split1[3]);
        }
        if (split1.length >= 6) {
            Ro = Float.parseFloat(split1[4]) / Float.parseFloat(split1[5]);
        }
        float o = Ko + R / 60 + Ro / 3600;
        float s = K + S / 60 + St / 3600;

        return new float[]{s, o};
    }
}
