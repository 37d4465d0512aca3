// Stand-in for sherpa-onnx's OnlineRecognizer (com.k2fsa.sherpa.onnx, native streaming speech model): hears nothing by itself;
// the text of the system property "device.speech.text" is its result once half a second of audio has come in, which is also
// an endpoint. Without it the result stays empty.
package com.k2fsa.sherpa.onnx;

public class OnlineRecognizer {
    private final OnlineRecognizerConfig config;

    public OnlineRecognizer(OnlineRecognizerConfig config) {
        this.config = config;
    }

    public OnlineStream createStream() {
        return new OnlineStream();
    }

    public boolean isReady(OnlineStream stream) {
        return false;
    }

    public void decode(OnlineStream stream) {
    }

    private boolean heard(OnlineStream stream) {
        return System.getProperty("device.speech.text") != null && stream.samples >= stream.sampleRate / 2;
    }

    public boolean isEndpoint(OnlineStream stream) {
        return heard(stream);
    }

    public OnlineRecognizerResult getResult(OnlineStream stream) {
        return new OnlineRecognizerResult(heard(stream) ? System.getProperty("device.speech.text") : "");
    }

    public void reset(OnlineStream stream) {
        stream.samples = 0;
    }

    public void release() {
    }
}
