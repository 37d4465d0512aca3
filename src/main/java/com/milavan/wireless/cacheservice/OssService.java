/*
 * Implements IOssService on the Alibaba Cloud OSS Android SDK to upload a local file to a bucket
 * object and to download an object into a local file. Each operation comes in an asynchronous form
 * that reports through a listener and a synchronous form that returns the filled result. Every
 * operation first gets an OSSClient, then validates bucket, object key and file path, records key
 * and path in a new result, and only then calls the service. The static adapter supplies the
 * shared client, default bucket and key names, and upload metadata. init stores the context, which
 * is used only when ossUpload builds a client from per-request credentials. Codes -1001 to -1005
 * are validation failures found before any SDK request; codes from -2001 up cover the request and
 * the handling of its result.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.hybridx.ecology.api.oss.IOssService;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.util.FileUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.net.HttpURLConnection;

/**
 * OSS 服务接口
 */
public class OssService implements IOssService {

    /**
     * Set by init and read only in ossUpload when it builds a client from request credentials, so
     * before init that client receives null.
     */
    public Context context;

    /**
     * Static, so one adapter is shared by every instance. It supplies the default client for all
     * four operations, default bucket and object key for uploads, and upload metadata. While it is
     * null, only ossUpload with a full set of credentials can reach the service.
     */
    public static IOssServiceAdapter iOssServiceAdapter = null;

    /**
     * 根据OSS参数生成OSSClient
     */
    public OSSClient createCommonOSSClient(Context context, final OSSFederationToken ossFederationToken, String endpoint) {

        // The provider returns the same captured token on every call and never refreshes it, so
        // the client works only until that token's expiration; new credentials need a new call to
        // this method.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return ossFederationToken;
            }
        };

        // Only clients built here get these settings; clients from the adapter keep whatever it
        // configured. With zero retries, a single timeout or network error goes straight to the
        // failure callback.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(0); // 失败后不重试

        return new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * Unlike the other three operations, this one checks for null params before resolving the
     * client, so null params give -1001 here even when no adapter is set.
     */
    @Override
    public void ossUpload(OssUploadRequestParams requestParams, OssUploadListener uploadListener) {
        // Created up front so every failure path, including the early ones, reports through the
        // same object a success would use.
        final OssUploadResult uploadResult = new OssUploadResult();

        //参数为空
        if (null == requestParams) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-1001", "requestParams null");
            return;
        }

        OSSClient ossClient = null;

        //根据参数构造ossClient
        String securityToken = requestParams.securityToken;
        String ossSecret = requestParams.ossSecret;
        String ossKey = requestParams.ossKey;
        String expiration = requestParams.expiration;
        String endpoint = requestParams.endpoint;
        // All five credential fields must be non-null to build a per-request client. If any one is
        // null, for example endpoint, the credentials are ignored and the adapter's client is used
        // instead. Only null is checked, so empty strings still produce a client.
        if (null != securityToken && null != ossSecret && null != ossKey && null != expiration && null != endpoint) {
            ossClient = createCommonOSSClient(context, new OSSFederationToken(ossKey, ossSecret, securityToken, expiration), endpoint);
        }

        //使用默认的ossClient
        if (null == ossClient) {
            ossClient = null == iOssServiceAdapter ? null : iOssServiceAdapter.getOssClient();
        }

        //无ossClient
        if (null == ossClient) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-1002", "ossClient null");
            return;
        }

        // Defaults are looked up only when the field is null or zero-length, and they are written
        // back into the caller's params object, so the caller can see the chosen bucket and key
        // afterwards. Without an adapter the field stays as given and validation below rejects it.
        if (TextUtils.isEmpty(requestParams.bucketName) && null != iOssServiceAdapter) {
            requestParams.bucketName = iOssServiceAdapter.getDefautBucketName(requestParams);
        }

        if (TextUtils.isEmpty(requestParams.objectKey) && null != iOssServiceAdapter) {
            requestParams.objectKey = iOssServiceAdapter.getDefautObjectKey(requestParams);
        }

        // ossClient is assigned twice above, so it is not effectively final and cannot be captured
        // by the callback. These copies also fix the request values the callback reads later.
        final OSSClient finalOssClient = ossClient;
        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;
        final boolean needUploadUrl = requestParams.needUploadUrl;
        final boolean needUploadUrlPublic = requestParams.needUploadUrlPublic;
        final long expiredTimeInSeconds = requestParams.expiredTimeInSeconds;

        //上传结果
        uploadResult.objectKey = objectKey;
        uploadResult.filePath = filePath;

        //请求参数校验
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-1003", "bucketName empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-1004", "objectKey empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-1005", "filePath empty");
            return;
        }

        // Catches exceptions thrown while building or submitting the request and reports them as
        // -2002. Failures after submission arrive through onFailure instead.
        try {
            // Metadata is optional: without an adapter the request is sent with null metadata.
            ObjectMetadata metadata = null == iOssServiceAdapter ? null : iOssServiceAdapter.getMetadata(requestParams);
            PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath, metadata);
            finalOssClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest requestResult, PutObjectResult responseResult) {
                    //上传成功
                    String ossUrl = null;
                    if (needUploadUrl) {//返回OssUrl
                        try {
                            // Uses a public URL when needUploadUrlPublic is set, otherwise a
                            // signed URL valid for expiredTimeInSeconds. If signing throws, the
                            // exception is only logged, uploadUrl stays null, and the upload is
                            // still reported as successful.
                            ossUrl = needUploadUrlPublic ? finalOssClient.presignPublicObjectURL(bucketName, objectKey) : finalOssClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uploadResult.uploadUrl = ossUrl;
                    doOssUploadListenerSuccess(uploadListener, uploadResult);
                }

                @Override
                public void onFailure(PutObjectRequest requestResult, ClientException clientExcepion, ServiceException serviceException) {
                    //上传失败
                    String errorCode = null, requestId = null, hostId = null, rawMessage = null;
                    // Client exceptions are only logged; only service exception details reach the
                    // error message. For a local network failure, the message therefore ends in
                    // null,null,null,null.
                    if (null != clientExcepion) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (null != serviceException) {
                        // 服务异常
                        serviceException.printStackTrace();

                        errorCode = serviceException.getErrorCode();
                        requestId = serviceException.getRequestId();
                        hostId = serviceException.getHostId();
                        rawMessage = serviceException.getRawMessage();
                    }

                    // Local and service failures both use code -2001; only the four service fields
                    // in the message tell them apart.
                    doOssUploadListenerFailure(uploadListener, uploadResult, "-2001", "upload error (errorCode,requestId,hostId,rawMessage) = " + errorCode + "," + requestId + "," + hostId + "," + rawMessage);
                }
            });
        } catch (Exception e) {
            doOssUploadListenerFailure(uploadListener, uploadResult, "-2002", "upload exception");
        }
    }

    /**
     * Downloads use only the adapter's client, with no per-request credential path. The client
     * check runs first, so when no adapter is set even null params give -1002.
     */
    @Override
    public void ossDownload(OssDownloadRequestParams requestParams, OssDownloadListener downloadListener) {
        //获取ossClient
        OSSClient ossClient = null == iOssServiceAdapter ? null : iOssServiceAdapter.getOssClient();

        final OssDownloadResult downloadResult = new OssDownloadResult();

        //无ossClient
        if (null == ossClient) {
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-1002", "ossClient null");
            return;
        }

        if (null == requestParams) {
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-1001", "requestParams null");
            return;
        }

        // Unlike uploads, a missing bucket or key is not filled from the adapter and fails
        // validation directly.
        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;

        //下载结果
        downloadResult.objectKey = objectKey;
        downloadResult.filePath = filePath;

        //请求参数校验
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-1003", "bucketName empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-1004", "objectKey empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-1005", "filePath empty");
            return;
        }

        try {
            GetObjectRequest getDownload = new GetObjectRequest(bucketName, objectKey);

            // In onSuccess, each code marks the stage that stopped: -2001 no result, -2002 any
            // status other than 200, -2003 no content stream, -2004 copy to filePath failed.
            ossClient.asyncGetObject(getDownload, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    if (null == result) {
                        doOssDownloadListenerFailure(downloadListener, downloadResult, "-2001", "download result null");
                        return;
                    }
                    if (HttpURLConnection.HTTP_OK != result.getStatusCode()) {
                        doOssDownloadListenerFailure(downloadListener, downloadResult, "-2002", "download status error " + result.getStatusCode());
                        return;
                    }
                    if (null == result.getObjectContent()) {
                        doOssDownloadListenerFailure(downloadListener, downloadResult, "-2003", "download stream null");
                        return;
                    }
                    // FileUtil writes the object stream to filePath; only its boolean result
                    // decides between success and -2004.
                    boolean copySuccess = FileUtil.copyFile(result.getObjectContent(), filePath);
                    if (copySuccess) {
                        doOssDownloadListenerSuccess(downloadListener, downloadResult);
                    } else {
                        doOssDownloadListenerFailure(downloadListener, downloadResult, "-2004", "download file copy error");
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    String errorCode = null, requestId = null, hostId = null, rawMessage = null;
                    if (null != clientExcepion) {
                        clientExcepion.printStackTrace();
                    }
                    if (null != serviceException) {
                        serviceException.printStackTrace();
                        errorCode = serviceException.getErrorCode();
                        requestId = serviceException.getRequestId();
                        hostId = serviceException.getHostId();
                        rawMessage = serviceException.getRawMessage();
                    }

                    // Uses the same -2001 as the null-result case in onSuccess; the service
                    // details in the message mark a transport or service failure.
                    doOssDownloadListenerFailure(downloadListener, downloadResult, "-2001", "download error (errorCode,requestId,hostId,rawMessage) = " + errorCode + "," + requestId + "," + hostId + "," + rawMessage);
                }
            });

        } catch (Exception e) {
            // Unlike upload's fixed text, this passes on the exception's own message, which may be
            // null.
            doOssDownloadListenerFailure(downloadListener, downloadResult, "-2006", e.getMessage());
        }
    }

    /**
     * Blocks the calling thread until the put finishes and returns the filled result instead of
     * notifying a listener. Only the adapter's client is used and request credentials are ignored.
     * As in downloads, the client is checked before null params.
     */
    @Override
    public OssUploadResult ossUploadSync(OssUploadRequestParams requestParams) {
        //获取ossClient
        OSSClient ossClient = null == iOssServiceAdapter ? null : iOssServiceAdapter.getOssClient();

        final OssUploadResult uploadResult = new OssUploadResult();

        //无ossClient
        if (null == ossClient) {
            uploadResult.errorCode = "-1002";
            uploadResult.errorMsg = "ossClient null";
            return uploadResult;
        }

        if (null == requestParams) {
            uploadResult.errorCode = "-1001";
            uploadResult.errorMsg = "params is null";
            return uploadResult;
        }

        if (TextUtils.isEmpty(requestParams.bucketName) && null != iOssServiceAdapter) {
            requestParams.bucketName = iOssServiceAdapter.getDefautBucketName(requestParams);
        }

        if (TextUtils.isEmpty(requestParams.objectKey) && null != iOssServiceAdapter) {
            requestParams.objectKey = iOssServiceAdapter.getDefautObjectKey(requestParams);
        }

        final OSSClient finalOssClient = ossClient;
        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;
        final boolean needUploadUrl = requestParams.needUploadUrl;
        final boolean needUploadUrlPublic = requestParams.needUploadUrlPublic;
        final long expiredTimeInSeconds = requestParams.expiredTimeInSeconds;

        //上传结果
        uploadResult.objectKey = objectKey;
        uploadResult.filePath = filePath;

        //请求参数校验
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            uploadResult.errorCode = "-1003";
            uploadResult.errorMsg = "bucketName is empty";
            return uploadResult;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            uploadResult.errorCode = "-1004";
            uploadResult.errorMsg = "objectKey is empty";
            return uploadResult;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            uploadResult.errorCode = "-1005";
            uploadResult.errorMsg = "filePath is empty";
            return uploadResult;
        }

        try {
            // The adapter needs no null check here: reaching this point means ossClient came from
            // the adapter, so the adapter is non-null.
            ObjectMetadata metadata = iOssServiceAdapter.getMetadata(requestParams);
            PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath, metadata);
            // Here -2003 means a null result and -2004 a status other than 200, which differs from
            // what the same codes mean in the download methods.
            PutObjectResult result = finalOssClient.putObject(request);
            if (null == result) {
                uploadResult.errorCode = "-2003";
                uploadResult.errorMsg = "upload result is null";
                return uploadResult;
            }
            if (HttpURLConnection.HTTP_OK != result.getStatusCode()) {
                uploadResult.errorCode = "-2004";
                uploadResult.errorMsg = "upload status error : " + result.getStatusCode();
                return uploadResult;
            }
            // success is set before the URL is signed, so a signing failure below leaves success
            // true with a null uploadUrl.
            uploadResult.success = true;

            //返回uploadUrl
            String uploadUrl = null;
            if (needUploadUrl) {
                try {
                    uploadUrl = needUploadUrlPublic ? finalOssClient.presignPublicObjectURL(bucketName, objectKey) : finalOssClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            uploadResult.uploadUrl = uploadUrl;
        } catch (Exception e) {
            // An exception from the put itself lands here, including the SDK's ClientException and
            // ServiceException. success stays false, because it is set only after the status
            // check.
            uploadResult.errorCode = "-2002";
            uploadResult.errorMsg = "upload exception";
            return uploadResult;
        }

        return uploadResult;
    }

    /**
     * Synchronous counterpart of ossDownload with the same stage codes, except that SDK failures
     * arrive as exceptions and map to -2006 with a fixed message rather than -2001. success
     * becomes true only after the file copy succeeds.
     */
    @Override
    public OssDownloadResult ossDownloadSync(OssDownloadRequestParams requestParams) {
        //获取ossClient
        OSSClient ossClient = null == iOssServiceAdapter ? null : iOssServiceAdapter.getOssClient();

        final OssDownloadResult downloadResult = new OssDownloadResult();

        //无ossClient
        if (null == ossClient) {
            downloadResult.errorCode = "-1002";
            downloadResult.errorMsg = "ossClient null";
            return downloadResult;
        }

        if (null == requestParams) {
            downloadResult.errorCode = "-1001";
            downloadResult.errorMsg = "requestParams is null";
            return downloadResult;
        }

        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;

        //下载结果
        downloadResult.objectKey = objectKey;
        downloadResult.filePath = filePath;

        //请求参数校验
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            downloadResult.errorCode = "-1003";
            downloadResult.errorMsg = "bucketName is empty";
            return downloadResult;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            downloadResult.errorCode = "-1004";
            downloadResult.errorMsg = "objectKey is empty";
            return downloadResult;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            downloadResult.errorCode = "-1005";
            downloadResult.errorMsg = "filePath is empty";
            return downloadResult;
        }

        try {
            GetObjectRequest getDownload = new GetObjectRequest(bucketName, objectKey);
            GetObjectResult result = ossClient.getObject(getDownload);

            if (null == result) {
                downloadResult.errorCode = "-2001";
                downloadResult.errorMsg = "result is null";
                return downloadResult;
            }
            if (HttpURLConnection.HTTP_OK != result.getStatusCode()) {
                downloadResult.errorCode = "-2002";
                downloadResult.errorMsg = "download status error " + result.getStatusCode();
                return downloadResult;
            }
            if (null == result.getObjectContent()) {
                downloadResult.errorCode = "-2003";
                downloadResult.errorMsg = "download content is null";
                return downloadResult;
            }

            boolean copySuccess = FileUtil.copyFile(result.getObjectContent(), filePath);
            if (copySuccess) {
                downloadResult.success = true;
            } else {
                downloadResult.errorCode = "-2004";
                downloadResult.errorMsg = "download file copy error";
            }
        } catch (Exception e) {
            downloadResult.errorCode = "-2006";
            downloadResult.errorMsg = "download exception";
            return downloadResult;
        }

        return downloadResult;
    }

    /**
     * 上传成功Listener处理
     */
    private static void doOssUploadListenerSuccess(OssUploadListener uploadListener, OssUploadResult result) {
        // Forces success to true, so the async callbacks need not set it. The result is updated
        // even when no listener is registered.
        result.success = true;
        if (null != uploadListener) {
            uploadListener.onSuccess(result);
        }
    }

    /**
     * 上传失败Listener处理
     */
    private static void doOssUploadListenerFailure(OssUploadListener uploadListener, OssUploadResult result, String errorCode, String errorMsg) {
        // Overwrites any earlier error fields. With a null listener the failure is still recorded
        // on the result, but no one is notified.
        result.success = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        if (null != uploadListener) {
            uploadListener.onFailure(result);
        }
    }

    /**
     * 下载成功Listener处理
     */
    private static void doOssDownloadListenerSuccess(OssDownloadListener downloadListener, OssDownloadResult result) {
        // Works like the upload helper: the flag is set before the listener runs, so the listener
        // always sees success as true.
        result.success = true;
        if (null != downloadListener) {
            downloadListener.onSuccess(result);
        }
    }

    /**
     * 下载失败Listener处理
     */
    private static void doOssDownloadListenerFailure(OssDownloadListener downloadListener, OssDownloadResult result, String errorCode, String errorMsg) {
        // Same contract as the upload failure helper: fields are set first, then the listener, if
        // any, is called once.
        result.success = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        if (null != downloadListener) {
            downloadListener.onFailure(result);
        }
    }

    /**
     * Must run before an ossUpload that carries credentials, because the client built then
     * receives this context; the other operations never read it.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }
}
