// Stand-in for the on-device inference engine AliNN (MNN) (com.taobao.android.alinnkit.alinn.AliNNNetInstance): the native engine is not here. A model file that exists
// gives an instance whose sessions run nothing and whose outputs hold no data (null): no result is invented.
package com.taobao.android.alinnkit.alinn;

import android.content.Context;

import java.io.File;

public class AliNNNetInstance {
    public static class Config {
        public int numThread = 4;
        public int forwardType;
        public String[] saveTensors;
    }

    public class Session {
        public class Tensor {
            private int[] dimensions;

            public void reshape(int[] dims) { dimensions = dims; }

            public int[] getDimensions() { return dimensions; }

            public void setInputFloatData(float[] data) { }

            public float[] getFloatData() { return null; }

            public byte[] getUINT8Data() { return null; }
        }

        public Tensor getInput(String name) { return new Tensor(); }

        public Tensor getOutput(String name) { return new Tensor(); }

        public void reshape() { }

        public void run() { }

        public void release() { }
    }

    private final String modelPath;

    private AliNNNetInstance(String modelPath) {
        this.modelPath = modelPath;
    }

    /** Null when the model file is missing. */
    public static AliNNNetInstance createFromFile(Context context, String modelPath, String modelKey) {
        if (modelPath == null || !new File(modelPath).isFile()) return null;
        return new AliNNNetInstance(modelPath);
    }

    public Session createSession(Config config) {
        return new Session();
    }

    public void release() { }
}
