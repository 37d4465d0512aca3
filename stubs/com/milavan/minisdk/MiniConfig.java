/** Stand-in for the mini-app SDK's configuration (com.milavan.minisdk.MiniConfig): environment, application, user agent and alipay app id. */
package com.milavan.minisdk;

import android.app.Application;

public class MiniConfig {
    int env;
    Application application;
    String ua;
    String alipayZhtAppId;
    static MiniConfig instance;

    public static MiniConfig getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {
        private final MiniConfig config = new MiniConfig();

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setApplication(Application application) {
            config.application = application;
            return this;
        }

        public Builder setUa(String ua) {
            config.ua = ua;
            return this;
        }

        public Builder setAlipayZhtAppId(String appId) {
            config.alipayZhtAppId = appId;
            return this;
        }

        public MiniConfig build() {
            return config;
        }
    }
}
