/*
 * Immutable set of upload settings, made by its Builder and read by UploadManager. The API name
 * and version start at the defaults, and setApi replaces both together. The other values stay null
 * until they are set, and UploadManager sends nothing while the network client is null.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;

/**
 * What the uploader needs from the host: the app name sent with each picture, the gateway client
 * and API that carry it, the extra fields, and the tracking hook.
 */
public class UploadConfig {

    /**
     * The gateway API the Builder uses until setApi is called.
     */
    public static final String DEFAULT_API_NAME = "mtop.milavan.omnipotent.scan.image.upload";

    public static final String DEFAULT_API_VERSION = "1.0";

    private final String appName;
    private final String apiName;
    private final String apiVersion;
    private final InfoCollector infoCollector;
    private final INetworkClient networkClient;
    private final IStatisticInterface statisticInterface;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * a config already built.
     */
    private UploadConfig(Builder builder) {
        this.appName = builder.appName;
        this.apiName = builder.apiName;
        this.apiVersion = builder.apiVersion;
        this.infoCollector = builder.infoCollector;
        this.networkClient = builder.networkClient;
        this.statisticInterface = builder.statisticInterface;
    }

    public String getAppName() {
        return appName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public InfoCollector getInfoCollector() {
        return infoCollector;
    }

    public INetworkClient getNetworkClient() {
        return networkClient;
    }

    public IStatisticInterface getStatisticInterface() {
        return statisticInterface;
    }

    public static class Builder {
        private String appName;
        /**
         * With these defaults a host only needs setAppName and setNetworkClient; setApi overwrites
         * both values, null included.
         */
        private String apiName = DEFAULT_API_NAME;
        private String apiVersion = DEFAULT_API_VERSION;
        private InfoCollector infoCollector;
        private INetworkClient networkClient;
        private IStatisticInterface statisticInterface;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setApi(String apiName, String apiVersion) {
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder setInfoCollector(InfoCollector infoCollector) {
            this.infoCollector = infoCollector;
            return this;
        }

        public Builder setNetworkClient(INetworkClient networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public Builder setStatisticInterface(IStatisticInterface statisticInterface) {
            this.statisticInterface = statisticInterface;
            return this;
        }

        /**
         * Each call makes a new config from the values set so far; no value is checked here.
         */
        public UploadConfig build() {
            return new UploadConfig(this);
        }
    }
}
