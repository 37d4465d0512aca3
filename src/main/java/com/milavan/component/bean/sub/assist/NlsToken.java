package com.milavan.component.bean.sub.assist;

/**
 * Token of the speech service that the assistant's guide answer hands out, with its expiry
 * (milliseconds) and the app key it was issued for.
 */
public class NlsToken {
    private String token;
    private long expireTime;
    private String appKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isValid() {
        return token != null && token.length() > 0 && (expireTime <= 0 || expireTime > System.currentTimeMillis());
    }
}
