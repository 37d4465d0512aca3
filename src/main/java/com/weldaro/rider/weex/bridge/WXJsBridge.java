/*
 * Receives JSON commands that a page in a WebView sends through a JavaScript interface, and turns
 * each one into native work: opening screens, showing dialogs and pickers, reading or writing
 * stored flags, placing calls, starting a payment or logout, or reporting rider and device data.
 * One method takes every command, parses it into a name, a params object and the names of the
 * page's success and failure functions, and picks a branch by the name. Replies go back through a
 * single path: a value is turned into a string, and the WebView is told to call the page's
 * callback with that string as its only argument. The activity and WebView given to the
 * constructor are shared by every branch, and work that touches views is moved onto the main
 * thread first.
 */
package com.weldaro.rider.weex.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.AESUtils;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.EncrytionKey;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.DepositRechargeActivity_;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LookPhotoActivity;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.activity.personal.DriverCardActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.config.WeexPageRouter;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.LimitNumberDialog;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.DownloadOperation;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.AppVersion;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.share.ShareBoard;
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.weldaro.rider.util.alipay.Result;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.activity.WXTakePhotoActivity_;
import com.weldaro.rider.weex.extend.module.WXCommonModule;
import com.weldaro.rider.weex.extend.module.fetch.WXEncryptUtils;
import com.weldaro.rider.weex.model.WeexCallHandler;
import com.weldaro.rider.weex.model.WeexNavBarCallHandler;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.litesuits.common.utils.HandlerUtil;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Bridge object bound to one activity and one WebView; the activity is the context for every
 * launch, dialog and store access, and the WebView is where every reply is delivered.
 */
public class WXJsBridge implements IWxJsBridge {


    /**
     * Owning activity; branches start activities from it, show its dialogs and toasts, read its
     * Weex event id for message registration, and finish it on "close", "login" and a completed
     * logout.
     */
    private BaseActivity mContext;
    /**
     * Share panel currently on screen, kept so that a second "nativeShare" arriving while it is
     * still showing is ignored rather than stacking another panel.
     */
    private ShareBoard shareBoard;
    /**
     * Target for every reply and for the screenshot; when it is null, loadUrl drops replies and
     * the screenshot branch returns without answering.
     */
    private WebView webView;
    /**
     * Handler on the main looper; only the "close" branch posts through it, while the other
     * branches use HandlerUtil.runOnUiThread for the same purpose.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the two references; the caller still has to add this object to the WebView as a
     * JavaScript interface before the page can reach weexCallHandler.
     */
    public WXJsBridge(BaseActivity context, WebView web) {
        this.mContext = context;
        this.webView = web;
    }

    /**
     * Single entry point for the page. WebView runs JavascriptInterface methods on its own bridge
     * thread, not on the main thread, so branches that touch views post a Runnable and the rest
     * run right here. Because the method is synchronized, two commands sent back to back are
     * handled one at a time, although the work they post to the UI thread may run later. A name
     * that matches no branch is ignored and no callback is made.
     */
    @JavascriptInterface
    public synchronized void weexCallHandler(String json) {
        // Empty input ends the call at once with no reply, so the page must not wait on a callback
        // for a blank message.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // fastjson maps the JSON onto WeexCallHandler; malformed text makes fastjson throw, and
        // that exception leaves this method without any reply to the page.
        final WeexCallHandler message = JSON.parseObject(json, WeexCallHandler.class);
        if (message == null) {
            return;
        }
        // TextUtils.equals accepts null on either side, so a message without a name falls through
        // every comparison below and does nothing.
        String name = message.name;
        if (TextUtils.equals(name, "close")) {
            // Posted to the main looper because onBack reads and changes the WebView's history and
            // may finish the activity, and neither may happen on the bridge thread.
            mainHandler.post(() -> onBack());
        } else if (TextUtils.equals(name, "requestUrl")) {
            // Goes on when at least one of path or params is present; both strings are parsed as
            // JSON objects and the request result comes back synchronously on this thread before
            // it is sent to onSuccess.
            if (TextUtils.isEmpty(message.params.path) && TextUtils.isEmpty(message.params.params)) {
                return;
            }
            String result = WXCommonModule.requestUrl(JSON.parseObject(message.params.path), JSON.parseObject(message.params.params));
            loadJsMethod(message.onSuccess, result);
        } else if (TextUtils.equals(name, "getStsUrl")) {
            Map<String, Object> map = new HashMap<>();
            // Reply holds the upload endpoint and an authorization value from getAuthorization;
            // type 1 is passed, so userType in that value is always "1" on this path.
            map.put("url", OssUploadClient.getStsUrl());
            map.put("authorization", getAuthorization(1, DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken()));
            loadJsMethod(message.onSuccess, map);
        } else if (TextUtils.equals(name, "toLauncherView")) {
            // Opens the launcher aimed at the grab-order page and then posts a PersonalEvent so
            // that EventBus subscribers reload the rider's details.
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            intent.putExtra("jump_to", "grab_order_page");
            mContext.startActivity(intent);
            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
        } else if (TextUtils.equals(name, "gotoStationAddress")) {
            // Adds the latitude and the "&lng=" longitude pair to a fixed prefix and routes the
            // result through FlashWeexManager, which opens it as a Weex page.
            String url = "" + message.params.lat + "&lng=" + message.params.lng;
            FlashWeexManager.getInstance().startActivityFromWeex(mContext, url);
        } else if (TextUtils.equals(name, "")) {
            // Built on the UI thread; urlType values 3 to 6 each add one numeric extra (type 5
            // also sets a title and a right-hand label), any other value adds nothing extra, and
            // the page URL is added last in every case.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, WebviewActivity_.class);
                    switch (message.params.urlType) {
                        case 3:
                            intent.putExtra("", 10059);
                            break;
                        case 4:
                            intent.putExtra("", 10063);
                            break;
                        case 5:
                            intent.putExtra("WEBVIEW_TITLENAME_URL", mContext.getResources().getString(R.string.learn_make_money));
                            intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", mContext.getResources().getString(R.string.has_to_invite_history));
                            intent.putExtra("", 10012);
                            break;
                        case 6:
                            intent.putExtra("", 10044);
                            break;
                        default:
                            break;
                    }
                    intent.putExtra("", message.params.url);
                    mContext.startActivity(intent);
                }
            });
        } else if (TextUtils.equals(name, "umengEventTag")) {
        } else if (TextUtils.equals(name, "")) {
            // The rider name is URL-encoded as UTF-8 so spaces and non-ASCII characters cannot
            // split the space-separated fields below; when there is no name, or encoding throws,
            // the field is left empty.
            String riderName = "";
            if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
                try {
                    riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Fields come in a fixed order: app version, network type, rider id, token, city id,
            // encoded name; the page splits this string by its labels, so changing the order or a
            // label changes what the page reads.
            String userAgent = String.format("EXAMPLE RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                    PhoneUtils.getAppVersion(mContext),
                    NetworkUtils.getCurrentNetworkType(mContext),
                    DwdRiderApplication.getInstance().getRiderId(),
                    DwdRiderApplication.getInstance().getToken(),
                    DwdRiderApplication.getInstance().getCityId(),
                    riderName);
            Map<String, Object> map = new HashMap<>();
            map.put("userAgent", userAgent);
            // Looks up a stored URL by the key the page sends in urlFlag and URL-encodes the whole
            // URL, so it survives inside the JSON reply; when nothing is stored, the "url" key is
            // left out of the reply.
            String url = UrlShared.getString(mContext, message.params.urlFlag);
            try {
                if (!TextUtils.isEmpty(url)) {
                    String encode = URLEncoder.encode(url, "utf-8");
                    map.put("url", encode);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            loadJsMethod(message.onSuccess, map);
        } else if (TextUtils.equals(name, "navBarInitStyle")) {
            final WeexNavBarCallHandler navBarCallHandler = JSON.parseObject(json, WeexNavBarCallHandler.class);
            if (navBarCallHandler == null) {
                return;
            }
            String callback = navBarCallHandler.onSuccess;
            if (!TextUtils.isEmpty(navBarCallHandler.params)) {
                final Map<String, Object> params = JSON.parseObject(navBarCallHandler.params);
            }
        } else if (TextUtils.equals(name, "navBarSetStyle")) {
            final WeexNavBarCallHandler navBarCallHandler = JSON.parseObject(json, WeexNavBarCallHandler.class);
            if (navBarCallHandler == null) {
                return;
            }
            if (!TextUtils.isEmpty(navBarCallHandler.params)) {
                final Map<String, Object> params = JSON.parseObject(navBarCallHandler.params);
            }
        } else if (TextUtils.equals(name, "registerMessageOnly")) {
        } else if (TextUtils.equals(name, "gotoBatchDetails")) {
            // Closes any open popup of the Weex nav bar before routing, so it does not stay on top
            // of the batch page that opens next.
            WeexNavBar.hidePopupWindowtotal();
            String url = "" + message.params.batchId;
            FlashWeexManager.getInstance().startActivityFromWeex(mContext, url);
        } else if (TextUtils.equals(name, "gotoFullScreen")) {
            String url = "" + message.params.batchId;
            FlashWeexManager.getInstance().startActivityFromWeex(mContext, url);
        } else if (TextUtils.equals(name, "gotoGoodsDetails")) {
        } else if (TextUtils.equals(name, "registerMessage")) {
            // Registration is posted to the UI thread; the event name comes from params.name and
            // every later delivery of that event goes to this message's onSuccess function.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    registerMessage(message.params.name, message.onSuccess);
                }
            });
        } else if (TextUtils.equals(name, "unregisterMessage")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unregisterMessage(message.params.name);
                }
            });
        } else if (TextUtils.equals(name, "unregisterMessageAll")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unregisterMessageAll(message.params.name);
                }
            });
        } else if (TextUtils.equals(name, "postMessage")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postMessage(message.params.name, message.params.data);
                }
            });
        } else if (TextUtils.equals(name, "getScreenshots")) {
            // Converts the page's top margin to a pixel offset for the crop, assuming a page 750
            // units wide. Example: marginTop 44 on a screen 1080 pixels wide gives 10 + 44 × 2 ×
            // 1080 / 750 = 136.72, which the crop below truncates to 136.
            float top = (float) (10 + message.params.marginTop * 2 * DwdRiderApplication.screenWidth / 750.0);
            String callback = message.onSuccess;
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView == null) {
                        return;
                    }
                    // The drawing cache gives a bitmap of what the WebView currently shows; it
                    // must be enabled and built before getDrawingCache returns any content.
                    webView.setDrawingCacheEnabled(true);
                    webView.buildDrawingCache();
                    Matrix matrix = new Matrix();
                    // Both sides are scaled to 30 percent, so a 1080-pixel-wide view gives a
                    // 324-pixel-wide image, which keeps the Base64 reply small.
                    matrix.postScale(0.3f, 0.3f);
                    // Crops from the computed offset to the bottom edge at full width;
                    // Bitmap.createBitmap throws if the offset is not smaller than the view
                    // height, and that exception ends the posted task without a reply.
                    Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache(),
                            0, (int) top,
                            webView.getWidth(),
                            webView.getHeight() - (int) top, matrix, true);
                    if (bitmap != null) {
                        Map<String, Object> data = new HashMap<>();
                        // The image goes back as Base64 text inside a JSON map, sent to the
                        // onSuccess function that was captured before posting.
                        data.put("", BitmapUtil.bitmapToBase64(bitmap));
                        loadJsMethod(callback, data);
                    }
                }
            });
        } else if (TextUtils.equals(name, "nativeShare")) {
            // Copies only type and dataUrl from the request into the share bean; a message without
            // params returns here with nothing shown and no reply.
            final CallHandlerInfo.ParamsBean paramsBean = new CallHandlerInfo.ParamsBean();
            if (message.params == null) {
                return;
            }
            paramsBean.type = message.params.type;
            paramsBean.dataUrl = message.params.dataUrl;
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread so that repeated taps on the page show at most one
                    // share board at a time.
                    if (shareBoard != null && shareBoard.isShowing()) {
                        return;
                    }
                    shareBoard = new ShareBoard(mContext);
                    shareBoard.setShareWay(2);
                    shareBoard.setShareValue(paramsBean);
                    shareBoard.show();
                }
            });
        } else if (TextUtils.equals(name, "openNativeMessage")) {
        } else if (TextUtils.equals(name, "riderInfo")) {
            // Snapshot of the signed-in rider and last known position, read at the moment of the
            // call; lat and lng are the application's static fields, not a fresh location fix.
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("riderId", DwdRiderApplication.getInstance().getRiderId());
            dataMap.put("cityId", DwdRiderApplication.getInstance().getCityId());
            dataMap.put("cityName", DwdRiderApplication.getInstance().getCityName());
            dataMap.put("riderName", DwdRiderApplication.getInstance().getRiderName());
            dataMap.put("riderStatus", DwdRiderApplication.getInstance().getRiderStatus());
            dataMap.put("riderPhone", DwdRiderApplication.getInstance().getMobile());
            dataMap.put("riderTypeInteg", DwdRiderApplication.getInstance().getRiderType());
            dataMap.put("riderCard", DwdRiderApplication.getInstance().getIdentifyCard());
            dataMap.put("lat", DwdRiderApplication.lat);
            dataMap.put("lng", DwdRiderApplication.lng);
            dataMap.put("insuranceFee", ShareStoreHelper.getFloat(mContext, "INSURANCE_FEE"));
            // The insurance flag is stored per rider id, and setInsuranceStatus below clears it,
            // after which this branch reports insuranceStatus 0.
            boolean orderComplete = ShareStoreHelper.getBoolean(mContext, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId());
            dataMap.put("insuranceStatus", orderComplete ? 1 : 0);
            Map<String, Object> map = new HashMap<>(2);
            map.put("result", "success");
            map.put("data", dataMap);
            loadJsMethod(message.onSuccess, map);
        } else if (TextUtils.equals(name, "toastWithImage")) {
            CNLog.d("toastWithImage web");
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.toastWithImage(message.params.msg, 0);
                }
            });
        } else if (TextUtils.equals(name, "deviceInfo")) {
            // Reads the device id and model on the bridge thread; the reply is sent only when the
            // page gave an onSuccess name.
            String imei = PhoneUtils.getImei(mContext);
            String phoneVersion = PhoneUtils.getPhoneVersion(mContext);
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("imei", imei);
            dataMap.put("phoneVersion", phoneVersion);
            Map<String, Object> map = new HashMap<>(2);
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "alert")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both buttons answer through the same onSuccess function with the plain text
                    // "confirm" or "cancel"; loadJsMethod passes strings through unchanged, so the
                    // page gets the word itself and not JSON.
                    mContext.alert(message.params.title, message.params.msg,
                            message.params.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (message.onSuccess != null && message.onSuccess.length() != 0) {
                                        loadJsMethod(message.onSuccess, "confirm");
                                    }
                                }
                            }, message.params.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (message.onSuccess != null && message.onSuccess.length() != 0) {
                                        loadJsMethod(message.onSuccess, "cancel");
                                    }
                                }
                            }, message.params.touchOutsideCancel);
                }
            });
        } else if (TextUtils.equals(name, "requestCommonUrl")) {
            // Here params.params holds the path description and params.parameter the query values;
            // the URL is built on UrlConfig.IP, and nothing is returned when the path is missing
            // or empty or the built URL is empty.
            Map<String, Object> path = JSON.parseObject(message.params.params);
            JSONObject params = JSON.parseObject(message.params.parameter);
            if (path != null && path.size() > 0) {
                String url = WXCommonModule.getParams(path, params, UrlConfig.IP);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("url", url);
                Map<String, Object> response = new HashMap<>(2);
                response.put("result", "success");
                response.put("data", map);
                loadJsMethod(message.onSuccess, response);
            }
        } else if (TextUtils.equals(name, "setLogout")) {
            // Marks the user as logged out, broadcasts the action that stops the launcher, and
            // stops LocationService; unlike "logout" it makes no server call and does not leave
            // the current screen.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareStoreHelper.putBoolean(mContext, "ALREADY_LOGIN", false);
                    Intent stopIntent = new Intent();
                    stopIntent.setAction("com.weldaro.rider.stop.laucher.action");
                    mContext.sendBroadcast(stopIntent);
                    mContext.stopService(new Intent(mContext, LocationService.class));
                }
            });
        } else if (TextUtils.equals(name, "setClickOrderPatternStatus")) {
            // Records that the order-pattern guide was seen; getClickOrderPatternStatus below
            // reads the same key back.
            ShareStoreHelper.putBoolean(mContext, "order_pattern_learn", true);
        } else if (TextUtils.equals(name, "getClickOrderPatternStatus")) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("clickOrderPatternStatus", ShareStoreHelper.getBoolean(mContext, "order_pattern_learn"));
            Map<String, Object> map = new HashMap<>(2);
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "popOrderNumberDialog")) {
            // Everything runs on the UI thread: limitinfo is parsed, its nested limitNumberInfo
            // object is mapped onto LimitNumberInfo, and the dialog reports each changed limit
            // back to onSuccess as {"result":"success","data":{"limitNumber":n}}.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = JSON.parseObject(message.params.limitinfo);
                    LimitNumberInfo limitNumberInfo = JSON.toJavaObject((JSON) params.get("limitNumberInfo"), LimitNumberInfo.class);
                    BaseActivity baseActivity = mContext;
                    LimitNumberDialog limitNumerDialog = new LimitNumberDialog(baseActivity, limitNumberInfo);
                    limitNumerDialog.setOwnerActivity(baseActivity);
                    limitNumerDialog.setCellingResult(new LimitNumberDialog.OnLimitNumberListener() {
                        @Override
                        public void onLimitNumberModified(int cellingNumber) {
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("limitNumber", cellingNumber);
                            Map<String, Object> map = new HashMap<>(2);
                            map.put("result", "success");
                            map.put("data", dataMap);
                            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                                loadJsMethod(message.onSuccess, map);
                            }
                        }
                    });
                    // No dialog is shown for an activity that is finishing, since a window added
                    // to an activity that is going away cannot be displayed.
                    if (!baseActivity.isFinishing()) {
                        limitNumerDialog.show();
                    }
                }
            });
        } else if (TextUtils.equals(name, "setOrderSettingRiderinfo")) {
            // riderStatus goes through String.valueOf, so a number or a string both work; a key
            // that is absent becomes the text "null". riderName and identityCard are cast, so they
            // must arrive as strings.
            Map<String, Object> params = JSON.parseObject(message.params.riderinfo);
            if (params != null) {
                DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(params.get("riderStatus")));
                DwdRiderApplication.getInstance().setRiderName((String) params.get("riderName"));
                DwdRiderApplication.getInstance().setIdentifyCard((String) params.get("identityCard"));
            }
        } else if (TextUtils.equals(name, "getRemindState")) {
            // Index 1 to 5 selects the grab, overtime, background-switch, vibrate or grab-remind
            // setting. Example: index 3 replies {"result":"success","data":{"state":true or
            // false,"index":3}}; any other index replies {"result":"fail"} only.
            Map<String, Object> dataMap = new HashMap<>();
            int index = message.params.index;
            boolean state = false;
            boolean valid = false;
            switch (index) {
                case 1:
                    state = DwdRiderApplication.getInstance().isGrabNotifyOpen();
                    valid = true;
                    break;
                case 2:
                    state = DwdRiderApplication.getInstance().isOvertimeNotifyOpen();
                    valid = true;
                    break;
                case 3:
                    state = DwdRiderApplication.getInstance().isBackgroundSwitchNotifyOpen();
                    valid = true;
                    break;
                case 4:
                    state = DwdRiderApplication.getInstance().isVibrateNotifyOpen();
                    valid = true;
                    break;
                case 5:
                    state = DwdRiderApplication.getInstance().isRobbillRemindOpen();
                    valid = true;
                    break;
            }
            if (valid) {
                dataMap.put("state", state);
                dataMap.put("index", index);
                Map<String, Object> map = new HashMap<>(2);
                map.put("result", "success");
                map.put("data", dataMap);
                loadJsMethod(message.onSuccess, map);
            } else {
                Map<String, Object> map = new HashMap<>(1);
                map.put("result", "fail");
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "setRemindState")) {
            // Uses the same index numbering as getRemindState; an index outside 1 to 5 changes
            // nothing, and no reply is sent in either case.
            int index = message.params.index;
            boolean state = message.params.state;
            switch (index) {
                case 1:
                    DwdRiderApplication.getInstance().setGrabNotifyOpen(state);
                    break;
                case 2:
                    DwdRiderApplication.getInstance().setOvertimeNotifyOpen(state);
                    break;
                case 3:
                    DwdRiderApplication.getInstance().setBackgroundSwitchNotifyOpen(state);
                    break;
                case 4:
                    DwdRiderApplication.getInstance().setVibrateOpen(state);
                    break;
                case 5:
                    DwdRiderApplication.getInstance().setRobbillRemindOpen(state);
                    break;
            }
        } else if (TextUtils.equals(name, "showBackgroundRemindGuide")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The floating guide is shown only while the guide_voice_setting flag reads
                    // false; the check and the display both run on the UI thread.
                    boolean isShow = ShareStoreHelper.getBoolean(mContext, "guide_voice_setting");
                    if (!isShow) {
                        FloatLayerUtil.getInstance().showFloatLayer(mContext, "guide_voice_setting");
                    }
                }
            });
        } else if (TextUtils.equals(name, "photoPreview")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A single URL is wrapped in a one-item list, because the preview screen takes
                    // a list of image URLs.
                    nativeImagePreviewer(mContext, message.params.url);
                }
            });
        } else if (TextUtils.equals(name, "login")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the login screen with isLogin false and then finishes the current
                    // activity, so that back navigation does not return to this page.
                    Intent intent = new Intent(mContext, CNLoginActivity.class);
                    intent.putExtra("isLogin", false);
                    mContext.startActivity(intent);
                    mContext.finish();
                }
            });
        } else if (TextUtils.equals(name, "help")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The help page URL is read from UrlShared under riderAccountWikiUrl and
                    // opened in a WebView screen through FlashWeexManager.
                    String url = UrlShared.getString(mContext, "riderAccountWikiUrl");
                    Intent intent = new Intent(mContext, WebviewActivity_.class);
                    intent.putExtra("", url);
                    FlashWeexManager.getInstance().startActivity(mContext, intent);
                }
            });
        } else if (TextUtils.equals(name, "accountDetailDesc")) {
        } else if (TextUtils.equals(name, "routerPush")) {
            // params.name is the route; when JSON params are also given, WeexNav.makeUrl merges
            // them into the route before it is opened.
            if (TextUtils.isEmpty(message.params.params)) {
                FlashWeexManager.getInstance().startActivityFromWeex(mContext, message.params.name);
            } else {
                JSONObject params = JSON.parseObject(message.params.params);
                FlashWeexManager.getInstance().startActivityFromWeex(mContext, WeexNav.makeUrl(params, message.params.name));
            }
        } else if (TextUtils.equals(name, "toScanCode")) {
            // Goes through the @Permission-annotated method so that the camera permission check
            // runs before the scanner opens.
            gotoCaptureActivity();
        } else if (TextUtils.equals(name, "toMainView")) {
            // The type string is parsed; a value that is not numeric, or null, falls back to 1.
            // Example: "2" opens the grab page and "abc" refreshes the order list.
            if (message.params == null) return;
            int type;
            try {
                type = Integer.valueOf(message.params.type);
            } catch (NumberFormatException e) {
                type = 1;  // refresh page by default
                e.printStackTrace();
            }
            toMainView(type);
        } else if (TextUtils.equals(name, "toDeposit")) {
            WeexPageRouter.nativeGoToDeposit();
        } else if (TextUtils.equals(name, "toRechargeRecord")) {
        } else if (TextUtils.equals(name, "getAlipayRequestUrlCallback")) {
            // The trade number is the rider id, the city id and the current date, joined by
            // hyphens after a fixed prefix; the request URL field is always sent empty.
            String dateStr = DateUtil.getNowDate("");
            StringBuffer sb = new StringBuffer();
            sb.append("").append(DwdRiderApplication.getInstance().getRiderId()).append("-").
                    append(DwdRiderApplication.getInstance().getCityId()).append("-").append(dateStr);
            String alipayRequestUrl = "";

            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("alipayRequestUrl", alipayRequestUrl);
            dataMap.put("alipayTradeNum", sb.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "servePhoneCallback")) {
            Map<String, Object> dataMap = new HashMap<>();
            // Replies with the customer-service phone number that the application holds, only when
            // the page gave an onSuccess name.
            dataMap.put("servePhone", DwdRiderApplication.getInstance().getServiceTel());
            Map<String, Object> map = new HashMap<>();
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "getAppVersion")) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("appVersion", PhoneUtils.getAppVersion(mContext));
            Map<String, Object> map = new HashMap<>();
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "logout")) {
            // Defined first but started only by the confirm button below. excute closes the upload
            // client before sending the logout request; onRpcFinish unbinds the SDK user, opens
            // login, clears the training time, stops the launcher and the location service, and
            // finishes the activity.
            final RpcExcutor logoutExcutor = new RpcExcutor<SuccessResult>(mContext) {
                @Override
                public Call<SuccessResult> excute(Object... args) {
                    OssUploadClient.getInstance().destroyClient();
                    return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdApplication.lat,
                            DwdApplication.lng, DwdRiderApplication.getInstance().getImei());
                }

                @Override
                public void onRpcFinish(SuccessResult result, Object... args) {
                    super.onRpcFinish(result, args);
                    MilavanSdkManager.getInstance().unbindUser();
                    Intent intent = new Intent(mContext, CNLoginActivity.class);
                    intent.putExtra("isLogin", false);
                    mContext.startActivity(intent);
                    ShareStoreHelper.putString(mContext, "train_status_request_time", "");
                    Intent stopIntent = new Intent();
                    stopIntent.setAction("com.weldaro.rider.stop.laucher.action");
                    mContext.sendBroadcast(stopIntent);
                    mContext.stopService(new Intent(mContext, LocationService.class));
                    WXJsBridge.this.mContext.finish();
                }

                @Override
                public void onRpcException(int code, String msg, String exceptionToken, Object... args) {
                    // Only code 10013 gets its own handling: a dialog whose button reopens the
                    // launcher with the order list refreshed; every other error code gets no
                    // reaction here.
                    if (code == 10013) {
                        CustomDialog.showCustom(WXJsBridge.this.mContext, "", msg, "", "", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, LauncherActivity_.class);
                                intent.putExtra("refresh", true);
                                intent.putExtra("jump_action", "refresh_order_list");
                                mContext.startActivity(intent);
                            }
                        }, false);
                    }
                }
            };
            // The blocking progress dialog is turned off, so after the rider confirms, the screen
            // stays usable while the request runs.
            logoutExcutor.setShowProgressDialog(false);
            // Confirmation comes first: cancel only closes the dialog, and confirm closes it and
            // then starts the logout request.
            CustomDialog.showCustom(mContext, mContext.getResources().getString(R.string.dwd_logout), mContext.getResources().getString(R.string.dwd_ensure_logout), mContext.getString(R.string.cancel), mContext.getString(R.string.dwd_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog.close();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog.close();
                    logoutExcutor.start();
                }
            }, true);

        } else if (TextUtils.equals(name, "callPhonePeduncle")) {
            // Dials at once with no confirmation step, unlike the "callPhone" branch below, which
            // asks first.
            downgradeCall(mContext, message.params.phoneNum);
        } else if (TextUtils.equals(name, "callPhone")) {
            // Shows the number with call and cancel buttons on the UI thread; only the call button
            // dismisses the alert and dials through downgradeCall.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            mContext.customAlert(message.params.phoneNum, mContext.getString(R.string.call),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.dismissAlertDialog();
                            downgradeCall(mContext, message.params.phoneNum);
                        }
                    },
                    mContext.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.dismissAlertDialog();
                        }
                    }, true);
                }
            });
        } else if (TextUtils.equals(name, "checkVersion")) {
        } else if (TextUtils.equals(name, "remind")) {
        } else if (TextUtils.equals(name, "serveBook")) {


        } else if (TextUtils.equals(name, "toAlipayRechargeView")) {
            // RESULT_OK is set on the activity before payment starts, so whatever screen opened it
            // gets OK even if payment later fails or is cancelled.
            mContext.setResult(Activity.RESULT_OK);

            // Handler built on the calling thread's looper; message what 1 carries the raw result
            // string, which Result parses, and its resultStatus is sent to onSuccess as
            // statusCode.
            final Handler zfbHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        Result result = new Result((String) msg.obj);
                        String resultStatus = result.resultStatus;
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("statusCode", resultStatus + "");
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", "success");
                        map.put("data", dataMap);
                        if (message.onSuccess != null && message.onSuccess.length() != 0) {
                            loadJsMethod(message.onSuccess, map);
                        }
                    }
                }
            };
            // PayTask.pay blocks until the payment flow returns, so it runs on a thread of its own
            // and hands the result to the handler above.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    String result = alipay.pay(message.params.paramStr, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    zfbHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (TextUtils.equals(name, "getRequestPath")) {
            Map<String, Object> dataMap = new HashMap<>();
            // Replies with a fixed API base address and an empty path rather than values from the
            // application's configuration.
            dataMap.put("requestUrl", "https://rider-api.example/");
            dataMap.put("path", "");
            Map<String, Object> map = new HashMap<>();
            map.put("result", "success");
            map.put("data", dataMap);
            if (message.onSuccess != null && message.onSuccess.length() != 0) {
                loadJsMethod(message.onSuccess, map);
            }
        } else if (TextUtils.equals(name, "toUnionPayWebView")) {
            // Like the Alipay branch, marks the activity RESULT_OK and then opens the bank payment
            // page in a WebView screen with a bank-recharge title.
            mContext.setResult(Activity.RESULT_OK);

            Intent intent = new Intent(mContext, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_TITLENAME_URL", mContext.getString(R.string.dwd_recharge_bank));
            intent.putExtra("", message.params.paymentUrl);
            intent.putExtra("", 10049);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(name, "gototakePhoto")) {
            // Opens the take-photo screen with no extras and sends no reply to the page.
            Intent intent = new Intent(mContext, WXTakePhotoActivity_.class);
            mContext.startActivity(intent);
        } else if (TextUtils.equals(name, "")) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both parsing and launching run on the UI thread; toChoosePic reads its type
                    // and popWindow options from this map.
                    Map<String, Object> map = JSON.parseObject(message.params.params);
                    toChoosePic(map);
                }
            });
        } else if (TextUtils.equals(name, "toastWithImageError")) {
            // Called right on the bridge thread, whereas "toastWithImage" above posts its toast to
            // the UI thread first.
            mContext.toastWithFailedImage(message.params.msg, 0);
        } else if (TextUtils.equals(name, "toNotifyCenter")) {
            // Returns without a reply unless params and url are both present; the other three
            // fields are passed on even when they are null.
            if (message.params == null || TextUtils.isEmpty(message.params.url)) return;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("url", message.params.url);
            params.put("notifyid", message.params.notifyId);
            params.put("title", message.params.title);
            params.put("routerType", message.params.routerType);
            toNotifyCenter(params);
        } else if (TextUtils.equals(name, "onlineService")) {
            // A new OnlineServiceManager is made for each request, bound to the current activity.
            OnlineServiceManager onlineServiceManager = new OnlineServiceManager(mContext);
            onlineServiceManager.gotoOnlineService();
        } else if (TextUtils.equals(name, "")) {
            // Jump to milavan scanning page
            if (TextUtils.isEmpty(message.params.platformId)) {
                // platformId is the only field required; every other value is passed to
                // toMilaVanScan as it arrived, including nulls.
                return;
            }
            toMilaVanScan(message.params.platformName, message.params.platformId, message.params.preparedOrderNum, message.params.transporterId,
                    message.params.channel, message.params.transporterType, message.params.orderType, message.params.shopId, message.params.orderId, message.params.groupId);
        } else if (TextUtils.equals(name, "toShopTask")) {
            toShopTask();
        } else if (TextUtils.equals(name, "toShopTaskDetail")) {
            // Without a task id there is no URL to fill in, so the request is dropped.
            if (TextUtils.isEmpty(message.params.taskId)) {
                return;
            }
            toShopTaskDetail(message.params.taskId);
        } else if (TextUtils.equals(name, "")) {
            // Jump to milavan scanning page
            if (TextUtils.isEmpty(message.params.channel)) {
                // The channel is required, and it goes on as the channel_event extra of the
                // scanner.
                return;
            }
            toMilaVanScanSearch(message.params.channel, message.params.scanTitle, message.params.tabName, message.params.orderType);
        } else if (TextUtils.equals(name, "")) {
            // Jump to milavan scanning history page
            if (TextUtils.isEmpty(message.params.orderType)) {
                // The order type is required because it becomes the only query parameter of the
                // history URL.
                return;
            }
            toMilaVanHistoryOrder(message.params.orderType);
        } else if (TextUtils.equals(name, "flashLog")) {
            // Both the event name and the message must be present, or nothing is logged.
            if (TextUtils.isEmpty(message.params.eventName) || TextUtils.isEmpty(message.params.msg)) {
                return;
            }
            flashLog(message.params.eventName, message.params.msg);
        } else if (TextUtils.equals(name, "setInsuranceStatus")) {
            // Clears the per-rider insurance flag, which makes riderInfo report insuranceStatus 0
            // from then on.
            ShareStoreHelper.putBoolean(mContext, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
        } else if (TextUtils.equals(name, "umengEventValue")) {
            if (TextUtils.isEmpty(message.params.eventName) || TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> map = JSON.parseObject(message.params.params);
            umengEventValue(message.params.eventName, map, message.params.eventNumber);
        } else if (TextUtils.equals(name, "takePhoto")) {
            if (TextUtils.isEmpty(message.params.channel)) {
                return;
            }
            takePhoto(message.params.channel, message.params.orderId, message.params.orderType, message.params.platformId, message.params.picType,
                    message.params.tips, message.params.buttonText, message.params.previewImageType);
        } else if (TextUtils.equals(name, "previewPhoto")) {
            if (TextUtils.isEmpty(message.params.channel)) {
                return;
            }
            previewPhoto(message.params.channel, message.params.orderId, message.params.dataUrl, message.params.orderType,
                    message.params.platformId, message.params.picType, message.params.canTakePhoto, message.params.tips, message.params.buttonText,
                    message.params.previewImageType);
        } else if (TextUtils.equals(name, "")) {
            // Reuses the path and params format of "requestUrl", but replies with the prepared H5
            // parameters as a JSON string, or with an empty string when none come back.
            if (TextUtils.isEmpty(message.params.path) && TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = WXCommonModule.getH5Params(JSON.parseObject(message.params.path),
                    JSON.parseObject(message.params.params), true);
            String resultStr = "";
            if (params != null) {
                resultStr = JsonUtils.toJSONString(params);
            }
            loadJsMethod(message.onSuccess, resultStr);
        } else if (TextUtils.equals(name, "AESEncode")) {
            // An empty message is dropped here; AESEncode then replies only when encryption
            // produced text.
            if (TextUtils.isEmpty(message.params.msg)) {
                return;
            }
            AESEncode(message.params.msg, message.onSuccess);
        } else if (TextUtils.equals(name, "tradeToOrderDetailView")) {
            // Params must be present; the order id and history flag are read from them inside
            // tradeToOrderDetailView.
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            tradeToOrderDetailView(params);
        } else if (TextUtils.equals(name, "toDepositRecharge")) {
            // The balance string goes to the recharge screen unchanged; no check is made here.
            toDepositRecharge(message.params.balance);
        } else if (TextUtils.equals(name, "toLocationCorrect")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            toLocationCorrect(params);
        } else if (TextUtils.equals(name, "getNoJumpPoints")) {
            // Replies with the no-jump points held in the application, or an empty string when
            // none are held.
            getNoJumpPoints(message.onSuccess);
        } else if (TextUtils.equals(name, "toAuthSelectView")) {
            toAuthSelectView();
        } else if (TextUtils.equals(name, "toAuthFailView")) {
            toAuthFailView();
        } else if (TextUtils.equals(name, "toRewriteCertification")) {
            // The raw data string is passed unchanged as the auth_fail_info_json extra of the
            // first identity screen.
            toRewriteCertification(message.params.data);
        } else if (TextUtils.equals(name, "toFaceRecognition")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            toFaceRecognition(params);
        } else if (TextUtils.equals(name, "toIdentityHandImage")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            toIdentityHandImage(params, message.params.data);
        } else if (TextUtils.equals(name, "toIdentityHandImageView")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            toIdentityHandImageView(params, message.params.data);
        } else if (TextUtils.equals(name, "gotoApplyDetail")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            gotoApplyDetail(params);
        } else if (TextUtils.equals(name, "checkFaceRecognition")) {
            // Hands both callback names to the liveness check, which calls onSuccess or onFail
            // depending on its result.
            checkFaceRecognition(message.onSuccess, message.onFail);
        } else if (TextUtils.equals(name, "toNavigation")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            // The parsed params must contain an address and integer lat and lng; toNavigation
            // shows an error toast otherwise.
            toNavigation(params);
        } else if (TextUtils.equals(name, "toHeatmapView")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            // isModify and jumpAction are optional; toHeatmapView opens the map even when both are
            // absent.
            toHeatmapView(params);
        } else if (TextUtils.equals(name, "getNetworkInfo")) {
            // Replies through onSuccess when a name was given; the reply's format is described at
            // getNetworkInfo.
            getNetworkInfo(message.onSuccess);
        } else if (TextUtils.equals(name, "toRewriteMyAbility")) {
            // Params are optional here, unlike most branches; capacityType alone decides which
            // screen, if any, opens.
            Map<String, Object> params = null;
            if (!TextUtils.isEmpty(message.params.params)) {
                params = JSON.parseObject(message.params.params);
            }
            toRewriteMyAbility(message.params.capacityType, params);
        } else if (TextUtils.equals(name, "toHealthCertificate")) {
            toHealthCertificate();
        } else if (TextUtils.equals(name, "toDriversLicense")) {
            // Opens the driver card screen through FlashWeexManager with no extras.
            toDriversLicense();
        } else if (TextUtils.equals(name, "toDrivingLicense")) {
            toDrivingLicense();
        } else if (TextUtils.equals(name, "deviceMessage")) {
            // The device data is collected off the main thread; see deviceMessage for the thread
            // hops.
            deviceMessage(message.onSuccess);
        } else if (TextUtils.equals(name, "pingNetwork")) {
        } else if (TextUtils.equals(name, "setSharedData")) {
            // setSharedData and getSharedData use the same sharedKey field, so the page can store
            // a string and read it back later.
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            setSharedData(params);
        } else if (TextUtils.equals(name, "getSharedData")) {
            if (TextUtils.isEmpty(message.params.params)) {
                return;
            }
            Map<String, Object> params = JSON.parseObject(message.params.params);
            getSharedData(params, message.onSuccess);
        } else if (TextUtils.equals(name, "toScanView")) {
            // With no params the scanner opens with an empty map, otherwise with the parsed JSON
            // object.
            toScanView(message.params.params);
        } else if (TextUtils.equals(name, "pickDate")) {
            // A picker with nowhere to send its date is not shown; the picker is built on the UI
            // thread.
            if (TextUtils.isEmpty(message.onSuccess)) {
                return;
            }
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pickDate(message.params.params, message.onSuccess);
                }
            });
        } else if (TextUtils.equals(name, "encrypt")) {
            // Unlike most branches, checking is left to encrypt, which reports missing input
            // through onFail.
            encrypt(message.params.path, message.params.params, message.onSuccess, message.onFail);
        } else if (TextUtils.equals(name, "startNewRiderIdentity")) {
            // Binds the identity manager to this activity first and then starts the new-rider
            // identity flow.
            IdentityManager.getInstance().bind(mContext).startNewRiderIdentity();
        } else if (TextUtils.equals(name, "logAgent")) {
            // Only a non-empty params string is parsed; logAgent then requires eventName inside
            // it.
            if (TextUtils.isEmpty(message.params.params)) return;
            Map<String, Object> params = JSON.parseObject(message.params.params);
            logAgent(params);
        } else if (TextUtils.equals(name, "showPictures")) {
            // The parsed JSON object goes straight to LookPhotoActivity.jump, which opens the
            // photo viewer.
            JSONObject params = JSON.parseObject(message.params.params);
            LookPhotoActivity.jump(mContext, params);
        } else if (TextUtils.equals(name, "cameraTakePhoto")) {
        }
    }

    @Permission("android.permission-group.CAMERA")
    private void gotoCaptureActivity() {
        Intent intent = new Intent(mContext, HemaCaptureActivity.class);
        intent.putExtra("type_number", 0);
        mContext.startActivity(intent);
    }

    // Method bodies the PermissionAspectJ closures (WXJsBridge$AjcClosure1/3) run.
    static final void gotoCaptureActivity_aroundBody0(WXJsBridge ajc$this, JoinPoint joinPoint) {
        // Forwards to the annotated method with the same receiver; the JoinPoint argument is not
        // used.
        ajc$this.gotoCaptureActivity();
    }

    static final void toMilaVanScanSearch_aroundBody2(WXJsBridge ajc$this, String channel, String scanTitle, String tabName, String orderType, JoinPoint joinPoint) {
        // Forwards the four scan parameters unchanged; the JoinPoint argument is not used.
        ajc$this.toMilaVanScanSearch(channel, scanTitle, tabName, orderType);
    }

    /**
     * Builds token, userId and userType as query-style pairs and Base64-encodes the bytes in the
     * platform's default charset. Example: riderType 1 gives userType=1, and any other value gives
     * userType=2.
     */
    private String getAuthorization(int riderType, String riderId, String token) {
        String type = "";
        if (riderType == 1) {
            type = "1";
        } else {
            type = "2";
        }
        String src = String.format("token=%s&userId=%s&userType=%s", token, riderId, type);
        return Base64.encode(src.getBytes());
    }

    /**
     * The listener is filed under the activity's Weex event id, so unregisterMessage with the same
     * activity removes it; each event is passed on as result.toString() through the keep-alive
     * path, while one-shot invoke calls are ignored.
     */
    public void registerMessage(String eventName, final String callback) {
        WeexH5NotifyModule.getInstance().registerMessage(eventName, mContext.getWeexEventId(), new JSCallback() {

            @Override
            public void invokeAndKeepAlive(Object result) {
                String data = result.toString();
                loadJsMethod(callback, data);
            }

            @Override
            public void invoke(Object o) {
            }
        });
    }

    public void unregisterMessage(String eventName) {
        WeexH5NotifyModule.getInstance().unregisterMessage(eventName, mContext.getWeexEventId());
    }

    /**
     * Takes only the event name, so it removes that event's listeners for every event id, not just
     * this activity's.
     */
    public void unregisterMessageAll(String eventName) {
        WeexH5NotifyModule.getInstance().unregisterMessageAll(eventName);
    }

    public void postMessage(String eventName, String data) {
        // Sends the event with its data string to whatever listeners are registered for that event
        // name.
        WeexH5NotifyModule.getInstance().postMessage(eventName, data);
    }

    /**
     * An empty URL is ignored; otherwise the URL is wrapped in a one-item list, because the viewer
     * reads image_url_list as a list.
     */
    private void nativeImagePreviewer(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> pics = new ArrayList<>();
        pics.add(url);
        Intent intent = new Intent(context, LookPhotoActivity_.class);
        intent.putExtra("image_url_list", pics);
        context.startActivity(intent);
    }

    /**
     * Type 1 refreshes the order list, type 2 opens the grab-order page and type 3 just brings up
     * the launcher; any other value does nothing.
     */
    private void toMainView(int type) {
        if (type == 1) {
            // refresh page
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            intent.putExtra("refresh", true);
            intent.putExtra("jump_action", "refresh_order_list");
            mContext.startActivity(intent);
        } else if (type == 2) {
            // jump to grab page
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            intent.putExtra("jump_to", "grab_order_page");
            mContext.startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * updateType 0 only shows a toast. Type 1 offers update and later buttons, and type 2 offers
     * only update and cannot be cancelled. When a download fails, the method calls itself again so
     * the same prompt shows once more.
     */
    void updateApp(final AppVersion appVersion) {
        switch (appVersion.updateType) {
            case 0:
                mContext.toast(mContext.getString(R.string.dwd_app_latest_version), Toast.LENGTH_SHORT);
                break;
            case 1:
                mContext.customAlert(mContext.getString(R.string.dwd_please_update_new_version, appVersion.latestVersion),
                        mContext.getResources().getString(R.string.update),
                        v -> {
                            DownloadOperation.downloadApk(mContext, appVersion.url, true, appVersion.latestVersion).subscribe(success -> {
                                if (success) {
                                    // On success only the optional prompt is dismissed; in the
                                    // forced case below, the dialog is left on screen.
                                    mContext.dismissAlertDialog();
                                } else {
                                    updateApp(appVersion);
                                }
                            });
                        },
                        mContext.getResources().getString(R.string.later_on),
                        v -> {
                            mContext.dismissAlertDialog();
                        }, true);
                break;
            case 2:
                mContext.customAlert(mContext.getString(R.string.dwd_please_update_new_version, appVersion.latestVersion),
                        mContext.getResources().getString(R.string.update),
                        v -> {
                            DownloadOperation.downloadApk(mContext, appVersion.url, true, appVersion.latestVersion).subscribe(success -> {
                                if (!success) {
                                    updateApp(appVersion);
                                }
                            });
                        },
                        null,
                        null,
                        false);
                break;
        }
    }

    /**
     * The type chooses the capture extras. Example: type 3 sends weex_capture_type 3, capture_type
     * 0 and select_pic_mode 1; type 0 also adds weex_myability. popWindow "0" leaves out
     * popWeexWindow. A failed cast stops adding extras, but the screen still opens.
     */
    private void toChoosePic(Map<String, Object> params) {
        String popWindow = "";
        try {
            popWindow = (String) params.get("popWindow");
        } catch (Exception e) {
        }
        Intent intent = new Intent(mContext, SelectPicActivity.class);
        intent.putExtra("", "true");
        if (params != null && params.size() > 0) {
            try {
                int type = ((int) params.get("type"));
                if (type == 0) {
                    intent.putExtra("weex_myability", "");
                }
                intent.putExtra("weex_capture_type", type);
                if (type == 3) {
                    type = 0;
                    intent.putExtra("select_pic_mode", 1);
                }

                intent.putExtra("capture_type", type);
                if (!popWindow.equals("0")) {
                    intent.putExtra("popWeexWindow", popWindow);
                }
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * Reads the four keys when present, picks extras by routerType and always adds the URL last.
     * Type 0 passes the title and notification id, types 3 to 7 add their own extras, and any
     * other value adds nothing extra.
     */
    public void toNotifyCenter(HashMap<String, Object> params) {
        String url = null;
        String notifyId = null;
        String title = null;
        int routerType = 0;
        if (params.containsKey("url")) {
            url = (String) params.get("url");
        }

        if (params.containsKey("notifyid")) {
            notifyId = (String) params.get("notifyid");
        }

        if (params.containsKey("title")) {
            title = (String) params.get("title");
        }

        if (params.containsKey("routerType")) {
            routerType = ((int) params.get("routerType"));
        }

        Intent intent = new Intent(mContext, WebviewActivity_.class);
        switch (routerType) {
            case 0:
                intent.putExtra("WEBVIEW_TITLENAME_URL", title);
                intent.putExtra("", 10016);
                intent.putExtra("NOTIFICATION_ID", notifyId);
                break;
            case 3:
                intent.putExtra("", 10059);
                break;
            case 4:
                intent.putExtra("", 10063);
                break;
            case 5:
                intent.putExtra("WEBVIEW_TITLENAME_URL", mContext.getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", mContext.getResources().getString(R.string.has_to_invite_history));
                intent.putExtra("", 10012);
                break;
            case 6:
                intent.putExtra("", 10044);
                break;
            case 7:
                intent.putExtra("WEBVIEW_BACK_FINISH_KEY", "finish");
                intent.putExtra("", 10038);
                break;
            default:
                break;
        }
        intent.putExtra("", url);
        mContext.startActivity(intent);
    }

    /**
     * Jump to milavan scanning page
     */
    private void toMilaVanScan(String platformName, String platformId, String preparedOrderNum, String transporterId, String channel, String transporterType,
                               String orderType, String shopId, String orderId, String groupId) {
        // The bundle carries every scan field; orderId and groupId are set only when they are
        // non-empty, so empty values leave the bundle's own defaults in place.
        ExpressCaptureBundle expressCaptureBundle = new ExpressCaptureBundle();
        expressCaptureBundle.platformName = platformName;
        expressCaptureBundle.platformId = platformId;
        expressCaptureBundle.preparedOrderNum = preparedOrderNum;
        expressCaptureBundle.transporterId = transporterId;
        expressCaptureBundle.transporterType = transporterType;
        expressCaptureBundle.channel = channel;
        expressCaptureBundle.orderType = orderType;
        expressCaptureBundle.shopId = shopId;

        if (!TextUtils.isEmpty(orderId)) {
            expressCaptureBundle.orderId = orderId;
        }
        if (!TextUtils.isEmpty(groupId)) {
            expressCaptureBundle.groupId = groupId;
        }
        ExpressCaptureActivity.jump(mContext, expressCaptureBundle);
    }

    private void toShopTask() {
        Intent intent = new Intent(mContext, WebviewActivity_.class);
        // Appends "/express" to the stored permanent-task URL; when no URL is stored, the string
        // concatenation yields "null/express".
        intent.putExtra("", UrlShared.getString(mContext, "riderPermanentTaskUrl") + "/express");
        intent.putExtra("", 10063);
        mContext.startActivity(intent);
    }

    public void toShopTaskDetail(String taskId) {
        Intent intent = new Intent(mContext, WebviewActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stored sign URL is used as a format pattern, and the task id fills its placeholder;
        // FLAG_ACTIVITY_NEW_TASK is added before the launch.
        intent.putExtra("", String.format(UrlShared.getString(mContext, "riderPermanentSignUrl"), taskId));
        mContext.startActivity(intent);
    }

    /**
     * Jump to milavan scanning page
     */
    @Permission("android.permission-group.CAMERA")
    private void toMilaVanScanSearch(String channel, String scanTitle, String tabName, String orderType) {
        // type_number 3 selects the search scan mode, and the channel, title, tab name and order
        // type are passed on as extras for the scanner to read.
        Intent intent = new Intent(mContext, HemaCaptureActivity.class);
        intent.putExtra("type_number", 3);
        intent.putExtra("channel_event", channel);
        intent.putExtra("scan_title", scanTitle);
        intent.putExtra("tab_name", tabName);
        intent.putExtra("orderType", orderType);
        mContext.startActivity(intent);
    }

    /**
     * Jump to milavan scanning history page
     */
    private void toMilaVanHistoryOrder(String orderType) {
        // The stored history URL gets orderType appended as its query parameter, in the form
        // base?orderType=value.
        String historyURL = UrlShared.getString(mContext, "milaVanHistoryOrderUrl") + "?orderType=" + orderType;

        Intent intent = new Intent(mContext, WebviewActivity_.class);
        intent.putExtra("", historyURL);
        mContext.startActivity(intent);
    }

    private void flashLog(String eventCode, String msg) {
        // Forwards the event code and message to LogAgent's order log without any checks of its
        // own.
        LogAgent.logMilaVanOrder(eventCode, msg);
    }

    private void umengEventValue(String eventCodeName, Map<String, Object> params, int number) {
        if (eventCodeName == null || params == null) {
            return;
        }
        try {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                values.put(entry.getKey(), (String) entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Encrypts with the key from EncrytionKey.getEncrytKey2. The reply is
     * {"result":"success","data":{"encodePwd":...}}; if encryption throws or yields nothing, no
     * callback is made, so the page hears nothing back.
     */
    private void AESEncode(String msg, String callback) {
        String encodedpwd = null;
        try {
            if (!TextUtils.isEmpty(msg)) {
                encodedpwd = AESUtils.encrypt(EncrytionKey.getEncrytKey2(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(encodedpwd)) {
            Map<String, Object> returnMap = new HashMap<>(1);
            Map<String, String> dataMap = new HashMap<>(2);
            returnMap.put("result", "success");
            dataMap.put("encodePwd", encodedpwd);
            returnMap.put("data", dataMap);
            loadJsMethod(callback, returnMap);
        }
    }

    /**
     * Reads the order id, time and history flag inside one try; a cast failure stops reading the
     * rest, but the details screen still opens with the values gathered so far.
     */
    public void tradeToOrderDetailView(Map<String, Object> params) {
        String orderId = "";
        String orderTime = "";
        boolean isHistory = false;
        if (params != null && params.size() > 0) {
            try {
                orderId = (String) params.get("orderId");
                orderTime = (String) params.get("");
                isHistory = (boolean) params.get("isHistoryOrder");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mContext, OrderDetailsActivity_.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("ORDER_TIME", orderTime);
            intent.putExtra("isHistory", true);
            intent.putExtra("is_history_tab", isHistory);
            FlashWeexManager.getInstance().startActivity(mContext, intent);
        }
    }

    public void toDepositRecharge(String balance) {
        Intent intent = new Intent(mContext, DepositRechargeActivity_.class);
        intent.putExtra("balance", balance);
        // Request code 2017 marks the recharge screen's result when it comes back to the owning
        // activity.
        FlashWeexManager.getInstance().startActivityForResult(mContext, intent, 2017);
    }

    private void toLocationCorrect(Map<String, Object> params) {

    }

    private void getNoJumpPoints(String callback) {
        String stationPoints = DwdRiderApplication.getInstance().getNoJumpPoints();
        // A missing value is turned into an empty string so that the page always gets a string
        // under "points".
        stationPoints = stationPoints == null ? "" : stationPoints;
        Map<String, Object> dataMap = new HashMap<>(1);
        dataMap.put("points", stationPoints);
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("result", "success");
        resultMap.put("data", dataMap);
        if (!TextUtils.isEmpty(callback)) {
            loadJsMethod(callback, resultMap);
        }
    }

    private void toAuthSelectView() {

    }

    private void toAuthFailView() {

    }

    private void toRewriteCertification(String info) {
        // The data string from the page is passed through as the auth_fail_info_json extra, and
        // the screen opens through FlashWeexManager.
        Intent intent = new Intent(mContext, CommonIdentityFirstActivity_.class);
        intent.putExtra("auth_fail_info_json", info);
        FlashWeexManager.getInstance().startActivity(mContext, intent);
    }

    private void toFaceRecognition(Map<String, Object> params) {
    }

    private void toIdentityHandImage(Map<String, Object> params, String url) {
    }

    private void toIdentityHandImageView(Map<String, Object> params, String url) {
    }

    private void gotoApplyDetail(Map<String, Object> params) {

    }

    /**
     * Success replies {"result":"success","data":null} through the success function, and failure
     * replies {"result":"fail"} through the failure function; each reply is skipped when its
     * function name is empty.
     */
    private void checkFaceRecognition(String callback, String onfail) {
        IdentityManager.getInstance().checkLivenessLicense(mContext, new IdentityManager.CheckResult() {
            @Override
            public void onCheckSuccess() {
                Map<String, Object> resultMap = new HashMap<>(2);
                resultMap.put("result", "success");
                resultMap.put("data", null);
                if (!TextUtils.isEmpty(callback)) {
                    loadJsMethod(callback, resultMap);
                }
            }

            @Override
            public void onCheckFailed() {
                Map<String, Object> resultMap = new HashMap<>(1);
                resultMap.put("result", "fail");
                if (!TextUtils.isEmpty(onfail)) {
                    loadJsMethod(onfail, resultMap);
                }
            }
        });
    }

    /**
     * lat and lng must be whole numbers in millionths of a degree. Example: lat 31230416 becomes
     * 31.230416 after the division below. A decimal string makes Integer.valueOf throw, and the
     * catch ends the method silently with no toast.
     */
    private void toNavigation(Map<String, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                String address = null;
                if (params.containsKey("address")) {
                    address = String.valueOf(params.get("address"));
                }
                int lat = 0;
                int lng = 0;
                if (params.containsKey("lat")) {
                    lat = Integer.valueOf(String.valueOf(params.get("lat")));
                }
                if (params.containsKey("lng")) {
                    lng = Integer.valueOf(String.valueOf(params.get("lng")));
                }

                // A missing address or a zero coordinate shows the navigation-data error toast in
                // place of the chooser dialog.
                if (TextUtils.isEmpty(address) || lat == 0 || lng == 0) {
                    mContext.toast(mContext.getResources().getString(R.string.dwd_navi_data_error));
                    return;
                }

                NaviSelectDialog dialog = new NaviSelectDialog(mContext);
                dialog.setData(address, lat / 1E6, lng / 1E6);
                dialog.show();
            } else {
                mContext.toast(mContext.getResources().getString(R.string.dwd_navi_data_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isModify 1 sets IS_MODIFY_WORKING_AREA to true, and any other number sets false; jumpAction
     * is passed as an int. Either value must be a numeric string, or Integer.valueOf throws.
     */
    private void toHeatmapView(Map<String, Object> params) {
        Intent intent = new Intent(mContext, HeatMapActivity.class);
        if (params != null && params.size() > 0) {
            if (params.containsKey("isModify")) {
                int isModifyWorking = Integer.valueOf(String.valueOf(params.get("isModify")));
                intent.putExtra("IS_MODIFY_WORKING_AREA", isModifyWorking == 1);
            }

            if (params.containsKey("jumpAction")) {
                int jumpAction = Integer.valueOf(String.valueOf(params.get("jumpAction")));
                intent.putExtra("jump_action", jumpAction);
            }
        }
        mContext.startActivity(intent);
    }

    private void getNetworkInfo(String callback) {
        Map<String, Object> dataMap = new HashMap<>(1);
        // The reply always carries the network key with a null value, inside the usual result and
        // data wrapper.
        dataMap.put("network", null);
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("result", "success");
        resultMap.put("data", dataMap);
        if (!TextUtils.isEmpty(callback)) {
            loadJsMethod(callback, resultMap);
        }
    }

    /**
     * Only capacityType 2 maps to a screen, the driver card; any other value leaves the intent
     * null, and nothing opens.
     */
    private void toRewriteMyAbility(int capacityType, Map<String, Object> params) {
        Intent intent = null;
        switch (capacityType) {
            case 2: {
                intent = new Intent(mContext, DriverCardActivity_.class);
                break;
            }
            default:
                break;
        }
        String fromStatePage = null;
        if (params != null && params.size() > 0) {
            if (params.containsKey("fromStatePage")) {
                fromStatePage = String.valueOf(params.get("fromStatePage"));
            }
        }

        if (intent != null) {
            // fromStatePage is added only when it is present and not empty; String.valueOf is used
            // so a number is accepted too.
            if (!TextUtils.isEmpty(fromStatePage)) {
                intent.putExtra("from_state_page", fromStatePage);
            }
            FlashWeexManager.getInstance().startActivity(mContext, intent);
        }
    }

    private void toHealthCertificate() {

    }

    private void toDriversLicense() {
        // Opens the driver card screen through FlashWeexManager with no extras.
        Intent intent = new Intent(mContext, DriverCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(mContext, intent);
    }

    private void toDrivingLicense() {

    }

    /**
     * Observable.just emits on the calling thread, and the first observeOn moves the map step onto
     * the io scheduler, so the IP, network and carrier lookups run off the main thread. The second
     * observeOn moves delivery back to the main thread, where loadJsMethod is called.
     */
    public void deviceMessage(String callback) {
        Observable.just(callback).observeOn(Schedulers.io())
                .map(new Function<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(String s) {
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("phoneModel", PhoneUtils.getPhoneVersion(mContext));
                        dataMap.put("phoneIPAddresses", NetworkUtils.getIPAddress(mContext));
                        dataMap.put("networkType", NetworkUtils.getCurrentNetworkType(mContext));
                        dataMap.put("operator", NetworkUtils.getProvider(mContext));
                        dataMap.put("domain", DwdRiderApplication.getInstance().getUrl());

                        Map<String, Object> map = new HashMap<>(2);
                        map.put("result", "success");
                        map.put("data", dataMap);
                        return map;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> objectMap) {
                        if (!TextUtils.isEmpty(callback)) {
                            loadJsMethod(callback, objectMap);
                        }

                    }
                });
    }

    /**
     * Both keys are read through String.valueOf, so a number is stored as its text; when
     * sharedValue is absent the stored value is null, and without a sharedKey nothing is written.
     */
    public void setSharedData(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        String sharedKey = null;
        String sharedValue = null;
        if (params.containsKey("sharedKey")) {
            sharedKey = String.valueOf(params.get("sharedKey"));
        }

        if (params.containsKey("sharedValue")) {
            sharedValue = String.valueOf(params.get("sharedValue"));
        }

        if (!TextUtils.isEmpty(sharedKey)) {
            ShareStoreHelper.putString(mContext, sharedKey, sharedValue);
        }
    }

    /**
     * Always replies, once params are present: a missing key gives sharedValue null, and the
     * callback name is not checked for emptiness before loadJsMethod is called.
     */
    public void getSharedData(Map<String, Object> params, String callback) {
        if (params == null || params.size() == 0) {
            return;
        }
        String sharedKey = null;
        String sharedValue = null;
        if (params.containsKey("sharedKey")) {
            sharedKey = String.valueOf(params.get("sharedKey"));
        }

        if (!TextUtils.isEmpty(sharedKey)) {
            sharedValue = ShareStoreHelper.getString(mContext, sharedKey);
        }

        Map<String, Object> dataParam = new HashMap<>();
        dataParam.put("sharedValue", sharedValue);
        Map<String, Object> resultMap = new HashMap<>(2);
        resultMap.put("result", "success");
        resultMap.put("data", dataParam);
        loadJsMethod(callback, resultMap);
    }

    /**
     * An empty params string sends an empty map; otherwise the parsed JSON object is passed to the
     * scanner as its options.
     */
    private void toScanView(String params) {
        if (TextUtils.isEmpty(params)) {
            ExpressCaptureActivity.jump(mContext, new HashMap());
        } else {
            JSONObject jsonObject = JSON.parseObject(params);
            ExpressCaptureActivity.jump(mContext, jsonObject);
        }
    }

    private void takePhoto(String channel, String orderId, String orderType, String platformId, String picType,
                           String tips, String buttonText, String previewImageType) {

    }

    private void previewPhoto(String channel, String orderId, String dataUrl, String orderType,
                              String platformId, String picType, String canTakePhoto, String tips, String buttonText, String previewImageType) {
    }

    /**
     * Starts from a default range of last year through this year. startYear and endYear override
     * either end when they parse as numbers, and a value that does not parse leaves that default.
     * The picker opens on today, with wrap-around scrolling turned off.
     */
    private void pickDate(String params, final String callback) {
        Map<String, Object> optionMap = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            optionMap = JSON.parseObject(params);
        }
        String startYear = String.valueOf(this.<Object>getOption(optionMap, "startYear", ""));
        String endYear = String.valueOf(this.<Object>getOption(optionMap, "endYear", ""));
        Calendar calendar = Calendar.getInstance();
        int yearStart = calendar.get(Calendar.YEAR) - 1;
        try {
            if (!TextUtils.isEmpty(startYear)) {
                yearStart = Integer.valueOf(startYear);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int yearEnd = calendar.get(Calendar.YEAR);
        try {
            if (!TextUtils.isEmpty(endYear)) {
                yearEnd = Integer.valueOf(endYear);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TimePickerView pickerView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        pickerView.setRange(yearStart, yearEnd);
        pickerView.setTime(new Date());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date == null) {
                    return;
                }
                Map<String, Object> dataMap = new HashMap<>();
                // The chosen day is sent as yyyy-MM-dd text under the key pikerTime, inside the
                // usual result and data wrapper.
                dataMap.put("pikerTime", getTime(date) + "");
                Map<String, Object> resultMap = new HashMap<>(2);
                resultMap.put("result", "success");
                resultMap.put("data", dataMap);
                if (!TextUtils.isEmpty(callback)) {
                    loadJsMethod(callback, resultMap);
                }
            }
        });
        pickerView.show();
    }

    /**
     * Returns the default when the key is absent or maps to null. The cast is unchecked, so a
     * wrong type shows up only where the value is used; the callers above avoid that by asking for
     * Object.
     */
    private <T> T getOption(Map<String, Object> params, String key, T defValue) {
        Object object = params.get(key);
        if (object == null) {
            return defValue;
        }
        T ret = (T) object;
        return ret;
    }

    private String getTime(Date date) {
        // A new formatter is made on every call because SimpleDateFormat keeps internal state and
        // is not safe to share between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Missing path or params calls onFail with an empty string. Otherwise onSuccess gets the
     * encrypted data as a JSON string, or an empty string when no map comes back; each callback is
     * skipped when its name is empty.
     */
    private void encrypt(String path, String params, String onSuccess, String onFail) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(params)) {
            if (!TextUtils.isEmpty(onFail)) {
                loadJsMethod(onFail, "");
            }
            return;
        }
        Map<String, Object> map = WXEncryptUtils.getEncryptData(JSON.parseObject(path), JSON.parseObject(params), true);
        String resultStr = "";
        if (map != null) {
            resultStr = JsonUtils.toJSONString(map);
        }
        if (!TextUtils.isEmpty(onSuccess)) {
            loadJsMethod(onSuccess, resultStr);
        }
    }

    /**
     * eventName and message are read through String.valueOf; the event is logged only when
     * eventName is present, and the message may be null.
     */
    private void logAgent(Map<String, Object> params) {
        String eventId = null;
        String message = null;
        if (params == null || params.size() == 0) {
            return;
        }
        if (params.containsKey("eventName")) {
            eventId = String.valueOf(params.get("eventName"));
        }

        if (params.containsKey("message")) {
            message = String.valueOf(params.get("message"));
        }
        if (!TextUtils.isEmpty(eventId)) {
            LogAgent.logEvent(mContext, eventId, message);
        }
    }

    private void getContract() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        mContext.startActivityForResult(intent, 17);
    }

    /**
     * Strings are sent as they are and any other value is turned into JSON first; a null value
     * becomes an empty argument.
     */
    private void loadJsMethod(final String native2JsMethod, Object params) {
        String paramsStr = "";
        if (params != null) {
            if (params instanceof String) {
                paramsStr = (String) params;
            } else {
                paramsStr = JsonUtils.toJSONString(params);
            }
        }
        loadUrl(native2JsMethod, paramsStr);
    }

    /**
     * Runs on the UI thread because WebView.loadUrl must be called there; when the WebView is
     * gone, the reply is dropped.
     */
    void loadUrl(final String native2JsMethod, final String paramsStr) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // escape the argument so it stays inside the single-quoted JS string literal
                String safeParams = paramsStr == null ? null : paramsStr.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Wraps the escaped text in single quotes as the one argument of the named
                // function. Backslashes are doubled before quotes are escaped; the other order
                // would double the backslash just added in front of each quote. Example: callback
                // cb with text it's becomes cb('it\'s').
                String method = "" + native2JsMethod + "('" + safeParams + "')";
                webView.loadUrl(method);
            }
        });
    }

    /**
     * Steps back in the WebView's history when it has any, and otherwise closes the activity.
     */
    protected void onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            mContext.finish();
        }
    }

    /**
     * 降级拨号
     */
    private void downgradeCall(final Context context, final String phone) {
        // On Android 6.0 and later, PhoneUtils.callPhone handles the call; older versions place
        // the call directly and add a fallback below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PhoneUtils.callPhone(context, phone);
        } else {
            try {
                PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_CALL);
                // The fallback runs one second after the direct call attempt; any exception thrown
                // while calling or scheduling is swallowed, so the page is never told of a
                // failure.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Takes the first entry of the alive-activity list; if it is a
                        // BaseActivity, the dialer is opened with ACTION_DIAL and the same number.
                        Activity activityTop = (Activity) ActivityStack.getInstance().getAllAliveActivities().get(0);
                        if (activityTop instanceof BaseActivity) {
                            PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_DIAL);
                        }
                    }
                }, 1000);
            } catch (Exception e) {
            }

        }
    }
}
