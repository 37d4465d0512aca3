/*
 * Outcome of one screenshot upload: an object key, or a code and message.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

/**
 * 白屏截图上传结果
 */
public interface ImageUploadListener {
    void success(String objectKey);

    void fail(String code, String errMsg);
}
