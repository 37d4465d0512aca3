/*
 * Uploads local files to an OSS bucket through the OSS Android SDK. initialize must run first: it
 * reads an access id and key from the parameter map, picks an endpoint and bucket from the
 * environment type, and builds the client. upload then derives a unique object key from the file
 * name and hands the request to doUpload. doUpload starts an asynchronous put and relays progress,
 * the success URL or the failure to the listener. isInit and mOssClient are the shared state that
 * gates uploads; recycle clears only the credential strings.
 */
package com.milavan.wireless.im.module.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.support.L;

import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

public class OSSUploadModule implements IFileUploadModule {

    /**
     * Map keys that initialize reads the credentials from; the values are converted with toString.
     */
    private static final String OSS_ACCESS_ID = "OSSAccessId";

    private static final String OSS_ACCESS_KEY = "OSSAccessKey";

    private static final String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";

    private static final String ONLINE_BUCKET = "milavan-oss-sh-read";

    private static final String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";

    private static final String DAILY_BUCKET = "guoguo-oss-bucket";

    /**
     * Joined with the object key to form the URL reported to the listener on success.
     */
    private static final String OSS_PRX = "https://files.example/";

    /**
     * Object key prefix. A file /a/b/photo.jpg is stored under key nbfriend/&lt;uuid&gt;_photo.jpg.
     */
    private static final String BUCKET_PRX = "nbfriend/";

    private String mBucket;

    private String mEndPoint;

    private String mAccessId;

    private String mAccessKey;

    private L log;

    /**
     * Set only in initialize, after the client is built, and never reset. Later initialize calls
     * are therefore no-ops, including calls made after recycle.
     */
    private boolean isInit = false;

    private Context mContext;

    private EnvType mEnvType;

    private OSS mOssClient = null;

    public OSSUploadModule(Context context, EnvType type, L inLog) {
        log = inLog;
        mContext = context;
        mEnvType = type;
    }

    /**
     * Synchronized so that concurrent calls cannot both pass the isInit check and build two
     * clients.
     */
    @Override
    public synchronized boolean initialize(Map<String, Object> params) {
        // Starts true, so a repeat call after success returns true without reading params again.
        boolean result = true;

        // check initialization status.
        if (isInit) {
            log.i("MilavanIM", "Already has been initialized.");
        } else if (params == null || params.size() <= 0) {
            log.e("MilavanIM", "Invalid parameters.");
            result = false;
        } else {
            // set default value.
            if (mEnvType == null) {
                // A null environment defaults to ONLINE, and the field keeps that value for later
                // calls.
                mEnvType = EnvType.ONLINE;
            }
            // save key and secret.
            Object key = params.get(OSS_ACCESS_ID);
            // A missing entry leaves any previous value in place. Both strings must end up
            // non-empty, or initialize returns false and isInit stays false.
            if (key != null) {
                mAccessId = key.toString();
            }

            Object secret = params.get(OSS_ACCESS_KEY);
            if (secret != null) {
                mAccessKey = secret.toString();
            }

            // validate key and secret.
            if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey)) {
                log.e("MilavanIM", "Invalid parameters.");
                result = false;
            } else {
                // load default for switch environment.
                switch (mEnvType) {
                    // PRE shares the online endpoint and bucket; every other environment value
                    // falls through to the daily ones.
                    case PRE:
                    case ONLINE:
                        mEndPoint = ONLINE_ENDPOINT;
                        mBucket = ONLINE_BUCKET;
                        break;
                    default:
                        mEndPoint = DAILY_ENDPOINT;
                        mBucket = DAILY_BUCKET;
                        break;
                }

                // init credentials.
                OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                        mAccessId, mAccessKey);
                // define options.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
                conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
                conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个。
                conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次。
                // init oss instance.
                mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
                // set status.
                isInit = true;
            }
        }

        return result;
    }

    @Override
    public void upload(UploadFileInfo uploadFileInfo, IFileUploadListener callback) {
        // Before a successful initialize, the call logs and the callback gets onError. For null
        // info or an empty path, the callback is never invoked.
        if (!isInit || mOssClient == null) {
            log.e("MilavanIM", "Not initialized.");
            if (callback != null) {
                callback.onError(null, null);
            }
        } else {
            if (uploadFileInfo != null && !TextUtils.isEmpty(uploadFileInfo.getFilePath())
                    && mOssClient != null) {
                final String path = uploadFileInfo.getFilePath();
                // get file name.
                String file = path.substring(path.lastIndexOf("/") + 1);
                // The random UUID keeps two uploads with the same file name from overwriting each
                // other. A path without a slash uses the whole path as the name, because
                // lastIndexOf returns -1 and substring then starts at 0.
                String key = BUCKET_PRX + UUID.randomUUID().toString() + "_" + file;
                // store.
                PutObjectRequest putRequest = new PutObjectRequest(mBucket,
                        key, path);
                // upload now.
                doUpload(putRequest, uploadFileInfo, callback);
            }
        }
    }

    @Override
    public void upload(String remotePath, InputStream data, IFileUploadListener callback) {
        // Always throws, so callers must use the UploadFileInfo overload.
        throw new RuntimeException("Not support for now.");
    }

    /**
     * Does nothing; an upload already handed to the client continues to completion.
     */
    @Override
    public void cancelUpload(UploadFileInfo uploadFileInfo) {

    }

    @Override
    public void recycle() {
        // Clears only the credential strings. isInit and the client remain, so upload keeps
        // working through the existing client after recycle.
        mAccessId = null;
        mAccessKey = null;
    }

    /*
     * Real upload for files.
     */
    private void doUpload(PutObjectRequest putRequest,
            final UploadFileInfo uploadFileInfo,
            final IFileUploadListener listener) {
        // The progress callback is attached before the put starts, so progress events from the
        // start of the transfer reach the listener.
        putRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                    long totalSize) {
                log.d("PutObject", "currentSize: " + currentSize + " totalSize: "
                        + totalSize);
                if (listener != null) {
                    // Multiplies before dividing in long arithmetic, which keeps integer
                    // precision: 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                    int percent = (int) (currentSize * 100 / totalSize);
                    listener.onProgress(percent);
                }
            }
        });

        // async task.
        mOssClient.asyncPutObject(putRequest,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    // These callbacks run asynchronously after upload has already returned, so
                    // listeners must not assume they run on the caller's thread.
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        log.d("MilavanIM", "Upload Success");
                        if (listener != null) {
                            UploadResult uploadResult = new UploadResult();
                            // E.g. the prefix followed by nbfriend/<uuid>_photo.jpg.
                            String url = OSS_PRX + request.getObjectKey();
                            uploadResult.setUrl(url);
                            listener.onFinish(uploadFileInfo, uploadResult);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // Stays empty for client-side failures, so in that case the listener gets
                        // an empty code with a null exception. The client exception is only
                        // printed and never passed on; a service failure supplies its own error
                        // code.
                        String errorCode = "";
                        // 请求异常
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }

                        if (serviceException != null) {
                            errorCode = serviceException.getErrorCode();
                            log.e("TraceCode", serviceException.getErrorCode());
                            log.e("RequestId", serviceException.getRequestId());
                            log.e("HostId", serviceException.getHostId());
                            log.e("RawMessage", serviceException.getRawMessage());
                        }

                        if (listener != null) {
                            listener.onError(errorCode, serviceException);
                        }
                    }
                });
    }
}
