// Stand-in for the ACCS push channel (com.taobao.accs.AccsClientConfig): app key, environment and hosts of one channel client, found by tag.
package com.taobao.accs;

public class AccsClientConfig {
    private String appKey;
    private String autoCode;
    private int configEnv;
    private int inappPubKey;
    private int channelPubKey;
    private String inappHost;
    private String channelHost;
    private boolean autoUnit;
    private String tag;

    public String getAppKey() { return appKey; }
    public int getConfigEnv() { return configEnv; }
    public String getInappHost() { return inappHost; }
    public String getChannelHost() { return channelHost; }
    public String getTag() { return tag; }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) { config.appKey = appKey; return this; }
        public Builder setAutoCode(String autoCode) { config.autoCode = autoCode; return this; }
        public Builder setConfigEnv(int env) { config.configEnv = env; return this; }
        public Builder setInappPubKey(int key) { config.inappPubKey = key; return this; }
        public Builder setChannelPubKey(int key) { config.channelPubKey = key; return this; }
        public Builder setInappHost(String host) { config.inappHost = host; return this; }
        public Builder setChannelHost(String host) { config.channelHost = host; return this; }
        public Builder setAutoUnit(boolean autoUnit) { config.autoUnit = autoUnit; return this; }
        public Builder setTag(String tag) { config.tag = tag; return this; }

        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null || config.appKey.length() == 0) throw new AccsException("appkey null");
            if (config.tag == null) config.tag = config.appKey;
            return config;
        }
    }
}
