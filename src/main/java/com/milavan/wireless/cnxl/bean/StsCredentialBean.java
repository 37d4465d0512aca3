package com.milavan.wireless.cnxl.bean;

import java.io.Serializable;

/**
 * A temporary OSS (STS) credential as the server answers it: key pair, security token, its expiry
 * and the endpoint to upload to.
 */
public class StsCredentialBean implements Serializable {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String endpoint;
}
