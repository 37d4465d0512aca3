// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.cfg.VideoOption): video playing options.
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean autoPlayMuted;
    public final int autoPlayPolicy;

    private VideoOption(boolean muted, int policy) {
        this.autoPlayMuted = muted;
        this.autoPlayPolicy = policy;
    }

    public static class Builder {
        private boolean muted = true;
        private int policy;

        public Builder setAutoPlayMuted(boolean muted) { this.muted = muted; return this; }
        public Builder setAutoPlayPolicy(int policy) { this.policy = policy; return this; }
        public VideoOption build() { return new VideoOption(muted, policy); }
    }
}
