/*
 * Holds the STS key pair, the security token and the expiry that the credential call returns. The
 * getters use camelCase names, while the setters keep the snake_case field names.
 */
package com.milavan.sdk.im.oss;

/**
 * Temporary OSS credentials and when they expire (ms).
 */
public class OssCredentialResponse {
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    /**
     * Stays 0 when the answer never sets it.
     */
    private long expiration;

    public String getAccessKeyId() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getAccessKeySecret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getSecurityToken() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }
}
