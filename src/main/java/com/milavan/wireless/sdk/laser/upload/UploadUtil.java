/*
 * Uploads one local file to object storage through the Alibaba OSS Android SDK using temporary
 * federation credentials, and reports the outcome with the file path through UploadCallback. A new
 * client is built for each call, and the put runs asynchronously, so uploadFile returns before
 * either callback method runs.
 */
package com.milavan.wireless.sdk.laser.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadUtil {

    public static void uploadFile(Context context,
                                  String endPoint,
                                  final String bucket,
                                  final String uploadFilePath,
                                  final String ak,
                                  final String sk,
                                  final String token,
                                  final String exp,
                                  final String objectKey,
                                  final UploadCallback callback) {

        // The provider builds a token from the four credential strings each time the client asks
        // for one.
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(ak, sk, token, exp);
            }
        };

        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次

        // Because each file gets its own client, the concurrency limit in conf applies to that one
        // client, not across a batch.
        OSSClient oss = new OSSClient(context, endPoint, credentialProvider, conf);

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, objectKey, uploadFilePath);
        // Makes the request signed with the credentials from the provider above.
        putObjectRequest.setIsAuthorizationRequired(true);
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess(uploadFilePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client-side error takes precedence; if both exceptions are null, neither
                // callback method is called.
                if (null != clientException) {
                    callback.onFailure(uploadFilePath, clientException.getMessage());
                } else if (null != serviceException) {
                    callback.onFailure(uploadFilePath, serviceException.getMessage());
                }
            }
        });
    }

    /**
     * Both methods receive the local path, so the caller can match each result to its file.
     */
    public interface UploadCallback {
        void onSuccess(String uploadFilePath);

        void onFailure(String uploadFilePath, String msg);
    }
}
