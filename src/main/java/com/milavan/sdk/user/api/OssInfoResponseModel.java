package com.milavan.sdk.user.api;

/** Temporary OSS credentials for downloading a patch. */
public class OssInfoResponseModel {
    public String access_key_id;
    public String access_key_secret;
    public String security_token;
    public String expiration;
}
