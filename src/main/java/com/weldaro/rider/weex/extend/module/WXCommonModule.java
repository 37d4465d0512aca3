/*
 * Weex module that lets page scripts call native features of the rider app: dialing, navigation,
 * signed request URLs, dialogs and toasts, version updates, sharing, screenshots,
 * shared-preference storage, logging and permission checks. Each JSMethod reads its arguments,
 * works against the context of the hosting Weex instance or the application singletons, and
 * replies through the inherited onSuccess and onFail helpers. Several methods return without ever
 * invoking the callback when their input is empty. The static helpers getParams, splicingParams
 * and getH5Params build signed URLs and headers and are reused by requestUrl, requestCommonUrl and
 * getH5ApiSign. Dialing goes from callPhone through a confirmation dialog into downgradeCall,
 * which consults isNewMode, and the shareBoard field ties nativeShare to a later dismissShare.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.DeviceInfo;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.safe.SRunnable;
import com.weldaro.phone.android.mobilesdk.common_util.AESUtils;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.EncryptUtils;
import com.weldaro.phone.android.mobilesdk.common_util.EncrytionKey;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.manager.DownloadOperation;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.manager.VersionManager;
import com.weldaro.rider.model.AppVersion;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.OnUpdateDialogDismissListener;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.share.ShareBoard;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WXCommonModule extends DwdWXModule {
    /**
     * Cache key under which isNewMode looks up the stored dialing mode; the cached object is read
     * from the "disk" store and its "mode" field is compared with "new".
     */
    public static final String KEY_CALL_MODE = "call_mode";

    /**
     * Feature names for which supportFeature answers 1; a key counts only if it equals one of
     * these entries exactly, case included.
     */
    public static String[] FEATURES = {"map_correct", "poi_search", "signature_view", "new_sign_view", "keep_flash_open"};

    private RpcExcutor<AppVersion> checkVersionExcutor;
    /**
     * Set by each nativeShare call, replacing any earlier board, so that dismissShare closes the
     * one shown last.
     */
    private ShareBoard shareBoard;

    /**
     * Reads the status bar height by reflecting on the platform's internal dimension class to get
     * the resource id of status_bar_height, then resolves that id to pixels against the instance
     * context. Any failure along the chain, such as a missing class or field or a null context, is
     * caught and the reply carries -1, so scripts must treat a negative value as unknown.
     */
    @JSMethod(uiThread = false)
    public void getStatusBarHeight(JSCallback callback) {
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = mWXSDKInstance.getContext().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CNLog.d("statusBarHeight:" + statusBarHeight);
        HashMap<String, Object> map = new HashMap<>();
        map.put("statusBarHeight", statusBarHeight);
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = false)
    public void getAppVersion(JSCallback callback) {
        // With no context the callback is never invoked, so the script gets no reply at all.
        if (mWXSDKInstance.getContext() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appVersion", PhoneUtils.getAppVersion(mWXSDKInstance.getContext()));
            onSuccess(map, callback);
        }
    }

    @JSMethod(uiThread = true)
    public void toNativePage(String pageRoute, JSCallback callback) {
        // The route string goes to FlashWeexManager unchanged; the callback is not used.
        if (mWXSDKInstance.getContext() != null) {
            FlashWeexManager.getInstance().startActivityFromWeex(mWXSDKInstance.getContext(), pageRoute);
        }
    }

    /**
     * @param pageRoute 目标路由
     * @param params    JSON格式的路由参数，可为空
     */
    @JSMethod(uiThread = true)
    public void routerPush(String pageRoute, String params) {
        // Parses the optional JSON params. If they are empty or fail to parse, the route is opened
        // as given; otherwise WeexNav.makeUrl folds the parameters into the route before it is
        // opened. Nothing happens when the instance has no context.
        Context context = mWXSDKInstance.getContext();
        JSONObject param = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                param = JSON.parseObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context != null) {
            if (param == null) {
                FlashWeexManager.getInstance().startActivityFromWeex(context, pageRoute);
            } else {
                FlashWeexManager.getInstance().startActivityFromWeex(context, WeexNav.makeUrl(param, pageRoute));
            }
        }
    }

    @JSMethod(uiThread = true)
    public void callPhone(String phone, JSCallback callback) {
        // Shows a confirmation dialog with an empty title and the number as its message, and only
        // the positive button dials, through downgradeCall. Empty numbers and finishing hosts are
        // ignored, and the callback is never invoked.
        if (!TextUtils.isEmpty(phone)) {
            final Activity mActivity = (Activity) mWXSDKInstance.getContext();
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new SRunnable() {
                    @Override
                    public void safeRun() {
                        // The runnable can run after the activity has started finishing, so the
                        // state is checked again before a dialog is attached to it.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.NormalDialogButtonStyle);
                            builder.setTitle("");
                            builder.setMessage(phone);
                            builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(mActivity.getString(R.string.call), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    downgradeCall(mActivity, phone);
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // Called after show(); keeps a tap outside the dialog from dismissing
                            // it.
                            alertDialog.setCanceledOnTouchOutside(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @JSMethod(uiThread = true)
    public void callPhonePeduncle(String phone, JSCallback callback) {
        // Dials straight away with no confirmation dialog, through the same path the confirmed
        // call uses.
        if (!TextUtils.isEmpty(phone)) {
            downgradeCall(mWXSDKInstance.getContext(), phone);
        }
    }

    private void downgradeCall(Context context, String phone) {
        // On Android 6.0 and later the call is delegated to PhoneUtils.callPhone together with the
        // dialing mode from isNewMode. Older versions start a direct call and then check the first
        // entry of the alive-activity stack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PhoneUtils.callPhone(context, phone, isNewMode(), null);
        } else {
            try {
                //android6.0以下的版本：拨打后若仍停留在本应用页面，则改为调起拨号页
                PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_CALL);
                // new Handler() attaches to the current thread's Looper. Both callers run on the
                // UI thread, so the delayed check runs there 1000 ms later.
                new Handler().postDelayed(() -> {
                    Activity activity = ActivityStack.getInstance().getAllAliveActivities().get(0);
                    if (activity instanceof BaseActivity || activity instanceof HxWeexV2ContainerActivity) {
                        PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_DIAL);
                    }
                }, 1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断缓存中的拨打电话模式是否为 "new"
     */
    public boolean isNewMode() {
        // Returns true only when the cached object exists and its "mode" field equals "new"
        // ignoring case, so "NEW" also counts. A missing cache entry, an empty mode or any
        // exception while reading yields false.
        boolean isNew = false;
        try {
            JSONObject shareObject = HxCacheSdk.getInstance().getCache(KEY_CALL_MODE, "disk");
            if (shareObject == null) {
                return false;
            }
            String callMode = shareObject.getString("mode");
            if (TextUtils.isEmpty(callMode)) {
                return false;
            }
            isNew = "new".equalsIgnoreCase(callMode);
        } catch (Exception e) {
        }
        return isNew;
    }

    /**
     * 请求地址为 BASE_URL + servicesPath + servicesName，并附带签名后的参数
     */
    @JSMethod(uiThread = false)
    public void requestUrl(final Map<String, Object> requestMap, final Map<String, Object> paramaters, final JSCallback callback) {
        // Builds the signed URL against the application's current base URL and returns it under
        // "url". An empty request map or a missing servicesName produces no reply at all.
        if (requestMap != null && requestMap.size() > 0) {
            String url = getParams(requestMap, paramaters, DwdApplication.getInstance().getUrl());
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("url", url);
            onSuccess(map, callback);
        }
    }

    public static String requestUrl(final Map<String, Object> requestMap, final Map<String, Object> paramaters) {
        // Gives the same URL as the JS variant but returns it directly. The result is null for a
        // null or empty request map, and also null from getParams when servicesName is missing.
        if (requestMap != null && requestMap.size() > 0) {
            return getParams(requestMap, paramaters, DwdApplication.getInstance().getUrl());
        }
        return null;
    }


    @JSMethod(uiThread = false)
    public void requestCommonUrl(final Map<String, Object> requestMap, final Map<String, Object> paramaters, final JSCallback callback) {
        // Differs from requestUrl only in the base, UrlConfig.IP instead of the application URL,
        // unless newUrl asks for the environment-specific base.
        if (requestMap != null && requestMap.size() > 0) {
            String url = getParams(requestMap, paramaters, UrlConfig.IP);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("url", url);
            onSuccess(map, callback);
        }
    }

    public static String getParams(final Map<String, Object> requestMap, final Map<String, Object> paramaters, String baseUrl) {

        // Builds base + path + service name, then a query of rider, location and session fields
        // followed by the caller's parameters. The whole query is replaced by EncryptUtils.sign
        // over that query plus the token. For example, base "B", servicesPath "p/", an API version
        // of "v2/" and servicesName "list" give "Bv2/list?" followed by the signed string. Needs a
        // non-null requestMap, and both lookups are cast to String.
        String servicesPath = (String) requestMap.get("servicesPath");
        String servicesName = (String) requestMap.get("servicesName");
        // A non-empty servicesPath acts only as a switch: its value is dropped in favour of the
        // configured JS interface version. An empty path stays empty, and then no version is
        // inserted.
        if (!TextUtils.isEmpty(servicesPath) && !TextUtils.isEmpty(getApiVersion())) {
            servicesPath = getApiVersion();
        }
        // Without a service name there is nothing to call, so null is returned before any base URL
        // is chosen.
        if (TextUtils.isEmpty(servicesName)) {
            return null;
        }
        StringBuffer xmsb = new StringBuffer();
        String newUrl = (String) requestMap.get("newUrl");
        // The marker value picks a base per environment (online, prepare, daily); in any other
        // environment the passed-in base is kept.
        if (!TextUtils.isEmpty(newUrl) && TextUtils.equals("BASE_URL:DYNAMIC", newUrl)) {
            MilavanConfig config = MilavanConfig.getInstance();
            if (config.getEnv() == MilavanEnv.ONLINE) {
                baseUrl = BaseUrl.NEW_IP;
            } else if (config.getEnv() == MilavanEnv.PREPARE) {
                baseUrl = BaseUrl.PRE_NEW_IP;
            } else if (config.getEnv() == MilavanEnv.DAILY) {
                baseUrl = BaseUrl.DAILY_NEW_IP;
            }
        }
        xmsb.append(baseUrl);
        if (!TextUtils.isEmpty(servicesPath)) {
            xmsb.append(servicesPath);
        }
        xmsb.append(servicesName);
        StringBuffer sb = new StringBuffer();
        // These fixed fields are always written first, so the query is never empty and the signing
        // branch below always runs.
        sb.append("cityId").append("=").append(DwdRiderApplication.getInstance().getCityId());
        sb.append("&riderId").append("=").append(DwdRiderApplication.getInstance().getRiderId());
        sb.append("&weexsystem").append("=").append("android");  //android
        sb.append("&lat").append("=").append(DwdRiderApplication.lat);
        sb.append("&lng").append("=").append(DwdRiderApplication.lng);
        sb.append("&sessionId").append("=").append(CNLoginManager.getCnSid());
        sb.append("&os").append("=").append("android");
        if (paramaters != null && paramaters != null && paramaters.size() > 0) {
            Set<Map.Entry<String, Object>> set = paramaters.entrySet();
            //有数据
            for (Map.Entry<String, Object> entry : set) {
                // Entries are appended as key=value in the map's iteration order, using their
                // string form without URL encoding, so the signed string depends on that order.
                sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                CNLog.d("getParams:" + entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            xmsb.append("?");
            String params = splicingParams(sb.toString());
            // The token is appended as a parameter by splicingParams and is also passed to the
            // signer. Only the signer's result follows the "?"; the unsigned query is not kept.
            String sign = EncryptUtils.sign(params, getToken());
            xmsb.append(sign);
        }
        return xmsb.toString();
    }

    @JSMethod(uiThread = false)
    public void servePhoneCallback(JSCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Replies under "servePhone" with the service telephone number held by the application.
        map.put("servePhone", DwdRiderApplication.getInstance().getServiceTel());
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void showProgress() {
        // Only a host that is a BaseActivity can show the dialog; elsewhere the call does nothing.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).showProgressDialog("加载中");
        }
    }

    @JSMethod(uiThread = true)
    public void dismissProgress() {
        // Counterpart of showProgress, with the same BaseActivity restriction.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).dismissProgressDialog();
        }
    }

    @JSMethod(uiThread = false)
    public void dwdLog(String data) {
        // Writes non-empty text to logcat under the tag "dwd rider"; empty or null text is
        // dropped.
        if (!TextUtils.isEmpty(data)) {
            Log.d("dwd rider", data);
        }
    }

    //#################################################
//##################  版本升级 #####################
//#################################################


    @JSMethod(uiThread = true)
    public void checkVersion() {
        // Only a live BaseActivity host can run the check. VersionManager decides whether an
        // update is offered and reports the outcome to the listener below.
        final Activity mActivity = (Activity) mWXSDKInstance.getContext();
        if (null == mActivity || mActivity.isFinishing() || !(mActivity instanceof BaseActivity)) {
            return;
        }

        VersionManager.getInstance(mActivity.getApplicationContext()).checkAppUpdate(
                (BaseActivity) mActivity, new OnUpdateDialogDismissListener() {
                    // Called when no update is available; the user is told the app is already up
                    // to date.
                    @Override
                    public void onUpdateDisable() {
                        ((BaseActivity) mActivity).toast("已是最新版本");
                    }

                    @Override
                    public void onUpdateCancelClick() {
                        // Each of the three button callbacks records the same hit on the update
                        // page, with the current time in milliseconds as its value, so that record
                        // does not tell the three choices apart.
                        AppStartTool.customHit("updateVersionPage", String.valueOf(System.currentTimeMillis()));
                    }

                    @Override
                    public void onCommonUpdateClick() {
                        AppStartTool.customHit("updateVersionPage", String.valueOf(System.currentTimeMillis()));
                    }

                    @Override
                    public void onForceUpdateClick() {
                        AppStartTool.customHit("updateVersionPage", String.valueOf(System.currentTimeMillis()));
                    }
                });
    }

    /**
     * Acts on updateType: 0 shows a toast, 1 shows an optional update dialog with a later button,
     * and 2 shows a dialog with only the update button. Any other value does nothing. When a
     * download reports that it did not complete, the method calls itself with the same data to
     * show the dialog again.
     */
    void updateApp(final AppVersion appVersion) {
        if (!(mWXSDKInstance.getContext() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity activity = (BaseActivity) mWXSDKInstance.getContext();
        switch (appVersion.updateType) {
            case 0: //已经是最新版本
                activity.toast(activity.getString(R.string.dwd_app_latest_version), Toast.LENGTH_SHORT);
                break;
            case 1:// 不是强制更新
                activity.customAlert(activity.getString(R.string.dwd_please_update_new_version, appVersion.latestVersion),
                        activity.getResources().getString(R.string.update),
                        (View v) -> {
                            DownloadOperation.downloadApk((FragmentActivity) mWXSDKInstance.getContext(), appVersion.url,
                                    true, appVersion.latestVersion).subscribe((Boolean completed) -> {
                                // A completed download closes the dialog; a failed one re-enters
                                // updateApp with the same version data.
                                if (completed) {
                                    ((BaseActivity) mWXSDKInstance.getContext()).dismissAlertDialog();
                                } else {
                                    updateApp(appVersion);
                                }
                            });
                        },
                        activity.getResources().getString(R.string.later_on),
                        (View v) -> ((BaseActivity) mWXSDKInstance.getContext()).dismissAlertDialog(),
                        true);
                break;
            case 2:// 强制更新
                activity.customAlert(activity.getString(
                        R.string.dwd_please_update_new_version, appVersion.latestVersion),
                        activity.getResources().getString(R.string.update),
                        (View v) -> {
                            DownloadOperation.downloadApk((FragmentActivity) mWXSDKInstance.getContext(), appVersion.url,
                                    true, appVersion.latestVersion).subscribe((Boolean completed) -> {
                                // For a forced update a completed download does not dismiss the
                                // dialog here, and a failed one shows it again.
                                if (!completed) {
                                    updateApp(appVersion);
                                }
                            });
                        },
                        null, null, false);
                break;
        }
    }

    // 追加token参数
    public static String splicingParams(String originParams) {
        // Uses the token from getToken, so "a=1" with token T becomes "a=1&token=T". An empty
        // input yields a string that starts with "&token=".
        StringBuffer xmsb = new StringBuffer(originParams);
        xmsb.append("&token=").append(getToken());
        return xmsb.toString();
    }

    public static String getToken() {
        // Token of the current application instance, used both as a query parameter and as the
        // signing key in getParams and getH5Params.
        return DwdApplication.getInstance().getToken();
    }

    // Alert提示框
    @JSMethod(uiThread = true)
    public void alert(String title, String content, String confirmText, String cancelText, boolean cancelable, final JSCallback callback) {
        // Forwards to the host's alert and reports the user's choice by invoking the callback once
        // with "confirm" or "cancel". A null callback is tolerated, and hosts that are not a
        // BaseActivity show nothing.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).alert(title, content, confirmText,
                    (DialogInterface dialog, int which) -> {
                        if (callback != null) {
                            callback.invoke("confirm");
                        }
                    }, cancelText,
                    (DialogInterface dialog, int which) -> {
                        if (callback != null) {
                            callback.invoke("cancel");
                        }
                    }, cancelable);
        }
    }

    @JSMethod(uiThread = true)
    public void toastWithImage(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Shows a short toast with the dwd_toast_hook drawable; empty text shows nothing.
            HxUiComponentSdk.getInstance().toast(content, Toast.LENGTH_SHORT, R.drawable.dwd_toast_hook);
        }
    }

    @JSMethod(uiThread = false)
    public void getWeexApiVersion(final JSCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Reports the same JS interface version that getParams puts in place of servicesPath, read
        // here with the instance context.
        map.put("apiVersion", ConfigManager.getJsInterfaceVersion(mWXSDKInstance.getContext()));
        onSuccess(map, callback);
    }

    public static String getApiVersion() {
        // Uses the application context, because the static URL builders that call this have no
        // Weex instance.
        return ConfigManager.getJsInterfaceVersion(DwdApplication.getInstance());
    }

    @JSMethod(uiThread = true)
    public void setLogout() {
        // Logging out clears the ALREADY_LOGIN flag, broadcasts the stop-launcher action and stops
        // LocationService, in that order. Hosts that are not a BaseActivity are left untouched.
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mWXSDKInstance.getContext();
            //退出
            ShareStoreHelper.putBoolean(activity, "ALREADY_LOGIN", false);
            Intent realIntent = new Intent();
            realIntent.setAction("com.weldaro.rider.stop.laucher.action");
            activity.sendBroadcast(realIntent);
            Intent locationService = new Intent(activity, LocationService.class);
            activity.stopService(locationService);
        }
    }

    @JSMethod(uiThread = true)
    public void getRequestPath(final String path, final JSCallback callback) {
        // The path argument is only logged; the reply always carries the same requestUrl and an
        // empty path.
        Log.d("weexPath", "" + path);
        HashMap<String, Object> map = new HashMap<>();
        map.put("requestUrl", "https://api.example/");
        map.put("path", "");
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void getAlipayRequestUrlCallback(final JSCallback callback) {
        // Builds a trade number "AS<riderId>-<cityId>-<yyyyMMddHHmmss>", so rider 42 in city 7
        // gives "AS42-7-" followed by the 14-digit time. Two calls by the same rider within the
        // same second give the same number. The URL field is returned empty.
        String dateStr = DateUtil.getNowDate("yyyyMMddHHmmss");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("AS")
                .append(DwdRiderApplication.getInstance().getRiderId())
                .append("-").append(DwdRiderApplication.getInstance().getCityId())
                .append("-")
                .append(dateStr);
        HashMap<String, Object> map = new HashMap<>();
        map.put("alipayRequestUrl", "");
        map.put("alipayTradeNum", stringBuffer.toString());
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void toastWithImageError(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Error variant of toastWithImage: long duration and the dwd_fail_icon drawable.
            HxUiComponentSdk.getInstance().toast(content, Toast.LENGTH_LONG, R.drawable.dwd_fail_icon);
        }
    }

    @JSMethod(uiThread = false)
    public void getH5ApiInfo(String userKey, final JSCallback callback) {
        // The rider name is URL-encoded as UTF-8, which keeps spaces out of the space-separated
        // user-agent fields. Without a name the RiderName field is empty.
        String riderName = "";
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String userAgent = String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                PhoneUtils.getAppVersion(mWXSDKInstance.getContext()),
                NetworkUtils.getCurrentNetworkType(mWXSDKInstance.getContext()),
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getToken(),
                DwdRiderApplication.getInstance().getCityId(),
                riderName);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAgent", userAgent);
        // The page URL is looked up in UrlShared by the caller's key and URL-encoded. When nothing
        // is stored, the reply holds only "userAgent".
        String url = UrlShared.getString(mWXSDKInstance.getContext(), userKey);
        try {
            if (!TextUtils.isEmpty(url)) {
                map.put("url", URLEncoder.encode(url, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = false)
    public void getH5ApiSign(Map<String, Object> requestMap, Map<String, Object> params, final JSCallback callback) {
        // Replies with the map from getH5Params, with no URL decoding of the parameters; an empty
        // request map gets no reply.
        if (requestMap != null && requestMap.size() > 0) {
            onSuccess(getH5Params(requestMap, params, false), callback);
        }
    }

    public static HashMap<String, Object> getH5Params(Map<String, Object> requestMap, Map<String, Object> params, boolean needDecoder) {

        // Builds "url" (the encoded gateway base), "dataUrl" (service name plus optional query),
        // "additionalInfo" (API version and optional signature) and a longer user agent. Any
        // exception, such as a servicesSign or needParams value that is not an Integer, is caught
        // and the partly filled map is returned.
        HashMap<String, Object> map = new HashMap<>();
        String url = BaseUrl.H5IP;// 公共api
        try {
            String servicesName = "";
            if (requestMap.containsKey("servicesName")) {
                servicesName = (String) requestMap.get("servicesName");
            }
            String servicesPath = "";
            if (requestMap.containsKey("servicesPath")) {
                servicesPath = (String) requestMap.get("servicesPath");
            }
            String gateway = "";
            if (requestMap.containsKey("gateway")) {
                gateway = (String) requestMap.get("gateway");
            }
            int servicesSign = 0;
            if (requestMap.containsKey("servicesSign")) {
                servicesSign = (int) requestMap.get("servicesSign");
            }
            int needParams = 0;
            if (requestMap.containsKey("needParams")) {
                needParams = (int) requestMap.get("needParams");
            }
            // The gateway selects the base: one fixed name maps to ApiClient.getH5IP, "express"
            // maps to a stored URL, and anything else keeps BaseUrl.H5IP. An empty result falls
            // back to BaseUrl.H5IP.
            if (TextUtils.equals(gateway, "selraro-rider-app")) {
                url = ApiClient.getH5IP();
            } else if (TextUtils.equals(gateway, "express")) {
                url = UrlShared.getString(DwdRiderApplication.getInstance().getApplicationContext(), "riderExpressGateway");
            }
            if (TextUtils.isEmpty(url)) {
                url = BaseUrl.H5IP;
            }
            String riderName = "";
            if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
                try {
                    riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            DeviceInfo deviceInfo = AppUtils.getDeviceInfo();
            String userAgent = String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s Lat/%d Lng/%d os/%s osVersion/%s brand/%s model/%s cnsid/%s appkey/%s",
                    PhoneUtils.getAppVersion(DwdRiderApplication.getInstance().getApplicationContext()),
                    NetworkUtils.getCurrentNetworkType(DwdRiderApplication.getInstance().getApplicationContext()),
                    DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(),
                    DwdRiderApplication.getInstance().getCityId(), riderName, DwdRiderApplication.lat, DwdRiderApplication.lng,
                    deviceInfo.getOsType(), deviceInfo.getOsVersion(), deviceInfo.getBuildBrand(),
                    deviceInfo.getBuildModel(), CNLoginManager.getCnSid(), CNSessionManager.getInstance().getAppKey());
            //接口签名
            StringBuilder sb = new StringBuilder();
            // Joins parameters as key=value with "&" between them and none before the first, in
            // map iteration order and without encoding, so {a=1, b=2} gives "a=1&b=2".
            if (params != null && params != null && params.size() > 0) {
                Set<Map.Entry<String, Object>> set = params.entrySet();
                //有数据
                Iterator<Map.Entry<String, Object>> iterator = set.iterator();
                boolean isFirst = true;
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    if (isFirst != true) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    isFirst = false;
                }
            }
            map.put("userAgent", userAgent);
            if (!TextUtils.isEmpty(url)) {
                map.put("url", URLEncoder.encode(url, "utf-8"));
            }
            StringBuilder dataUrl = new StringBuilder();
            dataUrl.append(servicesName);
            // With needParams 0, the default, the query is attached, so servicesName "list" gives
            // "list?a=1&b=2"; any other value leaves just "list".
            if (!TextUtils.isEmpty(sb.toString()) && needParams == 0) {
                dataUrl.append("?");
                dataUrl.append(sb.toString());
            }
            map.put("dataUrl", dataUrl.toString());
            //additionalInfo
            StringBuilder additionalInfo = new StringBuilder();
            // additionalInfo is space-separated: with servicesPath "v3" and servicesSign 1 it
            // reads "ApiVersion/v3 " followed by EncryptUtils.h5Sign of "a=1&b=2&token=T".
            if (!TextUtils.isEmpty(servicesPath)) {
                additionalInfo.append("ApiVersion").append("/").append(servicesPath);
            }
            // Signing needs servicesSign to be exactly 1 and a non-empty parameter string.
            // Otherwise additionalInfo holds at most the version part, and it is empty when there
            // is no servicesPath.
            if (servicesSign == 1) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    if (!TextUtils.isEmpty(additionalInfo.toString())) {
                        additionalInfo.append(" ");
                    }
                    String params_ = sb.toString();
                    // When needDecoder is set, the joined parameters are URL-decoded before the
                    // token is appended, so the signature covers the decoded values.
                    if (needDecoder) {
                        params_ = URLDecoder.decode(params_, "UTF-8");
                    }
                    params_ = splicingParams(params_);
                    String sign = EncryptUtils.h5Sign(params_, getToken());
                    additionalInfo.append(sign);
                }
            }
            map.put("additionalInfo", additionalInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @JSMethod(uiThread = true)
    public void getStsUrl(final JSCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Replies with the upload STS URL and an authorization value built for user type 1 from
        // the rider id and token.
        map.put("url", OssUploadClient.getStsUrl());
        map.put("authorization", getAuthorization(1, DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken()));
        onSuccess(map, callback);
    }

    private String getAuthorization(int userType, String userId, String token) {
        // Encodes "token=<token>&userId=<id>&userType=<n>" as Base64, with n "1" for userType 1
        // and "2" for any other value. Token T and user 42 give the Base64 of
        // "token=T&userId=42&userType=1". The bytes come from the platform default charset.
        StringBuffer stringBuffer = new StringBuffer(String.format("token=%s&userId=%s&userType=%s",
                token, userId, userType == 1 ? "1" : "2"));
        return Base64.encode(stringBuffer.toString().getBytes());
    }

    @JSMethod(uiThread = true)
    public void getScreenshots(int height, JSCallback callback) {
        // Converts the height from a 750-unit-wide layout to pixels and adds 10: screen width 1080
        // and height 100 give 1080*100/750 + 10 = 154 pixels skipped at the top.
        float offsetY = (float) ((DwdRiderApplication.screenWidth * height) / 750.0 + 10);
        View v = mWXSDKInstance.getRootView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Matrix matrix = new Matrix();
        // The crop below the offset is scaled to 40 percent in each direction, so a
        // 1080-pixel-wide crop becomes 432 pixels wide.
        matrix.postScale(0.4f, 0.4f);
        // Bitmap.createBitmap requires a positive height, so an offset at or beyond the view's
        // height throws instead of producing a reply.
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache(), 0, (int) offsetY, v.getWidth(), v.getHeight() - (int) offsetY, matrix, true);
        if (bm != null) {
            HashMap<String, Object> map = new HashMap<>();
            // Replies under "pic" with the Base64 form of the scaled bitmap.
            map.put("pic", BitmapUtil.bitmapToBase64(bm));
            onSuccess(map, callback);
        }
    }

    @JSMethod(uiThread = true)
    public void nativeShare(String params) {
        if (null == params) {
            return;
        }
        // The JSON is parsed into CallHandlerInfo.ParamsBean, and a new ShareBoard is created on
        // the host activity each time. The board kept in shareBoard is the one that dismissShare
        // will close. A null string is ignored.
        CallHandlerInfo.ParamsBean paramsBean = JsonUtils.parseObject(params, CallHandlerInfo.ParamsBean.class);
        shareBoard = new ShareBoard((Activity) mWXSDKInstance.getContext());
        shareBoard.setShareWay(2);
        shareBoard.setShareValue(paramsBean);
        shareBoard.show();
    }

    @JSMethod(uiThread = true)
    public void dismissShare() {
        // Does nothing when no board has been shown yet or the last one is already hidden.
        if (null != shareBoard && shareBoard.isShowing()) {
            shareBoard.dismiss();
        }
    }

    @JSMethod(uiThread = false)
    public void umengEventValue(final String eventId, final HashMap<String, Object> params, int value) {
        if (eventId == null || params == null) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = false)
    public void flashLog(HashMap<String, Object> params) {
        // Reads eventName and msg as strings. If eventName is not a String, both stay "", and if
        // only msg fails, eventName is kept and msg stays "". Whatever was read is logged; a null
        // or empty map logs nothing.
        if (params == null || params.size() <= 0) {
            return;
        }
        String eventId = "";
        String msg = "";
        try {
            eventId = (String) params.get("eventName");
            msg = (String) params.get("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogAgent.logMilaVanOrder(eventId, msg);
    }

    @JSMethod(uiThread = true)
    public void photoPreview(String url) {
        nativeImagePreviewer(mWXSDKInstance.getContext(), url);
    }

    /**
     * native图片预览
     */
    private void nativeImagePreviewer(Context context, String url) {
        // Opens LookPhotoActivity_ with a one-element "image_url_list" holding the URL; an empty
        // URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(url);
        Intent photoIntent = new Intent(context, LookPhotoActivity_.class);
        photoIntent.putExtra("image_url_list", imgUrlList);
        context.startActivity(photoIntent);
    }

    @JSMethod(uiThread = false)
    public void AESEncode(HashMap<String, Object> encodeMap, JSCallback callback) {
        // Encrypts the "msg" value with AESUtils under EncrytionKey.getEncrytKey2 and replies
        // under "encodePwd". onFail is used for an empty map, a missing or empty msg, an
        // encryption exception, or an empty result.
        if (encodeMap == null || encodeMap.size() == 0) {
            onFail(callback);
            return;
        }
        String pwd = "";
        if (encodeMap.containsKey("msg")) {
            pwd = (String) encodeMap.get("msg");
        }
        String encodeRes = null;
        try {
            if (!TextUtils.isEmpty(pwd))
                encodeRes = AESUtils.encrypt(EncrytionKey.getEncrytKey2(), pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encodeRes)) {
            onFail(callback);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("encodePwd", encodeRes);
            onSuccess(map, callback);
        }
    }

    @JSMethod(uiThread = true)
    public void deviceMessage(JSCallback callback) {
        // Collects phone model, IP address, network type, operator and the application's base URL.
        // The function ignores its input, which only seeds the stream.
        Function<JSCallback, HashMap<String, Object>> funcStartTime = (JSCallback call) -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phoneModel", PhoneUtils.getPhoneVersion(mWXSDKInstance.getContext()));
            map.put("phoneIPAddresses", NetworkUtils.getIPAddress(mWXSDKInstance.getContext()));
            map.put("networkType", NetworkUtils.getCurrentNetworkType(mWXSDKInstance.getContext()));
            map.put("operator", NetworkUtils.getProvider(mWXSDKInstance.getContext()));
            map.put("domain", DwdRiderApplication.getInstance().getUrl());
            return map;
        };

        // The lookups run on the io scheduler and the reply is delivered on the main thread, so
        // the UI thread is not held while they run.
        Observable.just(callback)
                .observeOn(Schedulers.io())
                .map(funcStartTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((HashMap<String, Object> map) -> {
                    onSuccess(map, callback);
                });
    }


    @JSMethod(uiThread = false)
    public void setSharedData(HashMap<String, Object> param) {
        // Stores String.valueOf of each entry, so a present but null sharedValue is saved as the
        // text "null", while a missing sharedValue passes null to ShareStoreHelper. A present null
        // sharedKey likewise becomes the key "null". An empty map or a missing key stores nothing.
        if (param == null || param.size() == 0) {
            return;
        }
        String key = null;
        String value = null;
        if (param.containsKey("sharedKey")) {
            key = String.valueOf(param.get("sharedKey"));
        }
        if (param.containsKey("sharedValue")) {
            value = String.valueOf(param.get("sharedValue"));
        }
        if (!TextUtils.isEmpty(key)) {
            ShareStoreHelper.putString(mWXSDKInstance.getContext(), key, value);
        }
    }

    @JSMethod(uiThread = false)
    public void getSharedData(HashMap<String, Object> param, JSCallback callback) {
        // An empty map gets no reply. Otherwise the reply always has "sharedValue", which is null
        // when sharedKey is missing; as in setSharedData, a present null key is looked up as
        // "null".
        if (param == null || param.size() == 0) {
            return;
        }
        String key = null;
        String value = null;
        if (param.containsKey("sharedKey")) {
            key = String.valueOf(param.get("sharedKey"));
        }
        if (!TextUtils.isEmpty(key)) {
            value = ShareStoreHelper.getString(mWXSDKInstance.getContext(), key);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("sharedValue", value);
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = false)
    public void logAgent(HashMap<String, Object> params) {
        // Forwards to LogAgent.logEvent only when eventName is non-empty; String.valueOf turns a
        // present null message into "null".
        if (params == null || params.size() == 0) {
            return;
        }
        String eventName = null;
        String message = null;
        if (params.containsKey("eventName")) {
            eventName = String.valueOf(params.get("eventName"));
        }
        if (params.containsKey("message")) {
            message = String.valueOf(params.get("message"));
        }
        if (!TextUtils.isEmpty(eventName)) {
            LogAgent.logEvent(mWXSDKInstance.getContext(), eventName, message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 17 with RESULT_OK and a data URI. The picked contact is read
        // through PhoneUtils.getContacts and posted to the "getAddressBookInfoChannel" channel
        // with its name and phone.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (null == data || null == data.getData()) {
                return;
            }
            String[] values = PhoneUtils.getContacts(mWXSDKInstance.getContext(), data.getData());
            // A null result is treated as missing contacts permission, and a dialog with the
            // contact-permission message is shown; this cast assumes a BaseActivity host.
            if (values == null) {
                PermissionCheckerUtil.showLocationPermissionDialog((BaseActivity) mWXSDKInstance.getContext(),
                        mWXSDKInstance.getContext().getResources().getString(R.string.dwd_need_contact_auth));
                return;
            }
            // Needs both a name and a phone; shorter results are dropped without a message.
            if (values.length < 2) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("name", values[0]);
            map.put("phone", values[1]);
            postMessage("getAddressBookInfoChannel", map);
        }
    }

    @JSMethod(uiThread = true)
    public void showProgress(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        try {
            if (params.containsKey("type")) {
                int type = (int) params.get("type");

            }
        } catch (Exception e) {
        }
    }

    /**
     * 检测是否本地开启了某项功能
     */
    @JSMethod(uiThread = false)
    public void supportFeature(String key, JSCallback callback) {

        // Matches key against FEATURES one by one with equals, so a null key reports 0. The reply
        // under "support" is 1 or 0, not a boolean.
        boolean support = false;
        int length = FEATURES.length;
        for (int i = 0; i < length; i++) {
            if (FEATURES[i].equals(key)) {
                support = true;
                break;
            }
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("support", support ? 1 : 0);
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void scanToWindVan(HashMap<String, Object> params) {
        try {
            // Loads the debug scan activity class by name. When that class is not on the
            // classpath, or the host is not an activity, the exception is swallowed and nothing
            // opens.
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Class<?> clz = Class.forName("com.milavan.sdk.cndebug.view.CNDebugScanActivity");
            android.content.Intent intent = new android.content.Intent(activity, clz);
            intent.putExtra("type", "windvan");
            activity.startActivity(intent);

        } catch (Exception e) {
        }
    }

    /**
     * 跳转到app应用信息详情，即可进行端手动赋权
     */
    @JSMethod
    public void jumpToAppDetail() {
        // Builds a "package:" URI from the context's package name for
        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS; a null context does nothing.
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 权限检测
     */
    @JSMethod
    public void permissionsDetect(String requestList, JSCallback callback) {
        // Parses a JSON array of DWPermission groups and marks each group authorized only if every
        // listed permission is granted, then replies with the same list serialized back under
        // "data". A null context, an empty string or a null callback gives no reply; an empty list
        // gets onFail.
        Context context = mWXSDKInstance.getContext();
        if (context == null || TextUtils.isEmpty(requestList) || callback == null) {
            return;
        }
        List<DWPermission> listObjects = new Gson().fromJson(requestList, new TypeToken<List<DWPermission>>() {
        }.getType());
        if (listObjects == null || listObjects.isEmpty()) {
            onFail(callback);
            return;
        }
        for (DWPermission dwPermission : listObjects) {
            List<String> permissions = dwPermission.getPermissions();
            boolean authorized = false;
            // A group with a null or empty permission list stays unauthorized, because authorized
            // starts false and nothing sets it. Checking stops at the first denied permission.
            if (permissions != null) {
                for (String permission : permissions) {
                    authorized = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                    if (!authorized) {
                        break;
                    }
                }
            }
            dwPermission.setAuthorized(authorized);
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data", new Gson().toJson(listObjects));
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void pingNetwork(String domain) {
    }

    @JSMethod(uiThread = true)
    public void umengEventTag(String tag) {
    }

    /**
     * 提交图片
     */
    @JSMethod(uiThread = true)
    public void uploadPic_wx(String data, int type, String callback) {
        // Uses the application's top activity rather than the Weex instance context, and hands off
        // to WXRouterModule.uploadPic with 0 as its second argument and the callback passed as a
        // string. Nothing happens when there is no top activity.
        Activity activity = DwdRiderApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        WXRouterModule.uploadPic(data, 0, type, activity, callback);
    }
}
