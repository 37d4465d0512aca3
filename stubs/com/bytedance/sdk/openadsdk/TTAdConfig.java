// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk.TTAdConfig): start settings.
package com.bytedance.sdk.openadsdk;

/**
 * Only the app id and name are kept here; the SDK applies the other builder options when it
 * starts.
 */
public class TTAdConfig {
    private String appId;
    private String appName;

    public String getAppId() { return appId; }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String id) { config.appId = id; return this; }
        public Builder appName(String name) { config.appName = name; return this; }
        public Builder useTextureView(boolean b) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public TTAdConfig build() { return config; }
    }
}
