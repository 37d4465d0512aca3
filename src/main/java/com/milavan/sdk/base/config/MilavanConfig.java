/*
 * An immutable settings object built with the nested Builder and published as the single app-wide
 * instance by the static init. The constructor copies each builder field once, so later builder
 * changes do not reach a built config, and a null environment becomes ONLINE. getInstance returns
 * whatever init last stored.
 */
package com.milavan.sdk.base.config;

import android.app.Application;

/**
 * The app-wide settings of the milavan middleware, set once at start-up (MilavanMiddleWare.init)
 * and read everywhere through getInstance(), which is null until then.
 */
public class MilavanConfig {

    /**
     * Volatile so a config stored by init on one thread is seen by getInstance on other threads.
     */
    private static volatile MilavanConfig sInstance;

    private final Application application;
    private final MilavanEnv env;
    private final String appKey;
    private final String appName;
    private final String appVersion;
    private final String channel;
    private final String ttid;
    private final String utdid;
    private final boolean debug;
    private final boolean pda;
    private final boolean openLog;

    private MilavanConfig(Builder builder) {
        application = builder.application;
        // Example: a Builder that never calls env(...) yields getEnv() == MilavanEnv.ONLINE.
        env = builder.env == null ? MilavanEnv.ONLINE : builder.env;
        appKey = builder.appKey;
        appName = builder.appName;
        appVersion = builder.appVersion;
        channel = builder.channel;
        ttid = builder.ttid;
        utdid = builder.utdid;
        debug = builder.debug;
        pda = builder.pda;
        openLog = builder.openLog;
    }

    public static MilavanConfig getInstance() {
        return sInstance;
    }

    /** Makes the given settings the app-wide ones. */
    public static void init(MilavanConfig config) {
        // There is no check for null or for a second call; the last stored config wins.
        sInstance = config;
    }

    public Application getApplication() {
        return application;
    }

    public MilavanEnv getEnv() {
        return env;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getTtid() {
        return ttid;
    }

    public String getUtdid() {
        return utdid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isPDA() {
        return pda;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    /**
     * Mutable and unsynchronized; each setter returns the builder for chaining, and booleans not
     * set stay false.
     */
    public static class Builder {
        private Application application;
        private MilavanEnv env;
        private String appKey;
        private String appName;
        private String appVersion;
        private String channel;
        private String ttid;
        private String utdid;
        private boolean debug;
        private boolean pda;
        private boolean openLog;

        /**
         * The application is the only value the constructor takes; every other field may stay null
         * or false.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder env(MilavanEnv env) {
            this.env = env;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder ttid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder utdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder pda(boolean pda) {
            this.pda = pda;
            return this;
        }

        public Builder openLog(boolean openLog) {
            this.openLog = openLog;
            return this;
        }

        /**
         * Each call returns a new config, which does not become the app-wide one until it is
         * passed to init.
         */
        public MilavanConfig build() {
            return new MilavanConfig(this);
        }
    }
}
