/*
 * An upload runs as a chain of asynchronous steps: optional compression of the photo, a gateway
 * call for a temporary credential, then an OSS put under a random object key. Each step starts the
 * next from its callback. Every failure path ends in fail, which gives the listener a response
 * with success false. Nothing is shared between calls; each put builds its own OSS client from the
 * credential it just received.
 */
package com.milavan.sdk.common.util;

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
import com.milavan.android.log.CNLog;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The second photo upload channel of UploadUtils: the rider gateway's STS credential service
 * answers the credential together with the bucket and the endpoint to put the photo to, so this
 * channel needs no bucket from the caller. The listener gets one response per call; on success
 * data holds "remoteFilePath".
 */
public class SmsxUploadUtils {

    private static final String TAG = "SmsxUploadUtils";
    static final String STS_API = "mtop.milavan.dwd.base.oss.getStsCredential";

    public static void uploadPhoto(final Context context, final String filePath, final RequestListener listener, boolean compress) {
        // An empty path fails at once, before any compression or network call.
        if (TextUtils.isEmpty(filePath)) {
            fail(listener, "文件路径为空");
            return;
        }
        // Compresses only when the caller asks and CompressOps.uploadEnable is on. Either way, the
        // file then goes to requestCredential.
        if (compress && CompressOps.uploadEnable) {
            ArrayList<TImage> images = new ArrayList<>();
            images.add(TImage.of(filePath, TImage.FromType.CAMERA));
            CompressImageImpl.of(context, CompressOps.getConfig(), images, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(ArrayList<TImage> images) {
                    // Uses the first image's compressed path, or the original file when the result
                    // list is null or empty.
                    String path = images != null && images.size() > 0 ? images.get(0).getCompressPath() : filePath;
                    requestCredential(context, path, listener);
                }

                @Override
                public void onCompressFailed(ArrayList<TImage> images, String msg) {
                    // A failed compression still uploads the uncompressed original instead of
                    // failing the upload.
                    requestCredential(context, filePath, listener);
                }
            }).compress();
        } else {
            requestCredential(context, filePath, listener);
        }
    }

    private static void requestCredential(final Context context, final String filePath, final RequestListener listener) {
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(STS_API)
                .setVersion("1.0")
                .setDataParam(new HashMap<String, String>())
                .setNeedEcode(true)
                .build();
        new CNMtopNetwork().send(context, request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject credential = null;
                try {
                    JSONObject json = JSON.parseObject(result);
                    // Accepts the credential either wrapped or at the top level. {"data":{...}}
                    // yields the inner object; a body without data yields the body itself.
                    credential = json == null || json.getJSONObject("data") == null ? json : json.getJSONObject("data");
                } catch (Exception e) {
                    // A parse error leaves credential null, and the check below turns that into a
                    // failure.
                    CNLog.e(TAG, "credential parse fail " + e.getMessage());
                }
                // Only bucket and endpoint are checked here. The key and token fields are read
                // later, when the OSS client asks the provider for a token.
                if (credential == null || TextUtils.isEmpty(credential.getString("bucket"))
                        || TextUtils.isEmpty(credential.getString("endpoint"))) {
                    fail(listener, "token数据为空");
                    return;
                }
                put(context, credential, filePath, listener);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String dataStr) {
                // The gateway's error message becomes the listener's error; errorCode and dataStr
                // are not passed on.
                fail(listener, errorMessage);
            }
        });
    }

    private static void put(Context context, final JSONObject credential, String filePath, final RequestListener listener) {
        ClientConfiguration config = new ClientConfiguration();
        // Sets 15-second connect and socket timeouts and lets the OSS client retry a failed call
        // up to 2 times.
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxErrorRetry(2);
        final OSSClient oss = new OSSClient(context, credential.getString("endpoint"), new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // Each time the client asks for a token, it is built from the same credential
                // object received for this upload.
                return new OSSFederationToken(credential.getString("accessKeyId"), credential.getString("accessKeySecret"),
                        credential.getString("securityToken"), credential.getString("expiration"));
            }
        }, config);
        final String bucket = credential.getString("bucket");
        // The key is a number from 0 to 99, the current epoch milliseconds and a fixed suffix, for
        // example 42_<millis>_Android.jpg.
        final String objectKey = new Random().nextInt(100) + "_" + System.currentTimeMillis() + "_Android.jpg";
        oss.asyncPutObject(new PutObjectRequest(bucket, objectKey, filePath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        CNWXResponse response = new CNWXResponse();
                        response.success = true;
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The listener gets a URL built from the client's endpoint, the bucket and
                        // the object key, under remoteFilePath.
                        map.put("remoteFilePath", oss.presignPublicObjectURL(bucket, objectKey));
                        response.data = map;
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                        // Logs whichever of the client or service exception is present. The
                        // listener gets only a fixed message.
                        CNLog.e(TAG, "put fail " + (e != null ? e.getMessage() : e1 != null ? e1.getMessage() : ""));
                        fail(listener, "OSS上传失败");
                    }
                });
    }

    /**
     * The end of every failure path. It sets success to false, puts the given text in error and
     * leaves data unset.
     */
    private static void fail(RequestListener listener, String error) {
        CNWXResponse response = new CNWXResponse();
        response.success = false;
        response.error = error;
        listener.onResponse(response);
    }
}
