/*
 * Host hook that supplies upload credentials as a JSON string through the callback.
 */
package com.milavan.wireless.android.sdk.ossupload;

/**
 * 接入方提供上传凭证：回调 json 字符串，含 accessKeyId、accessKeySecret、expiration、securityToken、endPoint、bucket
 */
public interface IUploadProvider {
    void getStsToken(Callback<String> callback);
}
