package com.milavan.cncneuralnet;

public class NeuralNativeLib {

    public NeuralNativeLib() {
    }
    /**
     * Implemented in the cncneuralnet native library loaded below.
     */
    public native String stringFromJNI();
    // Loads the 'cncneuralnet' native library when the class is initialized.
    static {
        System.loadLibrary("cncneuralnet");
    }
}
