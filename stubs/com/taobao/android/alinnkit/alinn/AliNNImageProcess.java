// Stand-in for the on-device inference engine AliNN (MNN) (com.taobao.android.alinnkit.alinn.AliNNImageProcess): image to tensor conversion settings (no native engine here).
package com.taobao.android.alinnkit.alinn;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class AliNNImageProcess {
    public enum Format { RGBA, RGB, BGR, GRAY, BGRA, YUV_NV21 }

    public enum Filter { NEAREST, BILINEAL, BICUBIC }

    public enum Wrap { CLAMP_TO_EDGE, ZERO, REPEAT }

    public static class Config {
        public float[] mean = {0f, 0f, 0f, 0f};
        public float[] normal = {1f, 1f, 1f, 1f};
        public Format source = Format.RGBA;
        public Format dest = Format.BGR;
        public Filter filter = Filter.NEAREST;
        public Wrap wrap = Wrap.CLAMP_TO_EDGE;
    }

    public static boolean convertBitmap(Bitmap bitmap, AliNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }
}
