/*
 * Holds the API key, app token and context used by the upload service. The Builder requires a
 * non-null context at construction and rejects an empty API key or token in build(), so
 * configurations made through it always carry all three.
 */
package me.ele.punchingservice;

import android.content.Context;
import android.text.TextUtils;

/**
 * @description: 上传服务的配置类
 */
public class PunchingConfig {

    private String apiKey;
    private String appToken;

    private Context context;

    public PunchingConfig(Builder builder) {
        context = builder.context;
        apiKey = builder.apiKey;
        appToken = builder.appToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context can be replaced after construction; the key and token cannot.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public static class Builder {

        private String apiKey;
        private String appToken;

        private Context context;

        public Builder(Context context) {

            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            this.context = context;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder appToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public PunchingConfig build() {
            // TextUtils.isEmpty treats null and "" alike, so a value that was never set also fails
            // here.
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("ApiKey cannot be empty!");
            }
            if (TextUtils.isEmpty(appToken)) {
                throw new IllegalArgumentException("AppToken cannot be empty!");
            }
            return new PunchingConfig(this);
        }
    }
}
