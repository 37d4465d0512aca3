package com.milavan.sdk.user.api;

/** A patch to install: its version, where it lies on OSS and the MD5 of the zip. */
public class KuramaPatchResponseModel {
    public String patchVersion;
    public String endPoint;
    public String bucket;
    public String objectKey;
    public String patchMd5;
}
