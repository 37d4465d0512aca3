/*
 * Uploads a local file in two asynchronous steps, each answering the caller's UpLoadListener. The
 * credential step runs through CnxlManager. On success its key pair, token, expiry and endpoint
 * fill the upload parameters, and the upload runs on the OSS service CnxlManager holds or on a
 * fresh one.
 */
package com.milavan.wireless.cnxl.oss;

import android.content.Context;

import com.milavan.wireless.cacheservice.OssService;
import com.milavan.wireless.cnxl.CnxlManager;
import com.milavan.wireless.cnxl.bean.StsCredentialBean;
import com.milavan.wireless.cnxl.listeners.OssListener;
import com.milavan.wireless.cnxl.listeners.UpLoadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;

import java.io.File;

/**
 * Uploads a recording to OSS under "sceneCode/fileName": a temporary credential is asked for
 * through CnxlManager, then the file goes up with the OSS service, which answers a signed URL.
 */
public class OssManager {

    public void upload(final Context context, final String filePath, final String bucket, String sceneCode,
                       final UpLoadListener listener) {
        // Only the file's name is kept: "/sdcard/rec/a.aac" with scene code "chat" gives
        // "chat/a.aac"; a null scene code gives "null/a.aac".
        final String objectKey = sceneCode + "/" + new File(filePath).getName();
        CnxlManager.getInstance().getStsCredential(bucket, objectKey, new OssListener() {
            @Override
            public void onSuccess(StsCredentialBean credential) {
                OssUploadRequestParams params = new OssUploadRequestParams();
                params.bucketName = bucket;
                params.objectKey = objectKey;
                params.filePath = filePath;
                params.needUploadUrl = true;
                params.ossKey = credential.accessKeyId;
                params.ossSecret = credential.accessKeySecret;
                params.securityToken = credential.securityToken;
                params.expiration = credential.expiration;
                params.endpoint = credential.endpoint;
                OssService service = CnxlManager.getInstance().getOssService();
                if (service == null) {
                    // When the host app set no service, a new one is created for this upload and
                    // initialised with the application context rather than the context passed in.
                    service = new OssService();
                    service.init(context.getApplicationContext());
                }
                service.ossUpload(params, new OssUploadListener() {
                    @Override
                    public void onSuccess(OssUploadResult result) {
                        // The listener is called without a null check, so callers must pass one;
                        // success carries the upload URL from the result.
                        listener.success(result.uploadUrl);
                    }

                    @Override
                    public void onFailure(OssUploadResult result) {
                        listener.fail(result.errorMsg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // A credential failure ends the upload here and reaches the caller through the
                // same fail callback as an upload failure.
                listener.fail(msg);
            }
        });
    }
}
