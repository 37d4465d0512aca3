package com.weldaro.phone.android.mobilesdk.common_model;

/**
 * Answer of the upload policy request: temporary object store credentials and the address
 * uploaded files are reached under (destination + "/" + object key).
 */
public class OssUploadPolicy {

    public Data data;

    public static class Data {
        public String destination;
        public Credentials credentials;
    }

    public static class Credentials {
        public String AccessKeyId;
        public String AccessKeySecret;
        public String SecurityToken;
        public String Expiration;
    }
}
