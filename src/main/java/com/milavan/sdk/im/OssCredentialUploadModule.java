/*
 * Uploads local files to an OSS bucket through the OSS Android SDK, using short-lived STS
 * credentials fetched with OssCredentialRequest. initialize starts the first fetch and returns
 * before it completes. The client and isInit are set only when a token arrives with all three
 * parts, and until then upload reports an error. Before each upload the stored expiration is
 * compared with the current time plus a clock deviation and a 10 s margin; when needed, the
 * existing client's credentials are refreshed before the put. Results go to IFileUploadListener,
 * with a URL formed from OSS_PRX and the object key. Stream upload and cancel throw.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.im.oss.OssCredentialRequest;
import com.milavan.sdk.im.oss.OssCredentialResponse;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;

import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class OssCredentialUploadModule implements IFileUploadModule {
    private static final String TAG = OssCredentialUploadModule.class.getSimpleName();
    private static final String ONLINE_BUCKET = "example-oss-read";
    private static final String ONLINE_ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    private static final String DAILY_BUCKET = "example-oss-daily";
    private static final String DAILY_ENDPOINT = "oss-cn-hangzhou-zmf.aliyuncs.com";
    private static final String BUCKET_PRX = "nbfriend/";
    private static final String OSS_PRX = "https://files.example/";

    /**
     * Becomes true only inside the success branch of doInit's response callback, after mOssClient
     * has been built.
     */
    private boolean isInit = false;
    /**
     * 0 or less forces a credential refresh in upload; otherwise it is compared there with the
     * adjusted current time in milliseconds.
     */
    private long mExpiration;
    private String mAccessId;
    private String mAccessKey;
    private String mSecurityToken;
    private String mBucket;
    private String mEndPoint;
    private String mSessionCode;
    private EnvType mEnvType;
    private OSS mOssClient = null;
    private Context mContext;

    public OssCredentialUploadModule(Context context, EnvType envType) {
        mContext = context;
        mEnvType = envType;
    }

    @Override
    public synchronized boolean initialize(Map<String, Object> initData) {
        // Once a client exists, later calls return true without fetching new credentials.
        if (isInit) {
            Log.e("MilavanIM", "Already has been initialized.");
            return true;
        }

        if (null == mEnvType) {
            mEnvType = EnvType.ONLINE;
        }

        // the online endpoint and bucket are used for every environment
        mEndPoint = ONLINE_ENDPOINT;
        mBucket = ONLINE_BUCKET;

        return doInit();
    }

    /**
     * The true result only means the request was started. Success or failure is known only in the
     * callbacks, which log failures and leave isInit false.
     */
    private boolean doInit() {

        OssCredentialRequest request = new OssCredentialRequest(mSessionCode);
        j.a()
                .d(request.startAction())
                .g(new g<TopDataWrap<OssCredentialResponse>>() {

                    @Override
                    public void end(TopDataWrap<OssCredentialResponse> data) {
                        if (data.isDataOk()) {
                            OssCredentialResponse ossToken = data.data;
                            mAccessId = ossToken.getAccessKeyId();
                            mAccessKey = ossToken.getAccessKeySecret();
                            mSecurityToken = ossToken.getSecurityToken();
                            ossToken.getExpiration();
                            mExpiration = ossToken.getExpiration();
                            // All three parts must be non-empty to build a client; if any one is
                            // empty, the module stays uninitialized.
                            if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken))  {
                                Log.e("MilavanIM", "Failed to read OSS token.");
                                return;
                            }
                            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                    mAccessId, mAccessKey, mSecurityToken
                            );
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(15 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数
                            conf.setMaxErrorRetry(2); // 重试次数

                            // Uses the endpoint chosen in initialize; later refreshes reuse this
                            // client and only swap its credentials.
                            mOssClient = new OSSClient(mContext, mEndPoint, credentialProvider, conf);
                            isInit = true;
                        } else {
                            Log.e("MilavanIM", "Failed to read OSS token.");
                        }
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable e) {
                Log.e("MilavanIM", "Failed to read OSS token.");
            }
        }).h();

        return true;
    }

    @Override
    public void upload(final UploadFileInfo fileInfo, final IFileUploadListener uploadListener) {
        // The not-initialized return reports onError; the other early returns do not call the listener.
        if (!isInit || null == mOssClient) {
            Log.e(TAG, "Not initialized.");
            reportError(uploadListener);
            return;
        }
        if (null == fileInfo || TextUtils.isEmpty(fileInfo.getFilePath())) {
            return;
        }

        if (null == mOssClient) {
            return;
        }

        final String ossPath = fileInfo.getFilePath();
        // The key is the prefix, a random UUID and the file name after the last '/'. For example
        // "/sdcard/a/b.jpg" becomes "nbfriend/<uuid>_b.jpg", so two files with the same name get
        // different keys.
        final String objKey = BUCKET_PRX + UUID.randomUUID().toString() + "_" + ossPath.substring(ossPath.lastIndexOf("/") + 1);
        final PutObjectRequest put = new PutObjectRequest(mBucket, objKey, ossPath);

        // For example, with now at 1,000,000 ms, zero deviation and an expiration of 1,005,000,
        // curTime is 1,010,000, which is later than the expiration, so the credentials are
        // refreshed first.
        Long curTime = System.currentTimeMillis() + CourierSDK.instance().getDeviation() + 10 * 1000;
        if (mExpiration <= 0 || curTime > mExpiration) {
            OssCredentialRequest request = new OssCredentialRequest(mSessionCode);
            j.a()
                    .d(request.startAction())
                    .g(new g<TopDataWrap<OssCredentialResponse>>() {

                        @Override
                        public void end(TopDataWrap<OssCredentialResponse> data) {
                            // If the refresh fails, doUpload is not called and the listener
                            // receives onError.
                            if (data.isDataOk()) {
                                OssCredentialResponse ossToken = data.data;
                                mAccessId = ossToken.getAccessKeyId();
                                mAccessKey = ossToken.getAccessKeySecret();
                                mSecurityToken = ossToken.getSecurityToken();

                                if (TextUtils.isEmpty(mAccessId) || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mSecurityToken)) {
                                    Log.e("MilavanIM", "Failed to read OSS token.");
                                    reportError(uploadListener);
                                    return;
                                }
                                OSSCredentialProvider credentialProvider =
                                        new OSSStsTokenCredentialProvider(mAccessId, mAccessKey, mSecurityToken);
                                // Updating the provider keeps the client's endpoint and
                                // configuration and changes only the credentials used for the put.
                                mOssClient.updateCredentialProvider(credentialProvider);
                                doUpload(put, fileInfo, uploadListener);
                            } else {
                                Log.e(TAG, "Failed to read OSS token.");
                                reportError(uploadListener);
                            }
                        }
                    }).a(new d() {
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failed to read OSS token.");
                    reportError(uploadListener);
                }
            }).h();
        } else {
            doUpload(put, fileInfo, uploadListener);
        }
    }

    /**
     * Attaches a progress callback and starts an asynchronous put; the listener hears of the
     * result only through the callbacks below.
     */
    private void doUpload(PutObjectRequest put, final UploadFileInfo fileInfo, final IFileUploadListener uploadListener) {
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (null != uploadListener) {
                    // Progress is an integer percentage, so 512 of 2048 bytes reports 25.
                    uploadListener.onProgress((int)(currentSize*100/totalSize));
                }
            }
        });
        mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "Upload Success");
                if (null != uploadListener) {
                    UploadResult uploadResult = new UploadResult();
                    // For example the key "nbfriend/<uuid>_b.jpg" yields OSS_PRX followed by that
                    // key.
                    uploadResult.setUrl(OSS_PRX + request.getObjectKey());
                    uploadListener.onFinish(fileInfo, uploadResult);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (null != uploadListener) {
                    // The error code comes from the service exception; a client-side failure
                    // reports null.
                    uploadListener.onError(serviceException != null ? serviceException.getErrorCode() : null, null);
                }
            }
        });
    }

    /**
     * Sends onError with null code and message, and ignores a null listener.
     */
    private static void reportError(IFileUploadListener uploadListener) {
        if (null != uploadListener) {
            uploadListener.onError(null, null);
        }
    }

    @Override
    public void upload(String s, InputStream inputStream, IFileUploadListener iFileUploadListener) {
        // Only file-path uploads are handled; stream uploads throw.
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void cancelUpload(UploadFileInfo uploadFileInfo) {
        throw new RuntimeException("Not support for now.");
    }

    @Override
    public void recycle() {
    }
}
