/*
 * Uploads a local file to Alibaba Cloud OSS and reports the resulting URL. upload first calls
 * switchPolicyUrl to choose the policy URL and bucket from the server settings. It then gives a
 * new OSSClient a credential provider whose getFederationToken runs fetchFederationToken: a
 * synchronous POST to policyUrl with a Base64 authorization header, whose JSON reply is parsed
 * into uploadPolicy and turned into an OSS token. The file is put under a key from buildObjectKey,
 * and the result is posted to the main thread, where the progress dialog is dismissed and
 * UploadCallback receives either a URL built from the policy's destination or onFailure2.
 * policyUrl, bucketName, clientConfig and uploadPolicy are shared by every upload.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_model.OssUploadPolicy;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.SettingsUtil;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基于OkHttp和Oss进行图片上传
 */

public class OssUploadClient {
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";

    /**
     * Posted unchanged, surrounding spaces included, as the body of every policy request.
     */
    public static final String UPLOAD_OPTIONS_JSON = " {\"type\": \"file\", \"isPrivate\": false,\"isTemp\": false} ";
    /**
     * Type codes used by switchPolicyUrl, buildObjectKey and buildAuthHeader; buildAuthHeader
     * sends userType "1" for TYPE_FLASH and "2" for any other value.
     */
    public static final int TYPE_FLASH = 1;
    public static final int TYPE_SPIDER = 2;


    private static final String STS_HOST = "https://sts.upload.example";
    private static final String POLICY_PATH = "/app/oss/getOssUploadPolicy";

    /**
     * Static and overwritten by switchPolicyUrl at the start of each upload; policyUrl is read
     * again only when a token is fetched, and bucketName when the put request is built.
     */
    private static String policyUrl = STS_HOST + POLICY_PATH;
    private static String bucketName = "prodwbbucket";

    private OSSFederationCredentialProvider credentialProvider;
    private ClientConfiguration clientConfig;
    /**
     * Most recently parsed policy reply; written by fetchFederationToken and copied into the
     * calling upload's holder while the instance lock is held.
     */
    private OssUploadPolicy uploadPolicy;
    private String federationToken;

    private static OssUploadClient instance;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper so the dialog calls and UploadCallback methods run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    @Retention(RetentionPolicy.SOURCE)
    public @interface AppType {
    }


    private OssUploadClient() {
    }

    public static OssUploadClient getInstance() {
        if (instance == null) {
            synchronized (OssUploadClient.class) {
                // Second null test under the class lock keeps two racing first calls from making
                // two clients.
                if (instance == null) {
                    instance = new OssUploadClient();
                }
            }
        }
        return instance;
    }


    /**
     * context serves both as the OSSClient context and, when it is a BaseActivity, as the host of
     * the progress dialog; callback may be null.
     */
    public void upload(final Context context, @AppType final int type, final String userId, final String token, final String fileFullPath, final UploadCallback callback) {
        // Must run first: it sets bucketName for the put request below and policyUrl for the token
        // fetch.
        switchPolicyUrl(type);
        // The provider is created on every upload, so each token fetch uses the type, userId and
        // token of its own call, and keeps the policy it fetched for this upload.
        final OssUploadPolicy[] policyHolder = new OssUploadPolicy[1];
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // Holding the instance lock keeps another upload's fetch from replacing
                // uploadPolicy between this fetch and the copy.
                synchronized (OssUploadClient.this) {
                    OSSFederationToken ret = fetchFederationToken(type, userId, token);
                    policyHolder[0] = uploadPolicy;
                    return ret;
                }
            }
        };

        // Built once, then shared by the new OSSClient made on every upload.
        if (clientConfig == null) {
            clientConfig = new ClientConfiguration();
            clientConfig.setConnectionTimeout(15 * 1000); // 连接超时15秒
            clientConfig.setSocketTimeout(15 * 1000); // socket超时15秒
            clientConfig.setMaxConcurrentRequest(5); // 最大并发请求数5个
            clientConfig.setMaxErrorRetry(2); // 失败后最大重试次数2次
        }
        // The dialog is shown only for a BaseActivity context and is dismissed in both the success
        // and the failure handler.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog("");
        }
        // A new client is made per upload, using this call's credential provider and the shared
        // configuration.
        OSSClient oss = new OSSClient(context, OSS_ENDPOINT, credentialProvider, clientConfig);

        // The file at fileFullPath is put into the current bucket under a fresh key.
        PutObjectRequest put = new PutObjectRequest(bucketName, buildObjectKey(type), fileFullPath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                onPutSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                onPutFailure(request, clientException, serviceException);
            }

            public void onPutSuccess(final PutObjectRequest request, PutObjectResult result) {
                // Posted to mainHandler so the dialog and callback run on the main thread whatever
                // thread the OSS SDK calls from.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                        // policy is the one fetched for this upload. If it or its data is null,
                        // onFailure2 is called.
                        OssUploadPolicy policy = policyHolder[0];
                        if (policy != null && policy.data != null && callback != null) {
                            String destination = policy.data.destination;
                            destination += "/" + request.getObjectKey();
                            if (!destination.startsWith("http") && !destination.startsWith("https")) {
                                destination = "https://" + destination;
                            }
                            callback.onSuccess2(destination);
                        } else if (callback != null) {
                            callback.onFailure2();
                        }
                    }
                });
            }

            public void onPutFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissProgressDialog();
                        }
                        if (callback != null) {
                            callback.onFailure2();
                        }
                        // The failure is reported after the callback runs, with the request as
                        // JSON and empty text for whichever exception is null.
                        CrashReport.postCatchedException(new Exception("oss.asyncPutObject failed:request:" + JsonUtils.toJson(request)
                                + "\r\n clientException:" + (clientException == null ? "" : clientException.getMessage())
                                + "\r\n serviceException:" + (serviceException == null ? "" : JsonUtils.toJson(serviceException))));
                    }
                });

            }
        });
    }

    /**
     * Called on the main thread: onSuccess2 receives the full URL of the uploaded file, onFailure2
     * gets no detail.
     */
    public interface UploadCallback {
        void onSuccess2(String uri);

        void onFailure2();
    }

    /**
     * 生成用来标注oss上文件的唯一key
     */
    private String buildObjectKey(@AppType int type) {
        // Any type other than the two below keeps this bare millisecond timestamp as the key.
        String objectKey = String.valueOf(System.currentTimeMillis());
        switch (type) {
            case TYPE_FLASH:
                String flashServerUrl = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
                // Only a null setting or one containing "hulk" gives the plain prefix; any other
                // value, empty included, gives the dev_ prefix, e.g. "dev_flash_1_" followed by
                // the current milliseconds.
                if (flashServerUrl == null || flashServerUrl.contains("hulk")) {
                    objectKey = "flash_1_" + System.currentTimeMillis();
                } else {
                    objectKey = "dev_flash_1_" + System.currentTimeMillis();
                }
                break;
            case TYPE_SPIDER:
                // Like the TYPE_FLASH branch, this reads the rider_server_url setting.
                String spiderServerUrl = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
                if (spiderServerUrl == null || spiderServerUrl.contains("hulk")) {
                    objectKey = "spider_1_" + System.currentTimeMillis();
                } else {
                    objectKey = "dev_spider_1_" + System.currentTimeMillis();
                }
                break;
        }
        return objectKey;
    }

    /**
     * 从自定义sts远程服务中获取oss的访问令牌
     */
    private OSSFederationToken fetchFederationToken(@AppType int type, String userId, String token) {
        // Stays null unless a successful reply carries credentials; null is what the provider
        // hands to the OSS SDK on any failure.
        OSSFederationToken ret = null;
        try {
            // A new OkHttpClient per fetch; execute() blocks whichever thread calls the credential
            // provider.
            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, UPLOAD_OPTIONS_JSON);

            // 拼装sts请求的Auth头部字段
            String authorizationValue = buildAuthHeader(type, userId, token);
            Request.Builder requestBuilder = new Request.Builder()
                    .url(policyUrl)
                    .post(requestBody)
                    .addHeader("authorization", authorizationValue);
            Request request = OkHttp2Instrumentation.build(requestBuilder);

            // 发起同步请求
            Response response = OkHttp2Instrumentation.newCall(client, request).execute();

            if (response.isSuccessful()) {
                // An OkHttp response body can be read only once, so it is kept in a local string.
                String body = response.body().string();
                if (!TextUtils.isEmpty(body)) {
                    // Replaced on every non-empty successful reply, even one without credentials,
                    // and that is the policy upload later uses to build the destination.
                    uploadPolicy = JsonUtils.fromJson(body, OssUploadPolicy.class);
                    if (uploadPolicy != null && uploadPolicy.data != null && uploadPolicy.data.credentials != null) {
                        ret = new OSSFederationToken(
                                uploadPolicy.data.credentials.AccessKeyId,
                                uploadPolicy.data.credentials.AccessKeySecret,
                                uploadPolicy.data.credentials.SecurityToken,
                                uploadPolicy.data.credentials.Expiration);
                    }
                }
            } else {
                // Non-2xx reply: its body goes to CrashReport and the method returns null.
                CrashReport.postCatchedException(new Exception("response failed:" + response.body().string()));
            }
        } catch (IOException e) {
            // The report includes uploadPolicy as it stands, which may come from an earlier fetch
            // if this one failed before parsing.
            CrashReport.postCatchedException(new Exception("getOSSFederationToken failed-->" + e.getMessage()
                    + "\r\nOssUploadPolicy:" + (uploadPolicy == null ? "null" : JsonUtils.toJson(uploadPolicy))
                    + "\r\nfullPath:" + policyUrl));

        }
        return ret;
    }

    /**
     * 拼装认证头部字段返回
     */
    private String buildAuthHeader(@AppType int type, String userId, String token) {
        // Example: token "abc", userId "42" and TYPE_SPIDER give "token=abc&userId=42&userType=2",
        // which getBytes turns into bytes in the platform default charset before Base64 encoding.
        String params = String.format("token=%s&userId=%s&userType=%s", token, userId, type == TYPE_FLASH ? "1" : "2");
        return Base64.encode(params.getBytes());
    }

    /**
     * 切换url
     */
    private void switchPolicyUrl(@AppType int webType) {
        switch (webType) {
            case TYPE_FLASH:
                // 根据服务地址决定策略接口地址和bucket
                String flashServerUrl = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
                // For an empty or "hulk" server, the dev URL and bucket are used only if BaseUrl.IP
                // matches the prefix. Otherwise the production URL and bucket are used.
                if (TextUtils.isEmpty(flashServerUrl) || flashServerUrl.contains("hulk")) {
                    if (com.weldaro.phone.android.mobilesdk.common_model.BaseUrl.IP.startsWith("http://203.0.113")) {
                        policyUrl = "http://203.0.113.151:38281" + POLICY_PATH;
                        bucketName = "devdwbbucket";
                    } else {
                        policyUrl = STS_HOST + POLICY_PATH;
                        bucketName = "prodwbbucket";
                    }
                } else {
                    // A non-empty server without "hulk" always uses the dev bucket; only the
                    // policy URL depends on its prefix.
                    if (flashServerUrl.startsWith("http://203.0.113")) {
                        policyUrl = "http://203.0.113.151:38281" + POLICY_PATH;
                    } else {
                        policyUrl = "http://192.168.11.39:38280" + POLICY_PATH;
                    }
                    bucketName = "devdwbbucket";
                }
                break;
            case TYPE_SPIDER:
                // Same rules as TYPE_FLASH, but driven by the shop_server_url setting.
                String spiderServerUrl = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "shop_server_url", "url");
                if (TextUtils.isEmpty(spiderServerUrl) || spiderServerUrl.contains("hulk")) {
                    if (com.weldaro.phone.android.mobilesdk.common_model.BaseUrl.IP.startsWith("http://203.0.113")) {
                        policyUrl = "http://203.0.113.151:38281" + POLICY_PATH;
                        bucketName = "devdwbbucket";
                    } else {
                        policyUrl = STS_HOST + POLICY_PATH;
                        bucketName = "prodwbbucket";
                    }
                } else {
                    if (spiderServerUrl.startsWith("http://203.0.113")) {
                        policyUrl = "http://203.0.113.151:38281" + POLICY_PATH;
                    } else {
                        policyUrl = "http://192.168.11.39:38280" + POLICY_PATH;
                    }
                    bucketName = "devdwbbucket";
                }
                break;
            default:
                // Any other type gets the production policy URL but keeps whatever bucketName the
                // previous call set.
                policyUrl = STS_HOST + POLICY_PATH;
                break;
        }
    }
}
