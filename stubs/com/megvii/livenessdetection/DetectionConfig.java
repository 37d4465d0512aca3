// Stand-in for the Face++ liveness SDK's DetectionConfig (com.megvii.livenessdetection): detection timeout and options.
package com.megvii.livenessdetection;

public class DetectionConfig {
    public final int timeout;
    public final boolean ignoreShadow;

    private DetectionConfig(Builder b) {
        timeout = b.timeout;
        ignoreShadow = b.ignoreShadow;
    }

    public static class Builder {
        private int timeout = 10000;
        private boolean ignoreShadow;

        public Builder setDetectionTimeout(int ms) {
            timeout = ms;
            return this;
        }

        public Builder setIsIgnoreShadow(boolean ignore) {
            ignoreShadow = ignore;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
