// Stand-in for the Face++ liveness demo library's ConUtil (com.megvii.livenesslib.util): the engine model is not bundled, so
// readModel gives an empty model.
package com.megvii.livenesslib.util;

import android.content.Context;

public class ConUtil {
    public static byte[] readModel(Context context) {
        return new byte[0];
    }
}
