// Stand-in for Weex 2's WeexEngine (com.taobao.android.weex_ability): keeps the application and config from init; runs no JavaScript.
package com.taobao.android.weex_ability;

import android.app.Application;

import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.performance.IApmGenerator;

public class WeexEngine {
    private static final WeexEngine sInstance = new WeexEngine();
    private Application mApplication;
    private Config mConfig;

    public static WeexEngine getInstance() {
        return sInstance;
    }

    public void init(Application application, Config config) {
        mApplication = application;
        mConfig = config;
    }

    public boolean isInitialized() {
        return mApplication != null;
    }

    public Config getConfig() {
        return mConfig;
    }

    public static class Config {
        private IMUSActivityNav activityNav;
        private IApmGenerator apmGenerator;
        private boolean debug;
        private String userAgent;

        public static Config create() {
            return new Config();
        }

        public Config activityNav(IMUSActivityNav nav) {
            activityNav = nav;
            return this;
        }

        public Config weex2ApmAdapter(IApmGenerator generator) {
            apmGenerator = generator;
            return this;
        }

        public Config debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config userAgent(String ua) {
            userAgent = ua;
            return this;
        }

        public Config build() {
            return this;
        }

        public IMUSActivityNav getActivityNav() {
            return activityNav;
        }

        public boolean isDebug() {
            return debug;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }
}
