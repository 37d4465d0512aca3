/*
 * Uploads local files, compressed photos and byte arrays to OSS buckets with temporary credentials
 * fetched by an Mtop request, and reports each outcome to a RequestListener as a CNWXResponse
 * whose data map holds the object URL under remoteFilePath on success. The OSS uploads first call
 * getSTSToken, copy the four credential fields from its reply into a fresh JSONObject (plus an
 * optional endPoint), and hand that object to one of two private uploadFile overloads that build
 * an OSSClient and put the object asynchronously. Photo uploads start on either SmsxUploadUtils or
 * the OSS path and retry once on the other after a failure. The static toCallSmsx flag carries
 * which path goes first from one call to the next.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.entity.User;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;

public class UploadUtils {

    private static final String TAG = "UploadUtils";
    /**
     * Rebuilt from the bucket name on every upload call. Returned URLs are built from each call's
     * own bucket name instead.
     */
    private static String URL;
    /**
     * Default endpoint of the file-path upload. A non-empty endPoint passed to uploadFileNew applies
     * to that call only. uploadPhoto always passes END_POINT_OLD.
     */
    private static String END_POINT = "https://oss-cn-hangzhou.aliyuncs.com/";
    /**
     * Fixed endpoint of the byte-array path: the private byte[] uploadFile builds its client with
     * it and reads no endPoint from the credentials object.
     */
    private static String END_POINT_OLD = "https://oss.aliyuncs.com";

    /**
     * Shared by all four-argument uploadPhoto calls: true means SmsxUploadUtils is tried first and
     * OSS is the fallback. trackRemedyResult flips it whenever a fallback succeeds, so the path
     * that last rescued an upload becomes the first choice.
     */
    private static boolean toCallSmsx = true;

    /**
     * 照片上传
     *
     * @param context
     * @param filePath   文件path
     * @param bucketName bucket名字
     * @param listener   上传回调
     */
    public static void uploadPhoto(Context context, String filePath, String bucketName, final RequestListener listener) {
        // toCallSmsx is read once here and passed by value, so a flip made later by another
        // upload's fallback does not change which path this call started on.
        callUploadMethod(context, filePath, bucketName, listener, toCallSmsx);
    }

    private static void callUploadMethod(Context context, String filePath, String bucketName, final RequestListener listener, boolean useSmsx) {
        if (useSmsx) {
            // The first attempt's result is not delivered directly; handleResponse decides whether
            // to pass it on or retry, using the useSmsx flag to know which path was tried.
            SmsxUploadUtils.uploadPhoto(context, filePath, (CNWXResponse response) -> {
                handleResponse(context, filePath, bucketName, listener, response, true);
            }, false);
        } else {
            // isUseEndPoint=false makes the five-argument uploadPhoto skip compression and upload
            // the file as it is.
            uploadPhoto(context, filePath, bucketName, (CNWXResponse response) -> {
                handleResponse(context, filePath, bucketName, listener, response, false);
            }, false);
        }
    }

    private static void handleResponse(Context context, String filePath, String bucketName, final RequestListener listener, CNWXResponse response, boolean useSmsx) {
        // A null response counts as a failure. On success the listener gets the first result and
        // nothing is tracked; trackRemedyResult runs only after a fallback attempt.
        if (null != response && response.success) {
            listener.onResponse(response);
        } else {
            // There is exactly one fallback: whatever the second path returns, success or failure,
            // goes to the listener without another retry. Example: toCallSmsx is true, the
            // SmsxUploadUtils attempt fails and the OSS retry succeeds, so the listener gets the
            // OSS response and toCallSmsx becomes false for later calls.
            if (useSmsx) {// failure shall call OSS again~~
                uploadPhoto(context, filePath, bucketName, (CNWXResponse response2) -> {
                    listener.onResponse(response2);
                    trackRemedyResult(response2);
                }, false);
            } else {// failure shall call SMSX again~~
                SmsxUploadUtils.uploadPhoto(context, filePath, (CNWXResponse response2) -> {
                    listener.onResponse(response2);
                    trackRemedyResult(response2);
                }, false);
            }
        }
    }

    private static void trackRemedyResult(CNWXResponse response) {
        if (null != response && response.success) {
            // Only a successful fallback flips the flag. If both paths fail it stays as it is, and
            // the same first path is tried on the next call.
            toCallSmsx = !toCallSmsx;// 切换 uploadPhoto() 上传方式
        }
        // toCallWithSmsx is read after the flip, so it shows the order the next uploadPhoto will
        // use. success and response are left out when the fallback returned null.
        Map<String, Object> params = new HashMap<>();
        if (null != response) {
            params.put("success", response.success ? 1 : 0);
            params.put("response", response.toString());
        }
        params.put("toCallWithSmsx", toCallSmsx ? 1 : 0);
        HunterTrack.getInstance().hit("uploadPhoto_remedy_result", null, params, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
    }

    /**
     * 图片上传
     * 上传到 CDN
     *
     * @param context
     * @param filePath
     * @param bucketName
     * @param listener
     */
    public static void uploadFile(Context context, String filePath, final String bucketName, final RequestListener listener) {
        // A null path returns at once without calling the listener.
        if (filePath == null) {
            return;
        }
        // The extension is taken after the first dot of the last path segment, so a name with
        // several dots keeps all of them after that point. Example: /sdcard/a.b.jpg gives segment
        // a.b.jpg, first dot at index 1, ext b.jpg. No extension is taken when the path has no
        // slash, when the only slash is at index 0 (/a.jpg), when the path ends with a slash, or
        // when the name starts or ends with a dot.
        String ext = "";
        int exIndex = filePath.lastIndexOf('/');
        if (exIndex > 0 && exIndex + 1 < filePath.length()) {
            String fileName = filePath.substring(exIndex + 1);
            int extIndex = fileName.indexOf('.');
            if (extIndex > 0 && extIndex + 1 < fileName.length()) {
                ext = fileName.substring(extIndex + 1);
            }
        }
        String userId = null;
        CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (user != null) {
            userId = user.getUserId();
        }
        // The object name suffix is _Android_ plus the user id, or plus UTDevice.getUtdid when no
        // user id is available, then the extension. Example: user 42 and ext jpg give
        // _Android_42.jpg, so the stored key becomes <0-99>_<millis>_Android_42.jpg.
        String suffix = TextUtils.isEmpty(userId) ? "_Android_" + UTDevice.getUtdid(context) : "_Android_" + userId;
        if (!TextUtils.isEmpty(ext)) {
            suffix += ("." + ext);
        }

        URL = "https://" + bucketName + ".oss-cn-hangzhou.aliyuncs.com";

        final String finalSuffix = suffix;

        getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // If the token payload does not parse to an object, the method logs and
                    // returns without calling the listener; the same holds for any Throwable
                    // caught below.
                    if (jsonObject == null) {
                        CNLog.e("--upload util-->", " result null fail");
                        return;
                    }
                    // Only the four credential fields are copied and no endPoint is set, so the
                    // private uploadFile falls back to END_POINT for this path.
                    JSONObject intentData = new JSONObject();
                    String AK = jsonObject.getString("accessKeyId");
                    String SecK = jsonObject.getString("accessKeySecret");
                    String tOut = jsonObject.getString("expiration");
                    String token = jsonObject.getString("securityToken");
                    intentData.put("accessKeyId", AK);
                    intentData.put("accessKeySecret", SecK);
                    intentData.put("expiration", tOut);
                    intentData.put("securityToken", token);
                    CNLog.e("--upload util-->", " upload file");
                    uploadFile(context, intentData, filePath, bucketName, finalSuffix, listener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(final String errorCode, final String errorMessage, final String dataStr) {
                // A token failure is reported as a failed CNWXResponse carrying the network error
                // message; errorCode is not passed on.
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                response.error = errorMessage;
                listener.onResponse(response);
            }
        });
    }


    /**
     * Compression runs only when isUseEndPoint is true and CompressOps.uploadEnable is set. Every
     * branch then uploads through uploadFileNew with suffix _Android.jpg and END_POINT_OLD, so the
     * branches differ only in which file is uploaded.
     */
    public static void uploadPhoto(Context context, String filePath, String bucketName, final RequestListener listener, boolean isUseEndPoint) {
        if (isUseEndPoint && CompressOps.uploadEnable) {

            CompressConfig config = CompressOps.getConfig();
            // The config object returned by CompressOps gets enableReserveRaw(true) before use.
            config.enableReserveRaw(true);

            final ArrayList<TImage> images = new ArrayList<>();
            images.add(TImage.of(filePath, TImage.FromType.CAMERA));

            CompressImageImpl.of(context, config, images, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(ArrayList<TImage> images) {
                    // The first image's compressed path is used only when the callback returns a
                    // non-empty list; a null or empty list falls back to the original filePath.
                    if (images != null && images.size() > 0) {
                        uploadFileNew(context, images.get(0).getCompressPath(), bucketName, "_Android.jpg", END_POINT_OLD, listener);
                    } else {
                        uploadFileNew(context, filePath, bucketName, "_Android.jpg", END_POINT_OLD, listener);
                    }
                    CNLog.v(TAG, "uploadPhoto-compress-success");

                }

                @Override
                public void onCompressFailed(ArrayList<TImage> images, String msg) {
                    // A compression failure does not fail the upload: the original file is sent
                    // instead.
                    uploadFileNew(context, filePath, bucketName, "_Android.jpg", END_POINT_OLD, listener);
                    CNLog.v(TAG, "uploadPhoto-compress-fail");
                }
            }).compress();
        } else {
            uploadFileNew(context, filePath, bucketName, "_Android.jpg", END_POINT_OLD, listener);
            CNLog.v(TAG, "uploadPhoto");
        }
    }

    /**
     * 文件上传
     *
     * @param context    上下文
     * @param filePath   文件local path
     * @param bucketName bucket name
     * @param suffix     文件后缀名
     * @param listener   上传回调
     */
    public static void uploadFileNew(Context context, String filePath, String bucketName, String suffix, final RequestListener listener) {
        // A null endpoint uses the default END_POINT.
        uploadFileNew(context, filePath, bucketName, suffix, null, listener);
    }

    /**
     * Same token flow as the file-path overload, but the bytes go to the byte[] uploadFile, which
     * always uses END_POINT_OLD and reports no status to CompressOps.
     */
    public static void uploadFileNew(final Context context, final byte[] rawData, final String bucketName, final String suffix,
                                     final RequestListener listener) {
        // Exceptions thrown while preparing the request, for example by the account service, reach
        // the outer catch and end the call with no listener callback.
        try {
            URL = "https://" + bucketName + ".oss-cn-hangzhou.aliyuncs.com";
            String userId = null;
            User user = CourierSDK.instance().accountService().userInfo();
            if (null != user) {
                userId = user.getUserId();
            }
            // The key suffix is _ plus the user id (or utdid), followed by the caller's suffix.
            // Example: user 42 and suffix .png give _42.png, so the key reads
            // <0-99>_<millis>_42.png; no _Android_ marker is added on this path.
            String prefix = TextUtils.isEmpty(userId) ? "_" + UTDevice.getUtdid(context) : "_" + userId;
            CNLog.e("--upload util-->", "start upload");
            final String finalSuffix = prefix;
            getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // An unparseable token payload returns without calling the listener.
                        if (jsonObject == null) {
                            return;
                        }
                        JSONObject intentData = new JSONObject();
                        String AK = jsonObject.getString("accessKeyId");
                        String SecK = jsonObject.getString("accessKeySecret");
                        String tOut = jsonObject.getString("expiration");
                        String token = jsonObject.getString("securityToken");
                        intentData.put("accessKeyId", AK);
                        intentData.put("accessKeySecret", SecK);
                        intentData.put("expiration", tOut);
                        intentData.put("securityToken", token);
                        uploadFile(context, intentData, rawData, bucketName, finalSuffix + suffix, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(final String errorCode, final String errorMessage, final String dataStr) {
                    // The try keeps an exception thrown by the caller's listener from escaping
                    // into getSTSToken's network callback.
                    try {
                        CNWXResponse response = new CNWXResponse();
                        response.success = false;
                        response.error = errorMessage;
                        listener.onResponse(response);
                        CNLog.e("--upload util-->", " upload fail  " + errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 文件上传
     *
     * @param context
     * @param filePath
     * @param bucketName
     * @param suffix
     */
    public static void uploadFileNew(final Context context, final String filePath, final String bucketName, final String suffix, String endPoint,
                                     final RequestListener listener) {
        // As in the byte-array overload, exceptions raised while preparing the request end the
        // call with no listener callback.
        try {
            URL = "https://" + bucketName + ".oss-cn-hangzhou.aliyuncs.com";
            // A non-empty endpoint applies to this call only; otherwise END_POINT is used.
            final String finalEndPoint = TextUtils.isEmpty(endPoint) ? END_POINT : endPoint;
            String userId = null;
            User user = CourierSDK.instance().accountService().userInfo();
            if (null != user) {
                userId = user.getUserId();
            }
            // Photo uploads pass _Android.jpg as suffix, so user 42 gets the key
            // <0-99>_<millis>_42_Android.jpg.
            String prefix = TextUtils.isEmpty(userId) ? "_" + UTDevice.getUtdid(context) : "_" + userId;
            CNLog.e("--upload util-->", "start upload");
            final String finalSuffix = prefix;
            getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject == null) {
                            CNLog.e("--upload util-->", " result null fail");
                            return;
                        }
                        JSONObject intentData = new JSONObject();
                        String AK = jsonObject.getString("accessKeyId");
                        String SecK = jsonObject.getString("accessKeySecret");
                        String tOut = jsonObject.getString("expiration");
                        String token = jsonObject.getString("securityToken");
                        intentData.put("accessKeyId", AK);
                        intentData.put("accessKeySecret", SecK);
                        intentData.put("expiration", tOut);
                        intentData.put("securityToken", token);
                        CNLog.e("--upload util-->", " upload file");
                        // endPoint is stored in the credentials object because that object is the
                        // only value passed to the private uploadFile, which reads it back to pick
                        // the client endpoint.
                        intentData.put("endPoint", finalEndPoint);
                        uploadFile(context, intentData, filePath, bucketName, finalSuffix + suffix, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(final String errorCode, final String errorMessage, final String dataStr) {
                    try {
                        CNWXResponse response = new CNWXResponse();
                        response.success = false;
                        response.error = errorMessage;
                        listener.onResponse(response);
                        CNLog.e("--upload util-->", " upload fail  " + errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Builds a new OSSClient for each call, with 15-second connection and socket timeouts, at most
     * 5 concurrent requests and 2 retries, then puts the local file asynchronously. The listener
     * is called only from the put callbacks.
     */
    private static void uploadFile(final Context context, final JSONObject data, final String filePath, final String bucketName,
                                   final String suffix, final RequestListener listener) {

        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        // A missing or empty endPoint, as on the uploadFile(Context, String, String,
        // RequestListener) path, falls back to END_POINT.
        String endPoint = data.getString("endPoint");
        OSSClient oss = new OSSClient(context, TextUtils.isEmpty(endPoint) ? END_POINT : endPoint,
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        String AK = null;
                        String SecK = null;
                        String tOut = null;
                        String token = null;
                        try {
                            AK = data.getString("accessKeyId");
                            SecK = data.getString("accessKeySecret");
                            tOut = data.getString("expiration");
                            token = data.getString("securityToken");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return new OSSFederationToken(AK, SecK, token, tOut);
                    }
                }, config);

        // 构造上传请求
        Random random = new Random();
        // Object key is a random 0-99, an underscore, the current millis, then the caller's
        // suffix, for example 37_<millis>_42_Android.jpg; the bucket is not part of the key.
        final String remoteFilePath = random.nextInt(100) + "_"
                + System.currentTimeMillis() + suffix;

        PutObjectRequest put = new PutObjectRequest(bucketName,
                remoteFilePath, filePath);

        // Built from this call's bucket name, so the returned URL matches the bucket of this call.
        final String cdnUrl = "https://" + bucketName + ".oss-cn-hangzhou.aliyuncs.com" + "/" + remoteFilePath;
        // CompressOps is told that the upload started, keyed by the local path and the final URL;
        // SUCCESS or FAIL for the same pair follows in the put callback.
        CompressOps.onUpload(context, filePath, cdnUrl, CompressOps.STATUS.UPLOADING);

        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        CNWXResponse response = new CNWXResponse();
                        Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                        response.success = true;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("remoteFilePath", cdnUrl);
                        response.data = map;
                        CNLog.e("--upload util-->", " upload file success");
                        // SUCCESS is recorded before the listener runs.
                        CompressOps.onUpload(context, filePath, cdnUrl, CompressOps.STATUS.SUCCESS);
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException e, ServiceException e1) {

                        CNWXResponse response = new CNWXResponse();
                        response.success = false;
                        // response.error keeps this fixed text even though errorMessage is
                        // reassigned below; only the tracking event gets the client exception
                        // message.
                        String errorMessage = "OSS上传失败";
                        response.error = errorMessage;
                        try {
                            listener.onResponse(response);
                            // FAIL is recorded after the listener runs. If the listener throws,
                            // the FAIL status and both log lines are skipped, and the catch tracks
                            // the thrown exception's message instead.
                            CompressOps.onUpload(context, filePath, cdnUrl, CompressOps.STATUS.FAIL);
                            CNLog.e("--upload util-->", " upload file fail e:" + JSON.toJSONString(e));
                            CNLog.e("--upload util-->", " upload file fail e1:" + JSON.toJSONString(e1));
                            // Only the client exception's message is used; a service-side failure
                            // with e null is tracked with the fixed text.
                            if (e != null) {
                                errorMessage = e.getMessage();
                            }
                            HunterTrack.getInstance().hitS("upload-oss-fail", errorMessage, null);
                        } catch (Exception ex) {
                            HunterTrack.getInstance().hitS("upload-oss-fail", ex.getMessage(), null);
                        }
                    }
                });

    }

    /**
     * 上传调用
     *
     * @param context
     * @param data
     * @param rawData
     * @param bucketName
     * @param suffix
     */
    private static void uploadFile(final Context context, final JSONObject data, final byte[] rawData, final String bucketName,
                                   final String suffix, final RequestListener listener) {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        // The endpoint is fixed here; the data object supplies only credentials.
        OSSClient oss = new OSSClient(context, END_POINT_OLD,
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        String AK = null;
                        String SecK = null;
                        String tOut = null;
                        String token = null;
                        try {
                            AK = data.getString("accessKeyId");
                            SecK = data.getString("accessKeySecret");
                            tOut = data.getString("expiration");
                            token = data.getString("securityToken");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        return new OSSFederationToken(AK, SecK, token, tOut);
                    }
                }, config);

        // 构造上传请求
        Random random = new Random();
        final String remoteFilePath = random.nextInt(100) + "_"
                + System.currentTimeMillis() + suffix;

        // The bytes are put directly with no local path, so this path sends no CompressOps status.
        PutObjectRequest put = new PutObjectRequest(bucketName,
                remoteFilePath, rawData);
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request,
                                          PutObjectResult result) {
                        CNWXResponse response = new CNWXResponse();
                        Log.e(TAG, "remoteFilePath:" + remoteFilePath);
                        response.success = true;
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Built from this call's bucket name.
                        map.put("remoteFilePath", "https://" + bucketName + ".oss-cn-hangzhou.aliyuncs.com" + "/" + remoteFilePath);
                        response.data = map;
                        CNLog.e("--upload util-->", " upload file success");
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException e, ServiceException e1) {

                        CNWXResponse response = new CNWXResponse();
                        response.success = false;
                        // Failures get a fixed message and are logged but not tracked; anything
                        // thrown by the listener or the logging is swallowed.
                        response.error = "上传失败";
                        try {
                            listener.onResponse(response);
                            CNLog.e("--upload util-->", " upload file fail e:" + JSON.toJSONString(e));
                            CNLog.e("--upload util-->", " upload file fail e1:" + JSON.toJSONString(e1));
                        } catch (Exception ex) {
                        }
                    }
                });

    }

    /**
     * Sends an Mtop request with an empty parameter map. The caller's listener gets either
     * onSuccess with the reply's data object serialized back to a string, or onFail with a code, a
     * message and the raw payload.
     */
    private static void getSTSToken(final Context context, String userId, final ICNNetWorkResultListener<String> listener) {

        final HashMap<String, String> params = new HashMap<String, String>();

        final CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.yima.base.getossinfo")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true);
        CNMtopRequest cnMtopRequest = builder.build();
        final CNMtopNetwork network = new CNMtopNetwork();

        network.send(context, cnMtopRequest, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                // delivered guards against a second callback: if the caller's onSuccess or onFail
                // throws after being called, the catch below tracks the error but does not also
                // call onFail.
                boolean delivered = false;
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Success needs all three: a parsed object, success true (getBooleanValue
                    // treats a missing key as false), and a non-null data object.
                    if (jsonObject != null && jsonObject.getBooleanValue("success") && jsonObject.getJSONObject("data") != null) {
                        if (listener != null) {
                            String data = jsonObject.getJSONObject("data").toJSONString();
                            delivered = true;
                            listener.onSuccess(data);
                        }
                    } else {
                        // A well-formed reply that is unsuccessful or lacks data is reported as
                        // code -1 and tracked with tokenResult=success, marking that the network
                        // call itself worked.
                        if (listener != null) {
                            delivered = true;
                            listener.onFail("-1", "token数据为空", result);
                        }
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("tokenResult", "success");
                        if (jsonObject != null) {
                            extras.put("response", jsonObject);
                        }
                        HunterTrack.getInstance().hitS("upload-token-fail", null, extras);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    HunterTrack.getInstance().hitS("upload-token-fail", e.getMessage(), null);
                    // This reaches the caller only when parsing failed before any callback, for
                    // example when the reply is not JSON.
                    if (!delivered && listener != null) {
                        listener.onFail("-1", e.getMessage(), result);
                    }
                }
            }

            @Override
            public void onFail(final String errorCode, final String errorMessage, final String dataStr) {
                // Network-level failures pass the library's code, message and payload on
                // unchanged, then are tracked with tokenResult=fail.
                if (listener != null) {
                    listener.onFail(errorCode, errorMessage, dataStr);
                }
                Map<String, Object> extras = new HashMap<>();
                extras.put("tokenResult", "fail");
                extras.put("error", errorMessage);
                HunterTrack.getInstance().hitS("upload-token-fail", null, extras);
            }
        });
    }
}
