/*
 * Sets up white-screen detection for the app's pages and supplies the callbacks the detector
 * needs. At startup, initWhiteScreenChecker builds a detection config from the remote config
 * center, registers an UploadListener and initialises the OSS uploader with a provider that
 * fetches STS credentials over an RPC. The listener classifies a page object by its container
 * type, derives a page name and version from intent extras, fragment arguments or URLs, and
 * uploads captured screenshots to OSS. The static naming and URL helpers are shared by the
 * listener methods and keep no state between calls.
 */
package com.weldaro.rider.whitescreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.sdk.base.utils.PageRouterReportManager;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.android.sdk.ossupload.Callback;
import com.milavan.wireless.android.sdk.ossupload.IUploadProvider;
import com.milavan.wireless.android.sdk.ossupload.OssUploadListener;
import com.milavan.wireless.android.sdk.ossupload.OssUploadService;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnxl.bean.StsCredentialBean;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;
import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;
import com.milavan.wireless.divine.sdk.whitescreen.bean.WSConfig;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.ImageUploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.BaseBgxWeexFragment;
import com.weldaro.rider.activity.fragment.BaseWeex2Fragment;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members and no instance state, so every helper can be called without setup; the
 * detector reaches them through the listener registered in initWhiteScreenChecker.
 */
public class WhiteScreenChecker {
    public static final String STS_API = "mtop.milavan.dwd.base.oss.getStsCredential";
    /**
     * OSS object key pattern filled with a rider folder and a millisecond timestamp, e.g.
     * "flash/<riderId>/<millis>.png", or "other" in place of the rider id when none is set.
     */
    private static final String flashPlaceHolder = "flash/%s/%s.png";

    /**
     * Must run before any page is checked, because the manager receives its config and upload
     * listener here, and the OSS uploader needs its STS provider before uploadImage can succeed.
     */
    public static void initWhiteScreenChecker(final Application application) {
        WSConfig dmopConfig = getDmopConfig(application);
        // detection is disabled on PDA devices
        if (PDADeviceUtils.getInstance().isPDA(application)) {
            dmopConfig.setEnable(0);
        }
        WhiteScreenManager.getInstance().init(application, dmopConfig);
        WhiteScreenManager.getInstance().setUploadListener(new UploadListener() {
            @Override
            public boolean ignorePage(Object o) {
                return false;
            }

            @Override
            public PageType getPageType(Object o) {//针对不同的容器做对应的区分处理
                // Branches are tried in order and the first match wins, so container classes are
                // tested before the generic Activity or Fragment check; a WebviewActivity is also
                // an Activity and would otherwise be reported as NATIVE.
                if (o instanceof AbsWeexActivity || o instanceof CNBaseHybridActivity || o instanceof WeexContainerFragment) {
                    return PageType.WEEX1;
                } else if (o instanceof HxWeexV2ContainerActivity || o instanceof HxWeexV2ContainerFragment) {
                    return PageType.WEEX2;
                } else if (o instanceof WindvaneActivity || o instanceof HxWVContainerActivity) {
                    return PageType.WINDVANE;
                } else if (o instanceof WebviewActivity) {
                    return PageType.H5;
                } else if (o instanceof Activity || o instanceof Fragment) {
                    return PageType.NATIVE;
                } else {
                    return PageType.UNKNOW;
                }
            }

            @Override
            public Map<String, String> extraParam(Object o) {
                // Same naming fallback as getPageName: a container-specific name first, then the
                // class's simple name when that is null or empty, so "pageName" is never empty.
                String pageName = "";
                if (o instanceof Activity) {
                    pageName = getActivityPageName((Activity) o);
                } else if (o instanceof Fragment) {
                    pageName = getFragmentName((Fragment) o);
                }
                if (TextUtils.isEmpty(pageName)) {
                    pageName = o.getClass().getSimpleName();
                }
                Map<String, String> params = new HashMap<>();
                params.put("pageName", pageName);
                final String pageVersion = getPageVersion(o);
                Log.e("pageVersion", pageName + "," + pageVersion);
                // pageVersion is added only when non-empty, so consumers must treat the key as
                // optional.
                if (!TextUtils.isEmpty(pageVersion)) {
                    params.put("pageVersion", pageVersion);
                }
                return params;
            }

            @Override
            public String getPageName(Object o) {
                String pageName = "";
                if (o instanceof Activity) {
                    pageName = getActivityPageName((Activity) o);
                } else if (o instanceof Fragment) {
                    pageName = getFragmentName((Fragment) o);
                }
                if (TextUtils.isEmpty(pageName)) {
                    pageName = o.getClass().getSimpleName();
                }
                Log.e("WhiteScreenChecker", "getPageName: " + pageName);
                return pageName;
            }

            @Override
            public boolean countFragment(Object o) {
                // Returns true only for LauncherActivity; every other page returns false.
                if (o instanceof LauncherActivity) {
                    return true;
                }
                return false;
            }

            @Override
            public void uploadImage(String filePath, final ImageUploadListener listener) {
                // An empty path returns without calling the listener, so neither success nor fail
                // is reported for it.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                final String appId = DwdRiderApplication.getInstance().getRiderId();
                // The timestamp makes each key distinct per millisecond, so repeated uploads for
                // the same rider do not overwrite one another.
                String objectKey = String.format(flashPlaceHolder, TextUtils.isEmpty(appId) ? "other" : appId, System.currentTimeMillis());
                OssUploadService.getInstance().uploadFile(application, filePath, objectKey, true, new OssUploadListener() {
                    @Override
                    public void onUploadSuccess(String ossKey) {
                        // The listener may be null; the upload still runs and only its result is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        listener.success(ossKey);

                    }

                    @Override
                    public void onUploadFailed(String errCode, String errMsg) {
                        if (listener == null) {
                            return;
                        }
                        listener.fail(errCode, errMsg);
                    }
                });
            }

            @Override
            public boolean willUploadImage() {
                return true;
            }

            @Override
            public void upload(HashMap<String, String> customFields) {
            }
        });

        //oss 初始化
        OssUploadService.getInstance().init(new IUploadProvider() {
            @Override
            public void getStsToken(final Callback<String> callback) {
                // Each token request starts a new RPC; the shown code keeps no credential cache.
                MtopRpcExcutor<StsCredentialBean> excutor = new MtopRpcExcutor<StsCredentialBean>(application, StsCredentialBean.class) {
                    @Override
                    public CNMtopRequest excute(Object... objects) {
                        CNMtopRequest request = new CNMtopRequest();
                        request.setApiName(STS_API);
                        request.setVersion("1.0");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("bucket", "cn-dwd-feedback");
                        params.put("sceneCode", "dwd_feedback");
                        request.dataParams = params;
                        return request;
                    }

                    // A null bean is reported as a failure with code "-1". Otherwise the
                    // credential fields and bucket are packed into a JSON string, which is the
                    // form the OSS provider callback takes.
                    @Override
                    public void onRpcFinish(StsCredentialBean stsCredentialBean, Object... objects) {
                        if (stsCredentialBean == null) {
                            callback.onFailed("-1", "获取token失败");
                        } else {//把stsBean转化为json字符串上传上去
                            JSONObject object = new JSONObject();
                            object.put("accessKeyId", stsCredentialBean.accessKeyId);
                            object.put("accessKeySecret", stsCredentialBean.accessKeySecret);
                            object.put("expiration", stsCredentialBean.expiration);
                            object.put("securityToken", stsCredentialBean.securityToken);
                            object.put("endPoint", stsCredentialBean.endpoint);
                            object.put("bucket", "cn-dwd-feedback");
                            callback.onSuccess(object.toJSONString());
                        }
                    }

                    @Override
                    public void onRpcException(int resultCode, String errorCode, String errorMessage, Object... objects) {
                        // super runs first so the executor's own exception handling still happens;
                        // the callback then receives the numeric result code as a string and the
                        // errorCode as its message.
                        super.onRpcException(resultCode, errorCode, errorMessage, objects);
                        callback.onFailed(String.valueOf(resultCode), errorCode);
                    }
                };
                // No progress dialog, because this runs in the background during uploads and not
                // in response to a user action.
                excutor.setShowProgressDialog(false);
                excutor.start();
            }
        });
    }

    /**
     * The JSON is read from the config model's page_url field. Keys that are absent keep
     * WSConfig's defaults. If the config is missing or parses to null, or any step throws, for
     * example Color.parseColor on a malformed colour, a fresh default WSConfig is returned and
     * every value parsed so far is discarded.
     */
    public static WSConfig getDmopConfig(Application application) {
        WSConfig config = new WSConfig();
        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(application, "DWD_WHITE_SCREEN_DETECTION", "DWD_WHITE_SCREEN_DETECTION");
            if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
                JSONObject defaultJson = JSON.parseObject(configModel.getPage_url());
                WSConfig defaultConfig = null;
                if (defaultJson != null) {
                    defaultConfig = new WSConfig();
                    if (defaultJson.containsKey("enable"))
                        defaultConfig.setEnable(defaultJson.getIntValue("enable"));
                    if (defaultJson.containsKey("nativeDetectInterval"))
                        defaultConfig.setNativeDetectInterval(defaultJson.getIntValue("nativeDetectInterval"));
                    if (defaultJson.containsKey("whiteRate"))
                        defaultConfig.setWhiteRate(defaultJson.getFloatValue("whiteRate"));
                    if (defaultJson.containsKey("grayThreshold"))
                        defaultConfig.setGrayThreshold(defaultJson.getFloatValue("grayThreshold"));
                    if (defaultJson.containsKey("blackColorList")) {
                        JSONArray colorArray = defaultJson.getJSONArray("blackColorList");
                        // Empty entries leave their slot at 0, so the array always has the JSON
                        // array's length.
                        int[] colors = new int[colorArray.size()];
                        for (int i = 0; i < colorArray.size(); i++) {
                            String color = colorArray.getString(i);
                            if (!TextUtils.isEmpty(color)) {
                                colors[i] = Color.parseColor(color);
                            }
                        }
                        defaultConfig.setBlackColorList(colors);
                    }
                    if (defaultJson.containsKey("scaleWidth"))
                        defaultConfig.setScaleWidth(defaultJson.getIntValue("scaleWidth"));
                    if (defaultJson.containsKey("blackList")) {
                        JSONArray blackArray = defaultJson.getJSONArray("blackList");
                        // Empty entries stay null in the array and are not removed, so the array
                        // keeps the JSON array's length.
                        String[] black = new String[blackArray.size()];
                        for (int i = 0; i < blackArray.size(); i++) {
                            String url = blackArray.getString(i);
                            if (!TextUtils.isEmpty(url)) {
                                black[i] = url;
                            }
                        }
                        defaultConfig.setBlackList(black);
                    }
                    if (defaultJson.containsKey("uploadType")) {
                        defaultConfig.setUploadType(defaultJson.getIntValue("uploadType"));
                    }
                    return defaultConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * May return "" or null, since getStringExtra yields null when the extra is absent; callers
     * replace an empty result with the class name. An exception is swallowed and whatever pageName
     * holds at that point is returned.
     */
    public static String getActivityPageName(Activity activity) {
        String pageName = "";
        try {
            if (activity != null) {
                Intent intent = activity.getIntent();
                // These containers carry the name directly in the "pageName" extra; the other
                // branches derive it from a title or a URL.
                if (activity instanceof WeexNavBarActivity || activity instanceof HxWeexV2ContainerActivity || activity instanceof WeexTransparentPageActivity) {
                    pageName = intent.getStringExtra("pageName");
                } else if (activity instanceof WebviewActivity) {
                    pageName = intent.getStringExtra("pageName");
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = getH5Url(intent.getStringExtra("WEBVIEW_URL"));
                    }
                } else if (activity instanceof WindvaneActivity) {
                    pageName = intent.getStringExtra("title");
                } else if (activity instanceof HxWVContainerActivity) {
                    pageName = getPageNameFromUrl(intent.getStringExtra("pageUrl"));
                } else if (activity instanceof CNBaseHybridActivity) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // The script name is taken from the "url" query parameter. For
                        // "a/b/detail.js", left=3 and right=8 give "detail". Without ".js", right
                        // is -1, so the full length is used and "a/b/detail" gives "detail". If
                        // ".js" comes before the last slash, as in "x.js/page", right is reset
                        // too, giving "page".
                        String fixUrl = uri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(fixUrl)) {
                            int left = fixUrl.lastIndexOf("/");
                            int right = fixUrl.lastIndexOf(".js");
                            if (right <= left) {
                                right = fixUrl.length();
                            }
                            return fixUrl.substring(left + 1, right);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return pageName;
    }

    private static String getH5Url(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        } else {
            int position = pageUrl.indexOf("?");
            if (position <= 0) {
                return pageUrl;
            } else {
                return pageUrl.substring(0, position);
            }
        }
    }

    /**
     * Returns null for other fragment types, for missing arguments or on any exception, which
     * leads callers to fall back to the class name.
     */
    public static String getFragmentName(Fragment fragment) {
        try {
            if (fragment instanceof WeexContainerFragment) {
                return ((WeexContainerFragment) fragment).getBundleUrl();
            } else {
                if (fragment instanceof BaseBgxWeexFragment) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        return bundle.getString("key");
                    }
                } else if (fragment instanceof BaseWeex2Fragment) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        return bundle.getString("pageName");
                    }
                }
            }
        } catch (Exception ignore) {
            return null;
        }
        return null;
    }

    /**
     * Picks the URL carrying version information from the extra or argument each container uses.
     * For types not listed here url stays "", while a missing extra or argument gives null, and
     * either value is passed to PageRouterReportManager unchanged.
     */
    private static String getPageVersion(Object target) {
        String url = "";
        if (target instanceof Activity) {
            Intent intent = ((Activity) target).getIntent();
            if (target instanceof AbsWeexActivity) {
                url = intent.getStringExtra("orign_url");
            } else if (target instanceof HxWeexV2ContainerActivity) {
                url = intent.getStringExtra("pageUrl");
            } else if (target instanceof CNBaseHybridActivity) {
                Uri uri = intent.getData();
                if (uri != null) {
                    url = uri.getQueryParameter("url");
                }
            }
        } else {
            if (target instanceof BaseWeex2Fragment) {
                Bundle bundle = ((BaseWeex2Fragment) target).getArguments();
                if (bundle != null) {
                    url = bundle.getString("pageUrl");
                }
            } else if (target instanceof BaseBgxWeexFragment) {
                Bundle bundle = ((BaseBgxWeexFragment) target).getArguments();
                if (bundle != null) {
                    url = bundle.getString("url");
                }
            }
        }
        return PageRouterReportManager.getPageVersion(url);
    }

    private static String getPageNameFromUrl(String url) {
        String pageName = null;
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> urlNameToValue = getUrlParamNameAndValue(url);
            if (urlNameToValue != null) {
                if (urlNameToValue.containsKey("pageName")) {
                    pageName = urlNameToValue.get("pageName");
                }
            }
        }
        if (TextUtils.isEmpty(pageName)) {
            pageName = getH5Url(url);
        }
        return pageName;
    }

    private static Map<String, String> getUrlParamNameAndValue(String pageUrl) {
        Map<String, String> map = null;
        // Group 2 is the name and group 3 the value after a "?" or one or more "&". For "?a=1&&b="
        // the result is a=1 and b="". Values are not URL-decoded.
        String regex = "(\\?|&+)([^&]+?)=([^&]*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pageUrl);
        // Always returns a map, which is empty when nothing matches. A repeated name keeps its
        // first insertion position, and the later value overwrites the earlier one.
        map = new LinkedHashMap<>();
        while (matcher.find()) {
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }
}
