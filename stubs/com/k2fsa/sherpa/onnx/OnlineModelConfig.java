// Stand-in for sherpa-onnx's OnlineModelConfig (com.k2fsa.sherpa.onnx, native library): model, tokens and type.
package com.k2fsa.sherpa.onnx;

/**
 * Keeps only transducer, tokens and model type; sherpa-onnx's builder also takes settings such as
 * thread count, provider and debug.
 */
public class OnlineModelConfig {
    private final OnlineTransducerModelConfig transducer;
    private final String tokens, modelType;

    private OnlineModelConfig(Builder b) {
        transducer = b.transducer;
        tokens = b.tokens;
        modelType = b.modelType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public OnlineTransducerModelConfig getTransducer() {
        return transducer;
    }

    public String getTokens() {
        return tokens;
    }

    public String getModelType() {
        return modelType;
    }

    public static class Builder {
        private OnlineTransducerModelConfig transducer;
        private String tokens = "", modelType = "";

        public Builder setTransducer(OnlineTransducerModelConfig transducer) {
            this.transducer = transducer;
            return this;
        }

        public Builder setTokens(String tokens) {
            this.tokens = tokens;
            return this;
        }

        public Builder setModelType(String modelType) {
            this.modelType = modelType;
            return this;
        }

        public OnlineModelConfig build() {
            return new OnlineModelConfig(this);
        }
    }
}
