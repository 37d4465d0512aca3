/*
 * Uploads local files to an OSS bucket using short-lived credentials that an STS gateway returns,
 * and reports each outcome to a listener and to a stats tool. Every upload first calls
 * createCommonOSSClient. That call uses init and getStsUrl to pick the environment's gateway URL
 * and bucket, and it installs a credential provider. The provider posts to the gateway, parses an
 * upload policy, caches the raw response in shared storage keyed by the user token, and falls back
 * to that cache when the call fails. The last parsed policy stays in a field and supplies the
 * destination host that success callbacks put in front of the object key. uploadFile moves dialogs
 * and callbacks to the main thread, while uploadFileSync calls the listener on the SDK's callback
 * thread.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.weldaro.phone.android.mobilesdk.common_model.OssUploadPolicy;
import com.weldaro.phone.android.mobilesdk.common_rpc.manager.OrderPhotoManager;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>
 * OSS上传客户端
 */
public class OssUploadClient {
    /**
     * Production STS gateway base URL. getStsUrl returns it only for environments other than
     * PREPARE and DAILY, and only when STS_URL_PROPERTY is unset.
     */
    private static final String IP_STS = "https://rider-gateway.example";
    private static final String DAILY_IP_STS = "https://daily-rider-gateway.example";    //網關域名
    private static final String PRE_IP_STS = "https://pre-rider-gateway.example";    //網關域名
    /**
     * Default OSS endpoint passed to OSSClient when OSS_ENDPOINT_PROPERTY is unset. It is read
     * only when the client is first built.
     */
    private static final String OSS_EDNPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /** Settings that point the STS gateway and the OSS endpoint at another host (e.g. a local server); unset keeps the constants. */
    public static final String STS_URL_PROPERTY = "milavan.oss.sts.url";
    public static final String OSS_ENDPOINT_PROPERTY = "milavan.oss.endpoint";
    /**
     * Values for AppType. getAuthorization sends userType 1 for TYPE_FLASH and 2 for anything
     * else, and getObjectKey picks the key layout from them.
     */
    public static final int TYPE_FLASH = 1;
    public static final int TYPE_SPIDER = 2;
    /**
     * Source-only marker for int parameters meant to take TYPE_FLASH or TYPE_SPIDER. It declares
     * no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppType {

    }

    private static String PRE_BUCKET_NAME = "prodwbbucket"; // 预发环境
    private static String DAILY_BUCKET_NAME = "testdwbbucket"; // 测试环境
    /**
     * Static and mutable: getStsUrl overwrites it on every call. The bucket used by uploads and
     * generateUrlPath is therefore whatever the most recent getStsUrl call chose.
     */
    private static String BUCKET_NAME = "prodwbbucket";
    /**
     * Bound to the main looper so the uploadFile callbacks can touch dialogs and listeners on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String URL_PATH = "/app/oss/v2/getOssUploadPolicy";
    /**
     * Starts as the production gateway plus the policy path. init rebuilds it before each token
     * request so that environment changes take effect.
     */
    private static String fullPath = IP_STS.concat(URL_PATH);
    private static final String UPLOAD_IMAGE_URL_PLACEHOLDER = "https://%s.oss-cn-hangzhou.aliyuncs.com/%s";

    /**
     * Lazily created singleton that holds conf, oss and ossUploadPolicy, so all uploads share one
     * client and the latest policy.
     */
    private static OssUploadClient instance;
    private ClientConfiguration conf;
    private OSSFederationCredentialProvider credentialProvider;
    private OSSClient oss;
    /**
     * Written by getOSSFederationToken and getCacheToken, and read by the success callbacks for
     * data.destination. While it is null, success callbacks return without notifying the listener.
     */
    private OssUploadPolicy ossUploadPolicy;

    public static String EVENT_OSS_UPLOAD = "event_oss_upload";

    private OssUploadClient() {
    }

    /**
     * Double-checked creation under the class lock; repeated calls return the same object.
     */
    public static OssUploadClient getInstance() {
        if (null == instance) {
            synchronized (OssUploadClient.class) {
                if (null == instance) {
                    instance = new OssUploadClient();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the shared client and creates it on first use. Each call builds a new credential
     * provider that captures the rider id and token current at that moment, so a user change is
     * picked up on the next upload. An existing client only gets the new provider and keeps its
     * original endpoint and configuration.
     */
    public OSSClient createCommonOSSClient() {
        final Application context = MilavanConfig.getInstance().getApplication();
        // Refreshes fullPath and BUCKET_NAME for the current environment before any request is
        // built.
        init(TYPE_FLASH);
        final String userId = DwdApplication.getInstance().getRiderId();
        final String token = DwdApplication.getInstance().getToken();
        credentialProvider = new OSSFederationCredentialProvider() {
            // Runs a blocking HTTP request inside the provider, so it relies on the OSS SDK
            // calling it off the main thread.
            @Override
            public OSSFederationToken getFederationToken() {
                //应用可以从远程安全服务器上获取鉴权
                return getOSSFederationToken(context, "", TYPE_FLASH, userId, token, null, null, false);
            }
        };
        if (oss != null) {
            oss.updateCredentialProvider(credentialProvider);
        } else {
            // 配置类
            if (null == conf) {
                // Built once and reused. destroyClient clears it, but an existing oss client keeps
                // the settings it was created with.
                conf = new ClientConfiguration();
                conf.setConnectionTimeout(15000); // 连接超时
                conf.setSocketTimeout(15000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                // With zero retries, a failed put reaches onFailure at once. There the cached
                // token is cleared, so the next attempt fetches fresh credentials.
                conf.setMaxErrorRetry(0); // 失败后最大重试次数
            }
            // The endpoint can be redirected through OSS_ENDPOINT_PROPERTY.
            oss = new OSSClient(context, System.getProperty(OSS_ENDPOINT_PROPERTY, OSS_EDNPOINT), credentialProvider, conf);
        }

        return oss;
    }

    /**
     * 上传图片
     */
    public void uploadFile(final Context context, @AppType final int appType, final String keyToken, final String userId, final String token, final String file,
                           final OssUploadListener ossUploadListener) {
        // Delegates with an empty fileName, so getObjectKey generates the object key.
        uploadFile(context, appType, keyToken, userId, token, file, "", ossUploadListener);
    }

    /**
     * 上传图片
     */
    public void uploadFile(Context context, @AppType int appType, String keyToken, String userId, String token, String file, String fileName, final OssUploadListener ossUploadListener) {
        // Fills in an empty orderId and msg, turns downgrade off, and shows a loading dialog when
        // the context is a BaseActivity.
        uploadFile(context, appType, keyToken, userId, token, "", file, fileName, "", ossUploadListener, false, true);
    }

    /**
     * 上传图片
     */
    public void uploadFile(final Context context, @AppType final int appType, final String keyToken, final String userId, final String token, final String orderId, final String file, final String fileName, final String msg, final OssUploadListener ossUploadListener, final boolean downgrade, final boolean showLoadingDialog) {
        // The dialog is shown only for BaseActivity contexts. It is posted to the main handler so
        // callers may invoke this method from any thread.
        if (context instanceof BaseActivity && showLoadingDialog) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) context).showProgressDialog(TextUtils.isEmpty(msg) ? "" : msg);
                }
            });
        }

        // Must run before the PutObjectRequest is built, because it sets BUCKET_NAME for the
        // environment.
        createCommonOSSClient();

        // 构造上传请求
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", "private");

        // Adds a Content-MD5 header computed from the file. If the file cannot be read, the error
        // is printed and the put goes ahead without the header.
        try {
            byte[] hash = BinaryUtil.calculateMd5(file);//第一个参数是文件的绝对路径
            String md5 = BinaryUtil.toBase64String(hash);
            metadata.setContentMD5(md5);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // An empty fileName means a generated key; getObjectKey also calls init again.
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, TextUtils.isEmpty(fileName) ? getObjectKey(keyToken, userId, appType) : fileName, file, metadata);   //上传 Bucket 及 ObjectKey
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the keeper message for this order. The shorter overloads pass an
                        // empty orderId here.
                        OrderPhotoManager.getInstance().refreshKeeper(orderId, "");
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                        // Without a policy there is no destination host, so the dialog is
                        // dismissed but the listener never hears back.
                        if (ossUploadPolicy == null || ossUploadPolicy.data == null) {
                            return;
                        }
                        if (ossUploadListener != null) {
                            String uploadImageUrl = ossUploadPolicy.data.destination + "/" + request.getObjectKey();
                            if (!uploadImageUrl.startsWith("http") && !uploadImageUrl.startsWith("https"))
                                uploadImageUrl = "https://" + uploadImageUrl;
                            ossUploadListener.onUploadSuccess(uploadImageUrl);
                            if (request != null) {
                                Map<String, String> params = new HashMap<>();
                                params.put("uploadUrl", uploadImageUrl);
                                params.put("filePath", request.getUploadFilePath());
                                params.put("objectKey", request.getObjectKey());
                                SlsStatTool.report("", EVENT_OSS_UPLOAD, true, "", "", params);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Empties the cached gateway response for this token, so getCacheToken
                        // returns null until a gateway call succeeds again.
                        ShareStoreHelper.putString(context, token + "_cache_token", "");
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                        // With downgrade on, the failure is logged against the order and the
                        // listener gets onUploadSuccess with fileName in place of a URL.
                        if (downgrade) {
                            OrderPhotoManager.getInstance().appendMessage(orderId, "上传图片失败");
                            if (ossUploadListener != null) {
                                ossUploadListener.onUploadSuccess(fileName);
                            }
                        } else {
                            if (ossUploadListener != null) {
                                ossUploadListener.onUploadFailed();
                            }
                        }
                        if (request != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("uploadUrl", "");
                            params.put("filePath", request.getUploadFilePath());
                            params.put("objectKey", request.getObjectKey());
                            // Service errors report their own code and raw message. Client-side
                            // errors report the fixed code "clientException" with the exception
                            // message.
                            if (serviceException != null) {
                                SlsStatTool.report("", EVENT_OSS_UPLOAD, false, serviceException.getErrorCode(), serviceException.getRawMessage(), params);
                            } else if (clientException != null) {
                                SlsStatTool.report("", EVENT_OSS_UPLOAD, false, "clientException", clientException.getMessage(), params);
                            } else {
                                SlsStatTool.report("", EVENT_OSS_UPLOAD, false, "", "", params);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * 上传图片，回调不经过主线程Handler
     */
    public void uploadFileSync(Context context, @AppType int appType, String orderId, final String token, String file, String objectKey, final OssUploadListener ossUploadListener) {
        // Same flow as uploadFile but without dialogs or the main handler. Callbacks run on the
        // SDK's callback thread, and the caller supplies the object key.
        createCommonOSSClient();

        // 构造上传请求
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", "private");

        try {
            byte[] hash = BinaryUtil.calculateMd5(file);//第一个参数是文件的绝对路径
            String md5 = BinaryUtil.toBase64String(hash);
            metadata.setContentMD5(md5);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // objectKey is used exactly as given; no key is generated here.
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, file, metadata);   //上传 Bucket 及 ObjectKey
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                OrderPhotoManager.getInstance().refreshKeeper(orderId, "");
                if (ossUploadPolicy == null || ossUploadPolicy.data == null) {
                    return;
                }
                if (ossUploadListener != null) {
                    String uploadImageUrl = ossUploadPolicy.data.destination + "/" + request.getObjectKey();
                    if (!uploadImageUrl.startsWith("http") && !uploadImageUrl.startsWith("https"))
                        uploadImageUrl = "https://" + uploadImageUrl;
                    ossUploadListener.onUploadSuccess(uploadImageUrl);
                    if (request != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("uploadUrl", uploadImageUrl);
                        params.put("filePath", request.getUploadFilePath());
                        params.put("objectKey", request.getObjectKey());
                        SlsStatTool.report("", EVENT_OSS_UPLOAD, true, "", "", params);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                // Same cache reset as in uploadFile. There is no downgrade path here, so every
                // failure reaches onUploadFailed when a listener is set.
                ShareStoreHelper.putString(context, token + "_cache_token", "");
                if (ossUploadListener != null) {
                    ossUploadListener.onUploadFailed();
                }
                if (request != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uploadUrl", "");
                    params.put("filePath", request.getUploadFilePath());
                    params.put("objectKey", request.getObjectKey());
                    if (serviceException != null) {
                        SlsStatTool.report("", EVENT_OSS_UPLOAD, false, serviceException.getErrorCode(), serviceException.getRawMessage(), params);
                    } else if (clientException != null) {
                        SlsStatTool.report("", EVENT_OSS_UPLOAD, false, "clientException", clientException.getMessage(), params);
                    } else {
                        SlsStatTool.report("", EVENT_OSS_UPLOAD, false, "", "", params);
                    }
                }
            }
        });

    }

    /**
     * Fills BUCKET_NAME and objectKey into the fixed host template. The bucket is whichever one
     * getStsUrl last set, so call this after createCommonOSSClient or getObjectKey.
     */
    public String generateUrlPath(String objectKey) {
        return String.format(Locale.CHINA, UPLOAD_IMAGE_URL_PLACEHOLDER, BUCKET_NAME, objectKey);
    }

    /** The bucket uploads go to (getStsUrl sets it for the environment). */
    public String getBucketName() {
        return BUCKET_NAME;
    }

    /**
     * Takes two values: the user id, then a name built from the current millisecond time. For
     * example, user "42" at time 123 gives "flash/42/123.png".
     */
    private static final String flashPlaceHolder = "flash/%s/%s.png";

    public String getCommonObjectKey(String userId) {
        return String.format(flashPlaceHolder, userId, System.currentTimeMillis());
    }

    /**
     * Keys are unique only per user and millisecond. TYPE_SPIDER gives "spider_1_42_123"; any type
     * other than the two constants falls back to the bare time "123".
     */
    public String getObjectKey(String token, String userId, @AppType int appType) {
        init(appType);
        String objectKey = String.valueOf(System.currentTimeMillis());
        switch (appType) {
            case TYPE_FLASH:
                objectKey = String.format(flashPlaceHolder, userId, System.currentTimeMillis());
                break;
            case TYPE_SPIDER:
                objectKey = "spider_1" + "_" + userId + "_" + System.currentTimeMillis();
                break;
        }


        return objectKey;
    }

    /**
     * Adds the index after the time so a batch made within one millisecond gets distinct keys. For
     * example, index 3 gives "flash/42/123_3.png" or "spider_1_42_123_3".
     */
    public String getObjectKey(String token, String userId, @AppType int appType, int index) {
        init(appType);
        String objectKey = String.valueOf(System.currentTimeMillis());
        switch (appType) {
            case TYPE_FLASH:
                objectKey = String.format(flashPlaceHolder, userId, System.currentTimeMillis() + "_" + index);
                break;
            case TYPE_SPIDER:
                objectKey = "spider_1" + "_" + userId + "_" + System.currentTimeMillis() + "_" + index;
                break;
        }
        return objectKey;
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Same body for every policy request; only the authorization header varies by user.
     */
    public static final String BODY_JSON =
            " {\"type\": \"file\", \"isPrivate\": false,\"isTemp\": false} ";

    /**
     * Blocking call that posts to fullPath with the encoded authorization. If the response parses
     * to a policy with credentials, it caches the raw JSON under token + "_cache_token" and builds
     * the token from it. A non-2xx status, a policy without credentials or an IOException falls
     * back to getCacheToken instead. refresh only controls whether the order keeper gets a failure
     * message.
     */
    private OSSFederationToken getOSSFederationToken(Context context, String orderId, @AppType int appType, String userId, String token, String url, OssUploadListener listener, boolean refresh) {
        OSSFederationToken ossFederationToken = null;

        try {
            OkHttpClient okHttpClient = AndroidOkHttpClient.getDNSInstance();

            RequestBody body = RequestBody.create(JSON, BODY_JSON);
            String authorization = getAuthorization(appType, userId, token);
            Request request = new Request.Builder()
                    .url(fullPath)
                    .post(body)
                    .addHeader("authorization", authorization)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            // Non-2xx responses are closed explicitly in the else branch; on the success path,
            // string() reads the whole body.
            if (response.isSuccessful()) {
                String responseStr = response.body().string();
                if (!TextUtils.isEmpty(responseStr)) {
                    ossUploadPolicy = JsonUtils.parseObject(responseStr, OssUploadPolicy.class);
                    // A body that parses but lacks credentials is treated like a failed call, and
                    // the cache is consulted.
                    if (ossUploadPolicy == null || ossUploadPolicy.data == null || ossUploadPolicy.data.credentials == null) {
                        ossFederationToken = getCacheToken(context, token);
                        if (refresh) {
                            OrderPhotoManager.getInstance().refreshKeeper(orderId, "获取OSS TOKEN失败");
                        }
                        SlsStatTool.report("", "event_oss_token", false, "", "response.body is Empty", null);
                    } else {
                        // Stores the raw JSON rather than the token, so getCacheToken can later
                        // rebuild both the token and ossUploadPolicy, including its destination.
                        ShareStoreHelper.putString(context, token + "_cache_token", responseStr);
                        ossFederationToken =
                                new OSSFederationToken(
                                        ossUploadPolicy.data.credentials.AccessKeyId,
                                        ossUploadPolicy.data.credentials.AccessKeySecret,
                                        ossUploadPolicy.data.credentials.SecurityToken,
                                        ossUploadPolicy.data.credentials.Expiration);
                        SlsStatTool.report("", "event_oss_token", true, "", "", null);
                    }
                }
            } else {
                ossFederationToken = getCacheToken(context, token);
                if (refresh) {
                    OrderPhotoManager.getInstance().refreshKeeper(orderId, "获取OSS TOKEN失败");
                }
                SlsStatTool.report("", "event_oss_token", false, String.valueOf(response.code()), response.message(), null);
                response.close();
            }
        } catch (IOException e) {
            // Network and read errors also fall back to the cache.
            ossFederationToken = getCacheToken(context, token);
            if (refresh) {
                OrderPhotoManager.getInstance().refreshKeeper(orderId, "获取OSS TOKEN失败");
            }
            SlsStatTool.report("", "event_oss_token", false, "", e.getMessage(), null);
        }
        return ossFederationToken;
    }

    /**
     * Reads the cached gateway response for this token and resets ossUploadPolicy from it. An
     * entry that does not parse or lacks credentials is wiped so it is not tried again, and an
     * empty or missing entry yields null.
     */
    private OSSFederationToken getCacheToken(Context context, String token) {
        String cacheTokenJson = ShareStoreHelper.getString(context, token + "_cache_token");
        if (!TextUtils.isEmpty(cacheTokenJson)) {
            ossUploadPolicy = JsonUtils.parseObject(cacheTokenJson, OssUploadPolicy.class);
            if (ossUploadPolicy == null || ossUploadPolicy.data == null || ossUploadPolicy.data.credentials == null) {
                ShareStoreHelper.putString(context, token + "_cache_token", "");
                return null;
            } else {
                return new OSSFederationToken(
                        ossUploadPolicy.data.credentials.AccessKeyId,
                        ossUploadPolicy.data.credentials.AccessKeySecret,
                        ossUploadPolicy.data.credentials.SecurityToken,
                        ossUploadPolicy.data.credentials.Expiration);
            }
        }
        return null;
    }

    /**
     * Example: token "abc", user "42" and TYPE_SPIDER give "token=abc&userId=42&userType=2". That
     * string is then Base64-encoded from its bytes in the platform default charset.
     */
    private String getAuthorization(@AppType int appType, String userId, String token) {
        StringBuilder content = new StringBuilder();
        content.append("token=").append(token);
        content.append("&userId=").append(userId);
        content.append("&userType=").append(appType == TYPE_FLASH ? 1 : 2);
        return Base64.encode(content.toString().getBytes());
    }

    /**
     * Drops the configuration and the provider but keeps oss. The next createCommonOSSClient
     * therefore installs a fresh provider on the existing client.
     */
    public void destroyClient() {
        conf = null;
        credentialProvider = null;
    }

    /**
     * Recomputes fullPath from the current environment; getStsUrl also updates BUCKET_NAME as a
     * side effect.
     */
    private void init(@AppType int appType) {
        fullPath = getStsUrl().concat(URL_PATH);
    }

    /**
     * Besides returning the URL, this sets BUCKET_NAME for the current environment. The remaining
     * environments use the production bucket.
     */
    public static String getStsUrl() {
        MilavanConfig config = MilavanConfig.getInstance();
        String currentStsUrl;
        if (config.getEnv() == MilavanEnv.PREPARE) {
            currentStsUrl = PRE_IP_STS;
            BUCKET_NAME = PRE_BUCKET_NAME;
        } else if (config.getEnv() == MilavanEnv.DAILY) {
            currentStsUrl = DAILY_IP_STS;
            BUCKET_NAME = DAILY_BUCKET_NAME;
        } else {
            // Only this production branch honours STS_URL_PROPERTY, so the override has no effect
            // in PREPARE or DAILY.
            currentStsUrl = System.getProperty(STS_URL_PROPERTY, IP_STS);
            BUCKET_NAME = "prodwbbucket";
        }
        return currentStsUrl;
    }

    /**
     * uploadFile calls these on the main thread, and uploadFileSync calls them on the SDK callback
     * thread. onUploadSuccess may receive a local file name instead of a URL when downgrade is on.
     */
    public interface OssUploadListener {
        void onUploadSuccess(String imgUrl);

        void onUploadFailed();
    }

}
