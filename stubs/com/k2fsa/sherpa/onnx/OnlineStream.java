// Stand-in for sherpa-onnx's OnlineStream (com.k2fsa.sherpa.onnx, native library): counts the audio fed into it.
package com.k2fsa.sherpa.onnx;

public class OnlineStream {
    long samples;
    int sampleRate = 16000;

    public void acceptWaveform(float[] data, int sampleRate) {
        samples += data.length;
        this.sampleRate = sampleRate;
    }

    public void release() {
    }
}
