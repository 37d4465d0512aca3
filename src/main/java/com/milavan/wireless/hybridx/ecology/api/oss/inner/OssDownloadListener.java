package com.milavan.wireless.hybridx.ecology.api.oss.inner;

/**
 * Reports an asynchronous OSS download; both calls carry the result.
 */
public interface OssDownloadListener {
    void onSuccess(OssDownloadResult result);
    void onFailure(OssDownloadResult result);
}
