package com.milavan.wireless.hybridx.ecology.api.oss.inner;

/**
 * Reports an asynchronous OSS upload; both calls carry the result.
 */
public interface OssUploadListener {
    void onSuccess(OssUploadResult result);
    void onFailure(OssUploadResult result);
}
