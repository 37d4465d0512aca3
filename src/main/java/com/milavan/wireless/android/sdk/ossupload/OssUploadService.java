/*
 * Compresses an image file and uploads the result to an OSS bucket, then reports either the object
 * key or a failure to the caller's listener. The public uploadFile compresses the file first. On
 * success it passes the compressed file to the private uploadFile, which checks the cached STS
 * credentials; if they expire within a minute, it asks the provider for new ones before calling
 * realUploadFile. The bucket, expiration time, credential provider and OSS client live on the
 * singleton and are reused across uploads. init must run first, or uploadFile returns without ever
 * calling the listener.
 */
package com.milavan.wireless.android.sdk.ossupload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import top.zibin.luban.OnCompressListener;

public class OssUploadService {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private volatile static OssUploadService sInstance;
    /**
     * Created on the first token refresh. After that, only its credential provider is replaced, so
     * the endpoint from later tokens is not applied.
     */
    private OSSClient mOssClient;

    /**
     * Holds the last non-empty bucket from a token response, and keeps it when a later response
     * leaves the bucket out.
     */
    private String mBucket;
    private IUploadProvider mProvider;
    /**
     * Parses the STS expiration text. Its zone is set to UTC just before each parse.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Holds the credential expiry in epoch milliseconds. Starting at 0 makes isTokenExpired true
     * on the first upload, so a token is fetched and mOssClient is created before realUploadFile
     * first uses it.
     */
    private long mExpirationTime = 0;
    private OSSFederationCredentialProvider credentialProvider;

    /**
     * Set by init. While it is false, uploadFile logs an error and returns, and the listener is
     * never called.
     */
    private boolean mInit = false;

    private OssUploadService() {
    }


    public static OssUploadService getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (OssUploadService.class) {
                if (sInstance == null) {
                    sInstance = new OssUploadService();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(IUploadProvider provider) {
        // The provider is not null-checked here. A null provider fails only at the first token
        // refresh, where the exception is caught and passed to the listener.
        this.mProvider = provider;
        this.mInit = true;
    }

    public void enableDebug(boolean isDebug) {
        LogUtil.enableLog = isDebug;
    }


    /**
     * 上传的通用执行逻辑：先压缩，再上传，然后删除文件
     *
     * @param filePath 文件路径
     */
    public void uploadFile(final Context context, final String filePath, final String objectKey, final boolean deleteSource, final OssUploadListener listener) {
        if (!mInit) {
            LogUtil.e("请先调用 init 进行初始化");
            return;
        }
        try {
            // 压缩图片
            ImageCompressor.compress(context, filePath, FileUtil.getCacheDir(context).getAbsolutePath(), new OnCompressListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(final File file) {
                    // 开始上传
                    uploadFile(context, file.getAbsolutePath(), objectKey, new OssUploadListener() {

                        @Override
                        public void onUploadSuccess(String url) {
                            // 删除源文件
                            if (deleteSource) {
                                FileUtil.deleteFile(filePath);
                            }
                            // 删除压缩后的文件
                            if (!file.getAbsolutePath().equals(filePath)) {
                                FileUtil.deleteFile(file);
                            }
                            listener.onUploadSuccess(url);
                        }

                        @Override
                        public void onUploadFailed(String code, String message) {
                            // 删除源文件
                            if (deleteSource) {
                                FileUtil.deleteFile(filePath);
                            }
                            listener.onUploadFailed(code, message);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d("process error:" + e.getMessage());
                    e.printStackTrace();
                    // 删除源文件
                    if (deleteSource) {
                        FileUtil.deleteFile(filePath);
                    }
                    listener.onUploadFailed("-1", "compress fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 删除源文件
            if (deleteSource) {
                FileUtil.deleteFile(filePath);
            }
            listener.onUploadFailed("-1", "compress fail");
        }
    }

    private void uploadFile(final Context context, final String filePath, final String objectKey, final OssUploadListener listener) {
        try {
            File file = new File(filePath);
            // Every failure raised in this class uses code "-1"; only the message differs.
            if (!file.exists()) {
                listener.onUploadFailed("-1", "文件不存在");
                return;
            }
            if (isTokenExpired()) {
                LogUtil.d("token expired get sts token");
                mProvider.getStsToken(new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = JSON.parseObject(result);
                            if (json != null) {
                                final String accessKey = json.getString("accessKeyId");
                                final String secretKey = json.getString("accessKeySecret");
                                final String expiration = json.getString("expiration");
                                final String securityToken = json.getString("securityToken");
                                final String endPoint = json.getString("endPoint");
                                final String bucket = json.getString("bucket");
                                // An empty field keeps the previous value, so a partial response
                                // does not erase a bucket or expiry that was already known.
                                mBucket = TextUtils.isEmpty(bucket) ? mBucket : bucket;
                                // If the expiration text cannot be parsed, convertExpirationTime
                                // returns 0, so the next upload fetches a token again.
                                mExpirationTime = TextUtils.isEmpty(expiration) ? mExpirationTime : convertExpirationTime(expiration);
                                // The provider returns the same fixed token from this response
                                // each time the SDK asks for one.
                                credentialProvider = new OSSFederationCredentialProvider() {
                                    @Override
                                    public OSSFederationToken getFederationToken() {
                                        return new OSSFederationToken(accessKey, secretKey, securityToken, expiration);
                                    }
                                };
                                // Must run after credentialProvider is assigned, because both
                                // creating and updating the client read that field.
                                createOrUpdateOssClient(context, endPoint);
                                LogUtil.d("Bucket: " + bucket + "\n"
                                        + "endpoint: " + endPoint + "\n"
                                        + "ak: " + accessKey + "\n"
                                        + "expiration: " + expiration + "\n"
                                        + "objectKey: " + objectKey + "\n"
                                        + "filePath: " + filePath);
                                // Uses mBucket rather than bucket, so an empty bucket in the
                                // response falls back to the one saved earlier.
                                realUploadFile(mBucket, filePath, objectKey, listener);
                            } else {
                                listener.onUploadFailed("-1", "data is null");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onUploadFailed("-1", throwable.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogUtil.e("get sts token failed:" + code + ":" + message);
                        // The provider's own code is replaced by "-1"; only its message reaches
                        // the listener.
                        listener.onUploadFailed("-1", message);
                    }
                });
            } else {
                LogUtil.d("token not expire");
                // Reuses the client and bucket set by the last refresh.
                realUploadFile(mBucket, filePath, objectKey, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onUploadFailed("-1", e.getMessage());
        }
    }

    /**
     * 上传文件
     */
    private void realUploadFile(String bucket, String filePath, final String objectKey, final OssUploadListener listener) {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the object key, not a full address, is passed as the listener's
                // result.
                listener.onUploadSuccess(objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // When both exceptions are present, only the client exception's message is shown.
                // A service failure shows its error code instead of its message.
                String errorDetail = "";
                if (null != clientException) {
                    errorDetail = "e:" + clientException.getMessage();
                } else if (null != serviceException) {
                    errorDetail = "e1:" + serviceException.getErrorCode();
                }
                listener.onUploadFailed("-1", "上传图片失败:" + errorDetail);
            }
        });
    }

    /**
     * The 15-second timeouts, five concurrent requests and two retries apply only when the client
     * is first created. Later calls keep that client's endpoint and configuration and swap in the
     * new credentials.
     */
    private OSSClient createOrUpdateOssClient(Context context, String endpoint) {
        if (mOssClient == null) {
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(15 * 1000); // 连接超时
            configuration.setSocketTimeout(15 * 1000); // socket超时
            configuration.setMaxConcurrentRequest(5); // 最大并发请求数
            configuration.setMaxErrorRetry(2); // 失败后最大重试次数

            mOssClient = new OSSClient(context, endpoint, credentialProvider, configuration);
        } else {
            mOssClient.updateCredentialProvider(credentialProvider);
        }
        return mOssClient;
    }

    /**
     * Returns 0 on a parse failure. That time is already past, so isTokenExpired reports true on
     * the next check.
     */
    private long convertExpirationTime(String data) {
        try {
            // The pattern has no zone field, so the text is read as UTC instead of the device's
            // local time.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.parse(data).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private boolean isTokenExpired() {
        // Expiry is reported 60,000 ms early. For example, with an expiration of 1,000,000 ms, any
        // time after 940,000 ms counts as expired, so a fresh token is fetched before the old one
        // lapses mid-upload.
        long current = System.currentTimeMillis();
        LogUtil.d("current:" + current + " , expiration:" + (mExpirationTime - 60 * 1000));
        // 提前60s准备更新token
        return (System.currentTimeMillis() > (mExpirationTime - 60 * 1000));
    }
}
