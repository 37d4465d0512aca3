/*
 * Bridges the "oss" domain to HxOssSdk for uploading and downloading files. Each method turns the
 * context params into a request bean with JsonUtil.json2Object. It then starts the SDK call with
 * an anonymous listener, and the listener sends the reply later. onSuccess copies the result's
 * fields into a JSON object for _success, and onFailure passes errorCode and errorMsg to _failure.
 * An HeApiException thrown while the call is being started is handled at once through
 * handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "oss")
public class HxOssApi extends CustomApi {

    /**
     * context is final because the anonymous listener captures it, so it can reply after the
     * asynchronous upload reports back.
     */
    @HeMethod
    public void ossUpload(final IHybridContext context) {
        // The whole params JSON becomes the request bean. Nothing is validated here before the
        // bean reaches the SDK.
        OssUploadRequestParams requestParams = JsonUtil.json2Object(context.getParams(), OssUploadRequestParams.class);
        try {
            HxOssSdk.getInstance().ossUpload(requestParams, new OssUploadListener() {
                @Override
                public void onSuccess(OssUploadResult ossUploadResult) {
                    JsonUtil jsonUtil = new JsonUtil();
                    // Each field is guarded on its own, so a null result still produces a success
                    // reply that carries three null values.
                    jsonUtil.addParamString("objectKey", ossUploadResult == null ? null : ossUploadResult.objectKey);
                    jsonUtil.addParamString("filePath", ossUploadResult == null ? null : ossUploadResult.filePath);
                    jsonUtil.addParamString("uploadUrl", ossUploadResult == null ? null : ossUploadResult.uploadUrl);
                    // The qualified HxOssApi.this names the outer API object, because inside the
                    // anonymous class plain this refers to the listener.
                    HxOssApi.this._success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailure(OssUploadResult ossUploadResult) {
                    // Failure replies with the result's code and message. Both are null when the
                    // result itself is null.
                    HxOssApi.this._failure(context, ossUploadResult == null ? null : ossUploadResult.errorCode
                            , ossUploadResult == null ? null : ossUploadResult.errorMsg);
                }
            });

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void ossDownload(final IHybridContext context) {
        // Works the same way as ossUpload, but builds an OssDownloadRequestParams and replies with
        // keys suited to a download.
        OssDownloadRequestParams requestParams = JsonUtil.json2Object(context.getParams(), OssDownloadRequestParams.class);
        try {
            HxOssSdk.getInstance().ossDownload(requestParams, new OssDownloadListener() {
                @Override
                public void onSuccess(OssDownloadResult ossDownloadResult) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("objectKey", ossDownloadResult == null ? null : ossDownloadResult.objectKey);
                    jsonUtil.addParamString("filePath", ossDownloadResult == null ? null : ossDownloadResult.filePath);
                    jsonUtil.addParamString("fileUrl", ossDownloadResult == null ? null : ossDownloadResult.filePath);//fileUrl跟filePath一样
                    // oss下载结果没有url的概念
                    HxOssApi.this._success(context, jsonUtil.buildParamJSONObject());
                }

                // The failure path mirrors the upload case: code and message come from the result,
                // or are null when it is absent.
                @Override
                public void onFailure(OssDownloadResult ossDownloadResult) {
                    HxOssApi.this._failure(context, ossDownloadResult == null ? null : ossDownloadResult.errorCode
                            , ossDownloadResult == null ? null : ossDownloadResult.errorMsg);
                }
            });

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
