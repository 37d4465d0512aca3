/*
 * Contract for uploading a picture by Uri and reporting an UploadResult through an Action
 * callback.
 */
package com.milavan.wireless.sdk.ai.provider;

import android.net.Uri;

import com.milavan.wireless.sdk.ai.common.Action;
import com.milavan.wireless.sdk.ai.result.UploadResult;

public interface IUploadProvider {

    /**
     * 上传图片
     */
    void upload(Uri pictureUri, final Action<UploadResult> resultListener);
}
