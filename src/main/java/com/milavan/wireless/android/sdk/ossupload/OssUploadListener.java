/*
 * Upload result: the object key on success, or a code and message.
 */
package com.milavan.wireless.android.sdk.ossupload;

public interface OssUploadListener {
    /**
     * @param url 上传后的 objectKey
     */
    void onUploadSuccess(String url);

    void onUploadFailed(String code, String message);
}
