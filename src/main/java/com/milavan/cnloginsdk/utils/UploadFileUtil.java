/*
 * Uploads a local image for an avatar as a chain of asynchronous stages. upload compresses the
 * image with XLuban into the app cache directory. getUploadToken then asks MtopCNRequest for STS
 * credentials named by the compressed file's base name. configAndStartOss builds an OSSClient from
 * those credentials, and start puts the file into the bucket and key they name. Each stage starts
 * the next only from its own success callback, and each failure callback reports to the same
 * CNUploadProgessCallBack, which may be null.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.wireless.imgservice.compress.OnCompressListener;
import com.milavan.wireless.imgservice.compress.XLuban;

import java.io.File;

import mtopsdk.common.util.TBSdkLog;

public class UploadFileUtil {
    private static final String TAG = "CnLoginSDK.UploadFileUtil";
    /**
     * Base name of the file last passed to getUploadToken, sent as the file name of the token
     * request; each call overwrites it.
     */
    private static String fileName;

    /**
     * Entry point. A null imagePath returns at once without calling cnUploadProgessCallBack, so
     * the caller gets no success or failure for it. The path is trimmed before it is handed to
     * XLuban.
     */
    public static void upload(final AvatarParam avatarParam, final String sessionId, final String appKey, String imagePath, final CNUploadProgessCallBack cnUploadProgessCallBack) {
        // avatarParam is dereferenced before the imagePath check, so it must be non-null even when
        // imagePath is null. The activity it returns must also be non-null for getCacheDir.
        final Context activity = avatarParam.getActivity();
        if (imagePath != null) {
            String trim = imagePath.trim();
            final String cacheDir = activity.getCacheDir().getAbsolutePath();
            // XLuban's ignoreBy threshold is in kilobytes, so images under 100 KB skip compression.
            XLuban.with(activity).load(trim).ignoreBy(100).setTargetDir(cacheDir).setCompressListener(new OnCompressListener() {
                // Nothing is reported when compression begins.
                public void onStart() {
                }

                public void onSuccess(File file) {
                    // XLuban may report success with a null or missing file. This is treated as the
                    // same compression failure (186012) as onError.
                    if (file == null || !file.exists() || !file.isFile()) {
                        CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                        if (callBack != null) {
                            callBack.onFailure(186012, "压缩图片异常");
                        }
                        return;
                    }
                    // From here on, the compressed file's absolute path, not the original
                    // imagePath, drives both the token request and the upload.
                    String absolutePath = file.getAbsolutePath();
                    TBSdkLog.d(UploadFileUtil.TAG, "compressfileSize ==" + file.length());
                    TBSdkLog.d(UploadFileUtil.TAG, "compressPath ==" + absolutePath);
                    UploadFileUtil.getUploadToken(avatarParam, sessionId, appKey, absolutePath, cnUploadProgessCallBack);
                }

                // Logs the message only when a throwable is supplied, then reports code 186012
                // with the same message as the missing-file case in onSuccess.
                public void onError(Throwable throwable) {
                    String tag = UploadFileUtil.TAG;
                    if (throwable != null) {
                        TBSdkLog.d(tag, throwable.getMessage());
                    }
                    CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                    if (callBack != null) {
                        callBack.onFailure(186012, "压缩图片异常");
                    }
                }
            }).launch();
        }
    }

    /**
     * Requests STS credentials for one file and hands them to configAndStartOss. The token request
     * gets only the base name. configAndStartOss gets the full filePath, which the OSS put reads
     * the bytes from.
     */
    private static void getUploadToken(AvatarParam avatarParam, String sessionId, String appKey, final String filePath, final CNUploadProgessCallBack cnUploadProgessCallBack) {
        final Context context = avatarParam.getActivity();
        if (filePath != null) {
            String trim = filePath.trim();
            // 47 is '/', so "/cache/a1.jpg" gives "a1.jpg". With no slash, lastIndexOf returns -1
            // and the whole trimmed path is kept. The upload's onSuccess derives the same name
            // from filePath for its own request.
            fileName = trim.substring(trim.lastIndexOf(47) + 1);
            TBSdkLog.d(TAG, "fileName" + fileName);
            MtopCNRequest.getStsToken(context, sessionId, appKey, fileName, new CNCommonCallBack<CnStsTokenConstant>() {
                public void onSuccess(CnStsTokenConstant cnStsTokenConstant) {
                    // A null token carries no credentials to build a client from, so this reports
                    // failure code 0 and stops before any OSS work.
                    if (cnStsTokenConstant == null) {
                        CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                        if (callBack != null) {
                            callBack.onFailure(0, "");
                        }
                        return;
                    }
                    UploadFileUtil.configAndStartOss(cnStsTokenConstant, context, filePath, cnUploadProgessCallBack);
                }

                // Errors from the token request reach the caller with their own code and message
                // unchanged, after being logged.
                public void onFailure(int errorCode, String errorMessage) {
                    TBSdkLog.e(UploadFileUtil.TAG, "errorCode:" + errorCode + "---errorMessage:" + errorMessage);
                    CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                    if (callBack != null) {
                        callBack.onFailure(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Fixes every connection setting for this upload. Connect and socket timeouts are 15000 ms,
     * with at most 5 concurrent requests and 2 retries after an error. The endpoint is used
     * exactly as the token gives it. A new OSSClient is built for each upload from the application
     * context rather than the activity.
     */
    private static void configAndStartOss(CnStsTokenConstant cnStsTokenConstant, Context context, String filePath, CNUploadProgessCallBack cnUploadProgessCallBack) {
        String endPoint = cnStsTokenConstant.getEndPoint();
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15000);
        clientConfiguration.setSocketTimeout(15000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // The key id, secret and security token all come from the same token response, so a token
        // missing any of them yields a client that cannot sign requests.
        OSSStsTokenCredentialProvider oSSStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(cnStsTokenConstant.getAccessKeyId(), cnStsTokenConstant.getAccessKeySecret(), cnStsTokenConstant.getSecurityToken());
        start(new OSSClient(context.getApplicationContext(), endPoint, oSSStsTokenCredentialProvider, clientConfiguration), cnStsTokenConstant, filePath, cnUploadProgessCallBack);
    }

    /**
     * Puts the file at filePath into the bucket and key named by the token, forwarding progress
     * and the final result to cnUploadProgessCallBack.
     */
    private static void start(OSS oss, CnStsTokenConstant cnStsTokenConstant, String filePath, final CNUploadProgessCallBack cnUploadProgessCallBack) {
        PutObjectRequest putObjectRequest = new PutObjectRequest(cnStsTokenConstant.getBucketName(), cnStsTokenConstant.getKey(), filePath);
        // Taken as a final local so the completion callback can report it. For "/cache/a1.jpg" it
        // is "a1.jpg", the same rule that produced fileName.
        final String uploadedName = filePath.trim().substring(filePath.trim().lastIndexOf(47) + 1);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Forwards the raw byte counts reported by OSS; no percentage is computed here.
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                if (callBack != null) {
                    callBack.onProgress(currentSize, totalSize);
                }
            }
        });
        // waitUntilFinished blocks the calling thread, here the one delivering the token callback,
        // until the put has finished with success or failure.
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                TBSdkLog.d("PutObject", "UploadSuccess");
                CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                if (callBack != null) {
                    // Reports this upload's base name, not the bucket key from the token.
                    callBack.onSuccess(uploadedName);
                }
            }

            // A client-side error only prints its stack trace. A server-side error logs its error
            // code, request id, host id and raw message. Either way the caller sees code 186011
            // with one fixed message, so the two causes cannot be told apart from the callback.
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    TBSdkLog.e("ErrorCode", serviceException.getErrorCode());
                    TBSdkLog.e("RequestId", serviceException.getRequestId());
                    TBSdkLog.e("HostId", serviceException.getHostId());
                    TBSdkLog.e("RawMessage", serviceException.getRawMessage());
                }
                CNUploadProgessCallBack callBack = cnUploadProgessCallBack;
                if (callBack != null) {
                    callBack.onFailure(186011, "上传文件异常");
                }
            }
        }).waitUntilFinished();
    }

    // Forces the endpoint onto https, adding the scheme when none is given.
    private static CnStsTokenConstant reviseHttp2Https(CnStsTokenConstant cnStsTokenConstant) {
        String str = "https://";
        if (cnStsTokenConstant != null && cnStsTokenConstant.getEndPoint() != null) {
            String endPoint = cnStsTokenConstant.getEndPoint();
            if (endPoint.startsWith("https")) {
                return cnStsTokenConstant;
            }
            cnStsTokenConstant.setEndPoint(endPoint.startsWith("http") ? endPoint.replace("http", "https") : str.concat(endPoint));
        }
        return cnStsTokenConstant;
    }
}
