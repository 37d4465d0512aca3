/** Stand-in for the on-device neural inference engine (com.milavan.wireless.sdk.ai.alinn.AlinnManager): no engine or model here, so prepare loads nothing and process recognises nothing (an empty result). */
package com.milavan.wireless.sdk.ai.alinn;

import android.content.Context;

public class AlinnManager {
    private static final AlinnManager INSTANCE = new AlinnManager();

    public static AlinnManager getInstance() {
        return INSTANCE;
    }

    /** forceInit asks for the model to be set up again (after an app update). */
    public void init(Context context, boolean forceInit) {
    }

    public void prepare(Context context) {
    }

    public void release() {
    }

    /** Scores for one NV21 frame; empty, as there is no model to run. */
    public float[] process(byte[] data, int width, int height) {
        return new float[0];
    }
}
