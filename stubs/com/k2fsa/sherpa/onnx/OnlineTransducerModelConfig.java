// Stand-in for sherpa-onnx's OnlineTransducerModelConfig (com.k2fsa.sherpa.onnx, native library): encoder/decoder/joiner paths.
package com.k2fsa.sherpa.onnx;

public class OnlineTransducerModelConfig {
    private final String encoder, decoder, joiner;

    private OnlineTransducerModelConfig(Builder b) {
        encoder = b.encoder;
        decoder = b.decoder;
        joiner = b.joiner;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getEncoder() {
        return encoder;
    }

    public String getDecoder() {
        return decoder;
    }

    public String getJoiner() {
        return joiner;
    }

    public static class Builder {
        private String encoder = "", decoder = "", joiner = "";

        public Builder setEncoder(String encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setDecoder(String decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setJoiner(String joiner) {
            this.joiner = joiner;
            return this;
        }

        public OnlineTransducerModelConfig build() {
            return new OnlineTransducerModelConfig(this);
        }
    }
}
