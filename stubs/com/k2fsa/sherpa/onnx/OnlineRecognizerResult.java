// Stand-in for sherpa-onnx's OnlineRecognizerResult (com.k2fsa.sherpa.onnx, native library): the text heard so far.
package com.k2fsa.sherpa.onnx;

public class OnlineRecognizerResult {
    private final String text;

    OnlineRecognizerResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
