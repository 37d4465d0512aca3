package com.milavan.wireless.sdk.ai.result;

/**
 * Upload outcome: success, and in data the uploaded file's address.
 */
public class UploadResult {
    public boolean success;
    public String data;
}
