// Stand-in for sherpa-onnx's OnlineRecognizerConfig (com.k2fsa.sherpa.onnx, native library): the recognizer's model settings.
package com.k2fsa.sherpa.onnx;

/**
 * Keeps only model settings; sherpa-onnx's builder also sets feature, endpoint and decoding
 * options.
 */
public class OnlineRecognizerConfig {
    private final OnlineModelConfig modelConfig;

    private OnlineRecognizerConfig(Builder b) {
        modelConfig = b.modelConfig;
    }

    public static Builder builder() {
        return new Builder();
    }

    public OnlineModelConfig getModelConfig() {
        return modelConfig;
    }

    public static class Builder {
        private OnlineModelConfig modelConfig;

        public Builder setOnlineModelConfig(OnlineModelConfig modelConfig) {
            this.modelConfig = modelConfig;
            return this;
        }

        public OnlineRecognizerConfig build() {
            return new OnlineRecognizerConfig(this);
        }
    }
}
