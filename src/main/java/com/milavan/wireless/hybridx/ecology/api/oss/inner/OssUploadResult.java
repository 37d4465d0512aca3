package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

/**
 * Outcome of an OSS upload: the object key and local file path, or the error code and
 * message when success is false.
 */
public class OssUploadResult implements Serializable {
    public boolean success;
    public String objectKey;
    public String filePath;
    /** Address of the uploaded object. */
    public String uploadUrl;
    public String errorCode;
    public String errorMsg;
}
