/*
 * Runs a web page inside the Weex no-title web container and gives it a JavaScript bridge, named
 * "selraro", through which the page asks for native work. onCreate first adds the rider's session
 * fields to the WebView user agent and then registers JavaScriptObject. Each page call arrives as
 * one JSON string in weexCallHandler, which parses it into WeexCallHandler and branches on its
 * name. Results go back through loadJsMethod and loadUrl, which load a "javascript:" URL that
 * calls the callback name the page supplied, with one quoted string argument. The fields
 * shareBoard, picVerifyCodeDialog, method and logoutExcutor keep state from one bridge call to the
 * next.
 */
package com.weldaro.rider.weex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNontitleWebActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.config.WeexPageRouter;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.LimitNumberDialog;
import com.weldaro.rider.dialog.PicVerifyCodeDialog;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.model.LimitNumberInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.share.ShareBoard;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.extend.module.WXCommonModule;
import com.weldaro.rider.weex.model.WeexCallHandler;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.taobao.weex.bridge.JSCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Web container that adds the rider-specific bridge on top of WeexNontitleWebActivity and reuses
 * its webView field and its dialog, toast and alert helpers.
 */
public class WeexNontitleActivity extends WeexNontitleWebActivity {
    private String navBarMethod;
    /**
     * Reused only while it is on screen: the "nativeShare" branch builds a new board whenever this
     * is null or the previous board is hidden.
     */
    private ShareBoard shareBoard;
    /**
     * Shared by the "show", "refresh" and "dismissDialog" branches; "show" replaces it, and the
     * other two act on whichever instance is current.
     */
    private PicVerifyCodeDialog picVerifyCodeDialog;
    /**
     * Callback name kept from the last "show" call that had a non-empty onSuccess. The captcha
     * dialog's click listeners read it later, after the bridge call that set it has returned.
     */
    private String method = null;
    /**
     * Built once, on the first "logout" bridge call, and reused after that, so the RPC callbacks
     * are set up only one time.
     */
    private RpcExcutor<SuccessResult> logoutExcutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setUserAgent and addJavaScript both dereference webView right after this, so webView
        // must already be in place once super.onCreate returns.
        super.onCreate(savedInstanceState);
        setUserAgent();
        addJavaScript();

    }

    /**
     * Keeps the WebView's own user agent and appends rider tokens to it. An example result is
     * "<original> SELRARO RiderAPP/<version> NetType/<type> RiderId/<id> Token/<token>
     * CityId/<city> RiderName/<name>". The rider name is URL-encoded so that spaces and non-ASCII
     * text fit in a header value; "Li Wei" becomes "Li+Wei". If the name is empty, or encoding
     * fails, the RiderName token is left blank.
     */
    private void setUserAgent() {
        String originalUserAgent = webView.getSettings().getUserAgentString();
        String riderName = "";
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The format arguments fill the six %s slots in order: app version, network type, rider
        // id, token, city id and the encoded name.
        String userAgent = String.format(originalUserAgent + " SELRARO " +
                        "RiderAPP/%s " +
                        "NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                PhoneUtils.getAppVersion(this),
                NetworkUtils.getCurrentNetworkType(this),
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getToken(),
                DwdRiderApplication.getInstance().getCityId(),
                riderName);
        webView.getSettings().setUserAgentString(userAgent);
    }

    private void addJavaScript() {
        // The page reaches the bridge as the global object "selraro", for example
        // selraro.weexCallHandler(json). Only methods marked @JavascriptInterface are visible to
        // it.
        webView.addJavascriptInterface(new JavaScriptObject(this), "selraro");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including the first one right after onCreate, so
        // the page's Hybrid.viewappear can refresh its view.
        super.onResume();
        //异常处理
        try {
            // The catch keeps a failing script load from stopping onResume, for example when
            // webView is not available.
            webView.loadUrl("javascript:Hybrid.viewappear()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each entry into a String-valued map by casting the value. A value that is not a
     * String, such as the JSON number 3, throws ClassCastException, and the catch absorbs it. A
     * null eventId or null map skips the whole body.
     */
    private void umengEventValue(String eventId, Map<String, Object> paramsx, int eventValue) {
        if (null != eventId && null != paramsx) {
            try {
                Map<String, String> paramsStr = new HashMap<>();
                for (Map.Entry<String, Object> s : paramsx.entrySet()) {
                    paramsStr.put(s.getKey(), (String) s.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Fills the stored "riderPermanentSignUrl" template with taskId through String.format. A
     * template ending in "/sign/%s" and taskId "88" give ".../sign/88". The template needs one %s
     * for the id to appear.
     */
    public void toShopTaskDetail(String taskId) {
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UrlShared supplies the template under this key, so the template decides where the id is
        // placed.
        String url = String.format(UrlShared.getString(this, "riderPermanentSignUrl"), taskId);
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    private void flashLog(String eventId, String msg) {
        LogAgent.logMilaVanOrder(eventId, msg);
    }

    private void toMilaVanHistoryOrder(String orderType) {
        // orderType is appended as given, without URL encoding, after "?orderType="; the stored
        // URL is expected to have no query string of its own.
        String url = UrlShared.getString(this, "milaVanHistoryOrderUrl") + "?orderType=" + orderType;
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    private void toMilaVanScan(String platformName,
                               String platformId,
                               String preparedOrderNum,
                               String transporterId,
                               String channel,
                               String transporterType,
                               String orderType,
                               String shopId) {
        // Copies the page's scan arguments one by one into ExpressCaptureBundle, and
        // ExpressCaptureActivity.jump carries them into the capture screen.
        ExpressCaptureBundle bundle = new ExpressCaptureBundle();
        bundle.platformName = platformName;
        bundle.platformId = platformId;
        bundle.preparedOrderNum = preparedOrderNum;
        bundle.transporterId = transporterId;
        bundle.transporterType = transporterType;
        bundle.channel = channel;
        bundle.orderType = orderType;
        bundle.shopId = shopId;
        ExpressCaptureActivity.jump(this, bundle);
    }

    private void toShopTask() {
        Intent intent = new Intent(this, WebviewActivity_.class);
        // Adds "/express" to the stored task URL and uses WEBVIEW_TYPE 10063, the same type that
        // toNotifyCenter sends for routerType 4.
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(this, "riderPermanentTaskUrl") + "/express");
        intent.putExtra("WEBVIEW_TYPE", 10063);
        startActivity(intent);
    }

    private void toMilaVanScanSearch(String channel, String scanTitle, String tabName, String orderType) {
        Intent intent = new Intent(this, HemaCaptureActivity.class);
        // type_number 3 selects this search-style scan, while the "toScanCode" bridge branch opens
        // the same activity with 0. The channel, title, tab and orderType extras go along with it.
        intent.putExtra("type_number", 3);
        intent.putExtra("channel_event", channel);
        intent.putExtra("scan_title", scanTitle);
        intent.putExtra("tab_name", tabName);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    /**
     * Reads optional "url", "notifyid", "title" and "routerType" entries; a missing key leaves
     * null, or 0 for routerType. routerType then chooses the WebviewActivity_ extras.
     */
    public void toNotifyCenter(HashMap<String, Object> arg) {
        String url = null;
        if (arg.containsKey("url")) {
            url = (String) arg.get("url");
        }

        String notifyId = null;
        if (arg.containsKey("notifyid")) {
            notifyId = (String) arg.get("notifyid");
        }

        String title = null;
        if (arg.containsKey("title")) {
            title = (String) arg.get("title");
        }

        int routerType = 0;
        if (arg.containsKey("routerType")) {
            // The cast unboxes an Integer. The bridge branch puts an int field here, which
            // autoboxes to Integer; a value of any other boxed type would throw
            // ClassCastException.
            routerType = (int) arg.get("routerType");
        }
        Intent intent = new Intent(this, WebviewActivity_.class);
        // Only 0, 3, 4, 5 and 6 add extras. Any other value, such as 2, opens the URL with no
        // WEBVIEW_TYPE. For example, routerType 5 sets the title and right-hand text from string
        // resources and type 10012.
        switch (routerType) {
            case 6:
                intent.putExtra("WEBVIEW_TYPE", 10044);
                break;
            case 5:
                intent.putExtra("WEBVIEW_TITLENAME_URL", getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", getResources().getString(R.string.has_to_invite_history));
                intent.putExtra("WEBVIEW_TYPE", 10012);
                break;
            case 4:
                intent.putExtra("WEBVIEW_TYPE", 10063);
                break;
            case 3:
                intent.putExtra("WEBVIEW_TYPE", 10059);
                break;
            // The default routerType 0 is the notification case: it carries the page title and the
            // notification id along with type 10016.
            case 0:
                intent.putExtra("WEBVIEW_TITLENAME_URL", title);
                intent.putExtra("WEBVIEW_TYPE", 10016);
                intent.putExtra("NOTIFICATION_ID", notifyId);
                break;

        }
        // The URL is set after the switch, so every routerType branch, including the unmatched
        // ones, gets it, even when it is null.
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    //调用h5方法
    private void loadJsMethod(String method, String result) {
        // Turns a null result into an empty string, so the page receives '' and not the text
        // 'null', which loadUrl would produce from a null param.
        if (result == null) {
            result = "";
        }
        loadUrl(method, result);
    }

    /**
     * Runs on the UI thread because WebView may only be driven from the main thread, while bridge
     * calls and RPC callbacks can arrive on other threads. h5Method is inserted unchanged, so it
     * must be a callable expression such as a global function name.
     */
    void loadUrl(final String h5Method, final String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the call when webView has been cleared by the time the posted Runnable
                // runs.
                if (webView == null) {
                    return;
                }
                // 转义参数，使其在单引号字符串内保持原样
                String escapedParam = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // With h5Method "cb" and param {"x":1}, the URL becomes javascript:cb('{"x":1}'),
                // so the page always gets one string argument, never a parsed object.
                String url = "javascript:" + h5Method + "('" + escapedParam + "')";
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Builds "token=<token>&userId=<riderId>&userType=<1 or 2>" and Base64-encodes its bytes.
     * userType 1 gives "1" and any other value gives "2"; riderId "42" and token "abc" encode
     * "token=abc&userId=42&userType=1". The bytes come from getBytes with the platform default
     * charset.
     */
    private String getAuthorization(int userType, String riderId, String token) {
        String Authorization = String.format("token=%s&userId=%s&userType=%s", token,
                riderId, userType == 1 ? "1" : "2");
        return Base64.encode(Authorization.getBytes());
    }

    public void registerMessageOnly(final String eventId, final String method) {
        // The listener is keyed by eventId together with this page's getWeexEventId, so
        // unregisterMessage can remove this page's listener alone. Only invokeAndKeepAlive
        // forwards anything.
        WeexH5NotifyModule.getInstance().registerMessage(eventId, getWeexEventId(), new JSCallback() {
            @Override
            public void invoke(Object o) {

            }

            @Override
            public void invokeAndKeepAlive(Object o) {
                // Wraps the payload as {"data": o} before it is serialized. registerMessage, by
                // contrast, forwards o.toString() as it is.
                Map<String, Object> m = new HashMap<>();
                m.put("data", o);
                String data = JsonUtils.toJSONString(m);
                loadJsMethod(method, data);
            }
        });
    }

    //event-bus
    public void registerMessage(final String eventId, final String method) {
        // The same registration as registerMessageOnly, reached from the "registerMessage" bridge
        // branch with params.name as the event and onSuccess as the page callback.
        WeexH5NotifyModule.getInstance().registerMessage(eventId, getWeexEventId(), new JSCallback() {
            @Override
            public void invoke(Object o) {

            }

            @Override
            public void invokeAndKeepAlive(Object o) {
                // The raw toString of the payload becomes the callback argument; a String payload
                // such as "ok" arrives as 'ok'.
                String data = o.toString();
                loadJsMethod(method, data);
            }
        });
    }

    public void unregisterMessage(String eventId) {
        // Removes only the listener registered under this page's Weex event id.
        // unregisterMessageAll below removes every listener for eventId.
        WeexH5NotifyModule.getInstance().unregisterMessage(eventId, getWeexEventId());
    }

    public void unregisterMessageAll(String eventId) {
        WeexH5NotifyModule.getInstance().unregisterMessageAll(eventId);
    }

    public void postMessage(String eventId, String data) {
        // Hands data to WeexH5NotifyModule under eventId, and the module decides which registered
        // listeners receive it.
        WeexH5NotifyModule.getInstance().postMessage(eventId, data);
    }

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    private void downgradeCall(final Context context, final String phone) {
        // On API 23 and above, the call goes through PhoneUtils.callPhone. Older versions first
        // try ACTION_CALL directly. After 1000 ms, if the first entry of ActivityStack's alive
        // list is a BaseActivity, the dialer is opened with ACTION_DIAL as a second attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PhoneUtils.callPhone(context, phone);
        } else {
            try {
                PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_CALL);
                // new Handler() binds to the calling thread's Looper, and the delayed check runs
                // on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityStack.getInstance().getAllAliveActivities().get(0);
                        if (activity instanceof BaseActivity) {
                            PhoneUtils.callPhoneAction(context, phone, Intent.ACTION_DIAL);
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takePhoto(String channel, String orderId, String orderType, String platformId, String pickType) {


    }


    private void previewPhoto(String channel, String orderId, String dataUrl, String orderType, String platformId, String pickType, String canTake) {


    }

    /**
     * Inner, non-static bridge object: its branches use the activity's fields and methods directly
     * through WeexNontitleActivity.this.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;

        }

        /**
         * synchronized makes calls into the same instance run one at a time. Work handed to
         * runOnUiThread still runs later, after the lock is released. The page must send JSON that
         * fastjson maps onto WeexCallHandler's name, params and onSuccess. Most branches read
         * params without a null check, so those calls need a params object. A name that matches no
         * branch does nothing.
         */
        @JavascriptInterface
        public synchronized void weexCallHandler(String data) {
            if (TextUtils.isEmpty(data))
                return;
            WeexCallHandler weexCallInfo = JSON.parseObject(data, WeexCallHandler.class);
            if (weexCallInfo == null)
                return;
            // Closing goes through onBack on the UI thread, so the container's own back handling
            // decides how the page ends.
            if (TextUtils.equals(weexCallInfo.name, "close")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBack();
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "requestUrl")) {
                // Runs when either path or params is non-empty. WXCommonModule.requestUrl is
                // called directly on the bridge thread, and its String result is passed back
                // through onSuccess.
                if (!TextUtils.isEmpty(weexCallInfo.params.path) || !TextUtils.isEmpty(weexCallInfo.params.params)) {
                    String result = WXCommonModule.requestUrl(JSON.parseObject(weexCallInfo.params.path), JSON.parseObject(weexCallInfo.params.params));
                    loadJsMethod(weexCallInfo.onSuccess, result);
                }
            } else if (TextUtils.equals(weexCallInfo.name, "getStsUrl")) {
                // Returns {"url": STS endpoint, "authorization": getAuthorization(1, ...)}. Rider
                // type 1 is hard-coded here, so userType is always "1" in this token.
                Map<String, String> result = new HashMap<>();
                result.put("url", OssUploadClient.getStsUrl());
                result.put("authorization", getAuthorization(1, DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken()));
                loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(result));
            } else if (TextUtils.equals(weexCallInfo.name, "gotoStationAddress")) {
                String url;
                // lat and lng are concatenated as they arrive into the relative Weex path, for
                // example "feedback/SelectAddressView.js?lat=30.1&lng=120.2".
                url = "feedback/SelectAddressView.js?lat=" + weexCallInfo.params.lat + "&lng=" + weexCallInfo.params.lng;

                FlashWeexManager.getInstance().startActivityFromWeex(WeexNontitleActivity.this, url);
            } else if (TextUtils.equals(weexCallInfo.name, "umengEventTag")) {


            } else if (TextUtils.equals(weexCallInfo.name, "getH5ApiInfo")) {
                // Builds the same tokens as setUserAgent, but without the WebView's original user
                // agent in front of them.
                String riderName = "";
                if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
                    try {
                        riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String userAgent = String.format("SELRARO " +
                                "RiderAPP/%s " +
                                "NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                        PhoneUtils.getAppVersion(WeexNontitleActivity.this),
                        NetworkUtils.getCurrentNetworkType(WeexNontitleActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(),
                        DwdRiderApplication.getInstance().getToken(),
                        DwdRiderApplication.getInstance().getCityId(), riderName);
                Map<String, String> result = new HashMap<>();
                result.put("userAgent", userAgent);
                String urlFlag = weexCallInfo.params.urlFlag;
                // params.urlFlag is used as a UrlShared key. The URL found is URL-encoded before
                // it is returned, so "a/b?c=1" becomes "a%2Fb%3Fc%3D1". An empty lookup leaves
                // "url" out of the result.
                String url = UrlShared.getString(WeexNontitleActivity.this, urlFlag);
                try {
                    if (!TextUtils.isEmpty(url)) {
                        result.put("url", URLEncoder.encode(url, "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(result));
            } else if (TextUtils.equals(weexCallInfo.name, "registerMessageOnly")) {
            } else if (TextUtils.equals(weexCallInfo.name, "gotoBatchDetails")) {
                // Hides any open navigation-bar popup before moving to the batch list page, so
                // that popup does not stay above the new page.
                WeexNavBar.hidePopupWindowtotal();
                String url;
                url = "heMa/HemaBatchListView.js?batchNumber=" + weexCallInfo.params.batchId;
                FlashWeexManager.getInstance().startActivityFromWeex(WeexNontitleActivity.this, url);
            } else if (TextUtils.equals(weexCallInfo.name, "gotoFullScreen")) {
                String url;
                url = "heMa/HemaFullScreenView.js?batchNumber=" + weexCallInfo.params.batchId;
                FlashWeexManager.getInstance().startActivityFromWeex(WeexNontitleActivity.this, url);
            } else if (TextUtils.equals(weexCallInfo.name, "gotoGoodsDetails")) {

            } else if (TextUtils.equals(weexCallInfo.name, "registerMessage")) {
                //eventbus register
                registerMessage(weexCallInfo.params.name, weexCallInfo.onSuccess);
            } else if (TextUtils.equals(weexCallInfo.name, "unregisterMessage")) {
                //eventbus unregister
                unregisterMessage(weexCallInfo.params.name);
            } else if (TextUtils.equals(weexCallInfo.name, "unregisterMessageAll")) {
                unregisterMessageAll(weexCallInfo.params.name);
            } else if (TextUtils.equals(weexCallInfo.name, "postMessage")) {
                postMessage(weexCallInfo.params.name, weexCallInfo.params.data);
            } else if (TextUtils.equals(weexCallInfo.name, "getScreenshots")) {
                //截图
                float marginTop = (float) (weexCallInfo.params.marginTop * 2 * DwdRiderApplication.screenWidth / 750.0 + 10);
                final String screenshot = weexCallInfo.onSuccess;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        // The drawing cache gives a Bitmap of what the WebView currently shows.
                        // The crop starts marginTop pixels down and runs to the bottom, so
                        // marginTop must stay below the view height or createBitmap throws.
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        Matrix matrix = new Matrix();
                        // Scales by 0.3 to keep the Base64 small. A 1080×1920 view with a
                        // 136-pixel top margin gives roughly a 324×535 image.
                        matrix.postScale(0.3f, 0.3f);
                        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache(), 0, (int) marginTop,
                                webView.getWidth(), webView.getHeight() - (int) marginTop, matrix, true);
                        if (bitmap != null) {
                            Map<String, String> result = new HashMap<>();
                            // The image goes back Base64-encoded under "pic", and the callback
                            // name was captured in screenshot before the work was posted.
                            result.put("pic", BitmapUtil.bitmapToBase64(bitmap));
                            loadJsMethod(screenshot, JsonUtils.toJSONString(result));
                        }
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "nativeShare")) {
                //分享
                final CallHandlerInfo.ParamsBean paramsBean = new CallHandlerInfo.ParamsBean();
                // Without params there is nothing to share, so the call ends before any UI work is
                // posted.
                if (weexCallInfo.params == null)
                    return;
                paramsBean.type = weexCallInfo.params.type;
                paramsBean.dataUrl = weexCallInfo.params.dataUrl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The condition comes down to "null or not showing", so a board already on
                        // screen is never stacked with a second one. Share way 2 is set before the
                        // values and show.
                        if (shareBoard == null || (shareBoard != null
                                && !shareBoard.isShowing())) {
                            shareBoard = new ShareBoard(WeexNontitleActivity.this);
                            shareBoard.setShareWay(2);
                            shareBoard.setShareValue(paramsBean);
                            shareBoard.show();
                        }
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "openNativeMessage")) {
            } else if (TextUtils.equals(weexCallInfo.name, "riderInfo")) {
                //骑手信息
                Map<String, Object> riderInfo = new HashMap<>();
                // Sends rider profile, location and insurance fields as
                // {"result":"success","data":{...}} to the page's callback.
                riderInfo.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                riderInfo.put("riderName", DwdRiderApplication.getInstance().getRiderName());
                riderInfo.put("riderStatus", DwdRiderApplication.getInstance().getRiderStatus());
                riderInfo.put("riderPhone", DwdRiderApplication.getInstance().getMobile());
                riderInfo.put("riderTypeInteg", DwdRiderApplication.getInstance().getRiderType());
                riderInfo.put("riderCard", DwdRiderApplication.getInstance().getIdentifyCard());
                riderInfo.put("lat", DwdRiderApplication.lat);
                riderInfo.put("lng", DwdRiderApplication.lng);
                riderInfo.put("insuranceFee", ShareStoreHelper.getFloat(WeexNontitleActivity.this, "INSURANCE_FEE"));
                int insuranceStatus = 0;
                // insuranceStatus is 1 only while the per-rider flag
                // "BUY_INSURANCE_TIPS_<riderId>" is true. The "setInsuranceStatus" branch sets it
                // to false, so later calls report 0.
                if (ShareStoreHelper.getBoolean(WeexNontitleActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId())) {
                    insuranceStatus = 1;
                }
                riderInfo.put("insuranceStatus", insuranceStatus);
                Map<String, Object> result = new HashMap<>(2);
                result.put("result", "success");
                result.put("data", riderInfo);
                loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(result));
            } else if (TextUtils.equals(weexCallInfo.name, "bindAlipaySuccess")) {
                //绑定支付宝成功
                setResult(RESULT_OK);
            } else if (TextUtils.equals(weexCallInfo.name, "bindBankSuccess")) {
                //绑定银行卡成功
                setResult(RESULT_OK);
            } else if (TextUtils.equals(weexCallInfo.name, "toastWithImage")) {
                CNLog.d("toastWithImage web");
                // The page's message is shown through the parent's image toast; the second
                // argument is passed as 0.
                toastWithImage(weexCallInfo.params.msg, 0);
            } else if (TextUtils.equals(weexCallInfo.name, "deviceInfo")) {
                // Returns the IMEI and phone version as
                // {"result":"success","data":{"imei":...,"phoneVersion":...}}, and only when the
                // page supplied a callback name.
                String deviceImei = PhoneUtils.getImei(WeexNontitleActivity.this);
                String phoneVersion = PhoneUtils.getPhoneVersion(WeexNontitleActivity.this);
                Map<String, Object> result = new HashMap<>();
                result.put("imei", deviceImei);
                result.put("phoneVersion", phoneVersion);
                Map<String, Object> param = new HashMap<>(2);
                param.put("result", "success");
                param.put("data", result);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "dismissDialog")) {
                //关闭验证码弹窗
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the captcha dialog only when one exists and is showing; otherwise
                        // the call has no effect.
                        if (picVerifyCodeDialog != null
                                && picVerifyCodeDialog.isShowing()) {
                            picVerifyCodeDialog.dismiss();
                        }
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "refresh")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads a new captcha from params.message into the current dialog, clears
                        // the typed code and updates the confirm button. Nothing happens if "show"
                        // never ran.
                        if (picVerifyCodeDialog != null) {
                            picVerifyCodeDialog.refreshImageCaptcha(weexCallInfo.params.message);
                            picVerifyCodeDialog.clearEditText();
                            picVerifyCodeDialog.updateSureButtonStatus();
                        }
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "show")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty onSuccess keeps the callback name from an earlier "show", so
                        // the dialog's clicks still reach that older callback.
                        if (!TextUtils.isEmpty(weexCallInfo.onSuccess)) {
                            method = weexCallInfo.onSuccess;
                        }
                        // Dismisses any dialog already showing before it is replaced, so only one
                        // captcha dialog is ever on screen.
                        if (picVerifyCodeDialog != null && picVerifyCodeDialog.isShowing()) {
                            picVerifyCodeDialog.dismiss();
                        }
                        picVerifyCodeDialog = new PicVerifyCodeDialog(WeexNontitleActivity.this, weexCallInfo.params.message);
                        picVerifyCodeDialog.setCanceledOnTouchOutside(false);
                        picVerifyCodeDialog.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {
                            @Override
                            public void onSureButtonClick() {
                                Map<String, Object> result = new HashMap<>();
                                // Confirm sends {"result":"confirm","data":{"verifyCode":"<typed
                                // text>"}} to the stored callback.
                                result.put("verifyCode", picVerifyCodeDialog.getPicVerifyCodeString());

                                Map<String, Object> param = new HashMap<>(2);
                                param.put("result", "confirm");
                                param.put("data", result);
                                if (method != null && method.length() != 0) {
                                    loadJsMethod(method, JsonUtils.toJSONString(param));
                                }
                            }

                            @Override
                            public void onImageClick() {
                                // Tapping the image sends {"result":"refresh"}. The page can then
                                // answer with a "refresh" bridge call that carries the new
                                // captcha.
                                Map<String, Object> param = new HashMap<>(2);
                                param.put("result", "refresh");
                                if (method != null && method.length() != 0) {
                                    loadJsMethod(method, JsonUtils.toJSONString(param));
                                }
                            }

                        });
                        picVerifyCodeDialog.show();
                        picVerifyCodeDialog.updateSureButtonStatus();
                        // Owner is set after show; touching outside the dialog was disabled above,
                        // so it closes through dismiss or replacement.
                        picVerifyCodeDialog.setOwnerActivity(WeexNontitleActivity.this);
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "alert")) {
                // 展示alert
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback receives the plain strings 'confirm' or 'cancel', not a
                        // JSON object. params.touchOutsideCancel decides whether tapping outside
                        // can close the alert.
                        alert(weexCallInfo.params.title, weexCallInfo.params.msg, weexCallInfo.params.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确认
                                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                                    loadJsMethod(weexCallInfo.onSuccess, "confirm");
                                }
                            }

                        }, weexCallInfo.params.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { //取消
                                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                                    loadJsMethod(weexCallInfo.onSuccess, "cancel");
                                }
                            }
                        }, weexCallInfo.params.touchOutsideCancel);
                    }
                });

            } else if (TextUtils.equals(weexCallInfo.name, "requestCommonUrl")) {
                //requestUrl
                Map models = JSON.parseObject(weexCallInfo.params.params);
                JSONObject paramsx = JSON.parseObject(weexCallInfo.params.parameter);
                // The URL is built only when the params JSON has at least one entry.
                // WXCommonModule.getParams combines it with parameter and UrlConfig.IP, and an
                // empty result ends the call with no callback.
                if (models != null && models.size() > 0) {
                    String url = WXCommonModule.getParams(models, paramsx, UrlConfig.IP);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Map<String, Object> result = new HashMap<>();
                    result.put("url", url);
                    Map<String, Object> param = new HashMap<>(2);
                    param.put("result", "success");
                    param.put("data", result);

                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "setLogout")) {
                //logOut 退出登录
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the login flag, broadcasts the action that stops the launcher and
                        // stops LocationService. This makes no server call and leaves this page
                        // open, unlike the "logout" branch.
                        ShareStoreHelper.putBoolean(WeexNontitleActivity.this, "ALREADY_LOGIN", false);
                        Intent finishLocation = new Intent();
                        finishLocation.setAction("com.weldaro.rider.stop.laucher.action");
                        WeexNontitleActivity.this.sendBroadcast(finishLocation);
                        stopService(new Intent(WeexNontitleActivity.this, LocationService.class));
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "setClickOrderPatternStatus")) {
                //记录已点击订单模式
                ShareStoreHelper.putBoolean(WeexNontitleActivity.this, "order_pattern_learn", true);
            } else if (TextUtils.equals(weexCallInfo.name, "getClickOrderPatternStatus")) {
                //获取是否点击了订单模式
                Map<String, Object> isClick = new HashMap<>();
                isClick.put("clickOrderPatternStatus", ShareStoreHelper.getBoolean(WeexNontitleActivity.this, "order_pattern_learn"));
                Map<String, Object> param = new HashMap<>(2);
                param.put("result", "success");
                param.put("data", isClick);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "popOrderNumberDialog")) {
                //设置限量弹窗
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // limitinfo must be a JSON object with a nested "limitNumberInfo" object,
                        // which is converted into LimitNumberInfo for the dialog.
                        JSONObject jsonObject = JSON.parseObject(weexCallInfo.params.limitinfo);
                        LimitNumberInfo limitNumberInfo = JSON.toJavaObject((JSON) jsonObject.get("limitNumberInfo"), LimitNumberInfo.class);
                        LimitNumberDialog limitNumberDialogFloatMenu = new LimitNumberDialog(WeexNontitleActivity.this, limitNumberInfo);
                        limitNumberDialogFloatMenu.setOwnerActivity(WeexNontitleActivity.this);
                        limitNumberDialogFloatMenu.setCellingResult(new LimitNumberDialog.OnLimitNumberListener() {
                            @Override
                            public void onLimitNumberModified(int type) {
                                Map<String, Object> limitMap = new HashMap<>();
                                limitMap.put("limitNumber", type);
                                Map<String, Object> param = new HashMap<>(2);
                                param.put("result", "success");
                                param.put("data", limitMap);
                                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                                }
                            }

                        });
                        // Showing a dialog for a finishing activity would fail because its window
                        // is going away, so the dialog is only shown while this activity is alive.
                        if (!WeexNontitleActivity.this.isFinishing()) {
                            limitNumberDialogFloatMenu.show();
                        }
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "setOrderSettingRiderinfo")) {
                // 订单设置中，给js传过来的riderinfo赋值
                Map<String, Object> riderInfo = JSON.parseObject(weexCallInfo.params.riderinfo);
                if (riderInfo != null) {
                    DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(riderInfo.get("riderStatus")));
                    DwdRiderApplication.getInstance().setRiderName((String) riderInfo.get("riderName"));
                    DwdRiderApplication.getInstance().setIdentifyCard((String) riderInfo.get("identityCard"));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "getRemindState")) {
                //获取提醒引导的状态信息
                Map<String, Object> remindInfo = new HashMap<>();
                boolean state = false;
                boolean isSuccess = true;
                // Indexes 1 to 5 each read one notification switch. Index 3 returns
                // {"result":"success","data":{"state":...,"index":3}}, while index 9 returns
                // {"result":"fail"}.
                int index = weexCallInfo.params.index;
                switch (index) {
                    case 1:
                        state = DwdRiderApplication.getInstance().isGrabNotifyOpen();
                        break;
                    case 2:
                        state = DwdRiderApplication.getInstance().isOvertimeNotifyOpen();
                        break;
                    case 3:
                        state = DwdRiderApplication.getInstance().isBackgroundSwitchNotifyOpen();
                        break;
                    case 4:
                        state = DwdRiderApplication.getInstance().isVibrateNotifyOpen();
                        break;
                    case 5:
                        state = DwdRiderApplication.getInstance().isRobbillRemindOpen();
                        break;
                    default:
                        isSuccess = false;
                        break;
                }
                if (isSuccess) {
                    remindInfo.put("state", state);
                    remindInfo.put("index", index);
                    Map<String, Object> param = new HashMap<>(2);
                    param.put("result", "success");
                    param.put("data", remindInfo);
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                } else {
                    Map<String, Object> param = new HashMap<>(1);
                    param.put("result", "fail");
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));

                }


            } else if (TextUtils.equals(weexCallInfo.name, "setRemindState")) {
                //置提醒引导的状态信息
                int index = weexCallInfo.params.index;
                boolean state = weexCallInfo.params.state;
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

                    default:
                        break;
                }

            } else if (TextUtils.equals(weexCallInfo.name, "showBackgroundRemindGuide")) {
                //异步处理浮层
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The float layer appears only while the "guide_voice_setting" flag is
                        // false.
                        boolean isNotifyGuide = ShareStoreHelper.getBoolean(WeexNontitleActivity.this, "guide_voice_setting");
                        if (!isNotifyGuide) {
                            FloatLayerUtil.getInstance().showFloatLayer(WeexNontitleActivity.this, "guide_voice_setting");

                        }
                    }
                });


            } else if (TextUtils.equals(weexCallInfo.name, "login")) {
                //登录
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the login screen with isLogin true and finishes this page, so
                        // going back does not return here.
                        Intent intent = new Intent(WeexNontitleActivity.this, CNLoginActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        finish();
                    }
                });

            } else if (TextUtils.equals(weexCallInfo.name, "help")) {
                //help
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the stored "riderAccountWikiUrl" in WebviewActivity_, with the
                        // launch going through FlashWeexManager.
                        String helpUrl = UrlShared.getString(WeexNontitleActivity.this, "riderAccountWikiUrl");
                        Intent intent = new Intent(WeexNontitleActivity.this, WebviewActivity_.class);
                        intent.putExtra("WEBVIEW_URL", helpUrl);
                        FlashWeexManager.getInstance().startActivity(WeexNontitleActivity.this, intent);
                    }
                });

            } else if (TextUtils.equals(weexCallInfo.name, "accountDetailDesc")) {

            } else if (TextUtils.equals(weexCallInfo.name, "routerPush")) {
                //路由跳转
                if (TextUtils.isEmpty(weexCallInfo.params.params)) {
                    FlashWeexManager.getInstance().startActivityFromWeex(WeexNontitleActivity.this, weexCallInfo.params.name);
                } else {
                    JSONObject param = JSON.parseObject(weexCallInfo.params.params);
                    FlashWeexManager.getInstance().startActivityFromWeex(WeexNontitleActivity.this, WeexNav.makeUrl(param, weexCallInfo.params.name));
                }

            } else if (TextUtils.equals(weexCallInfo.name, "toScanCode")) {
                // 打开扫一扫
                Intent intent = new Intent(WeexNontitleActivity.this, HemaCaptureActivity.class);
                // type_number 0 opens the plain scanner mode, compared with 3 in
                // toMilaVanScanSearch.
                intent.putExtra("type_number", 0);
                WeexNontitleActivity.this.startActivity(intent);

            } else if (TextUtils.equals(weexCallInfo.name, "toMainView")) {
                // 向首页跳转（1：跳转到订单列表）
                if (weexCallInfo.params == null) {
                    return;
                }
                // type defaults to 1, so a non-numeric or null type, which makes Integer.valueOf
                // throw NumberFormatException, still opens the order list. "2" opens nothing.
                String type = weexCallInfo.params.type;
                int type_parse = 1;
                try {
                    type_parse = Integer.valueOf(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (type_parse == 1) {
                    // The launcher is asked to refresh and to show the order list through the
                    // "refresh" and "jump_action" extras.
                    Intent intent = new Intent(WeexNontitleActivity.this, LauncherActivity_.class);
                    intent.putExtra("refresh", true);
                    intent.putExtra("jump_action", "refresh_order_list");
                    WeexNontitleActivity.this.startActivity(intent);
                }

            } else if (TextUtils.equals(weexCallInfo.name, "toDeposit")) {
                //充值
                WeexPageRouter.nativeGoToDeposit();

            } else if (TextUtils.equals(weexCallInfo.name, "toRechargeRecord")) {
                //充值记录

            } else if (TextUtils.equals(weexCallInfo.name, "getAlipayRequestUrlCallback")) {
                // Builds the trade number "AS<riderId>-<cityId>-<yyyyMMddHHmmss>", for example
                // "AS42-7-" followed by fourteen timestamp digits. alipayRequestUrl is always
                // returned empty.
                String nowCurrent = DateUtil.getNowDate("yyyyMMddHHmmss");
                StringBuffer buffer = new StringBuffer();
                buffer.append("AS").append(DwdRiderApplication.getInstance().getRiderId()).append("-").append(DwdRiderApplication.getInstance().getCityId()).append("-")
                        .append(nowCurrent);
                Map<String, Object> alipay = new HashMap<>();
                alipay.put("alipayRequestUrl", "");
                alipay.put("alipayTradeNum", buffer.toString());
                Map<String, Object> param = new HashMap<>();
                param.put("result", "success");
                param.put("data", alipay);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "servePhoneCallback")) {
                //客服电话
                Map<String, Object> serveNum = new HashMap<>();
                // Returns the stored service number as
                // {"result":"success","data":{"servePhone":...}} when a callback name was given.
                serveNum.put("servePhone", DwdRiderApplication.getInstance().getServiceTel());
                Map<String, Object> param = new HashMap<>();
                param.put("result", "success");
                param.put("data", serveNum);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }

            } else if (TextUtils.equals(weexCallInfo.name, "getAppVersion")) {
                //app版本号
                Map<String, Object> version = new HashMap<>();
                // Returns the same version string that setUserAgent writes after "RiderAPP/".
                version.put("appVersion", PhoneUtils.getAppVersion(WeexNontitleActivity.this));
                Map<String, Object> param = new HashMap<>();
                param.put("result", "success");
                param.put("data", version);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "logout")) {
                //登出
                if (logoutExcutor == null) {
                    // The first "logout" call builds the executor, and later calls reuse it. The
                    // RPC runs only after the user confirms in the dialog below.
                    logoutExcutor = new RpcExcutor<SuccessResult>(WeexNontitleActivity.this) {
                        @Override
                        public Call<SuccessResult> excute(Object... params) {
                            // The upload client is torn down before the logout request is built,
                            // so it is cleared whatever the server answers.
                            OssUploadClient.getInstance().destroyClient();
                            return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdApplication.lat, DwdApplication.lng, DwdRiderApplication.getInstance().getImei());
                        }

                        @Override
                        public void onRpcFinish(SuccessResult result, Object... params) {
                            // After a successful logout: unbind the SDK user, open login with
                            // isLogin false, reset "train_status_request_time", stop the launcher
                            // and LocationService, then finish this page.
                            super.onRpcFinish(result, params);
                            MilavanSdkManager.getInstance().unbindUser();
                            Intent intent = new Intent(WeexNontitleActivity.this, CNLoginActivity.class);
                            intent.putExtra("isLogin", false);
                            WeexNontitleActivity.this.startActivity(intent);
                            ShareStoreHelper.putString(WeexNontitleActivity.this, "train_status_request_time", "");
                            Intent finishLocation = new Intent();
                            finishLocation.setAction("com.weldaro.rider.stop.laucher.action");
                            WeexNontitleActivity.this.sendBroadcast(finishLocation);
                            WeexNontitleActivity.this.stopService(new Intent(WeexNontitleActivity.this, LocationService.class));
                            WeexNontitleActivity.this.finish();
                        }

                        @Override
                        public void onRpcException(int status, String statusInfo, String debugInfo, Object... params) {
                            // Status 10013 shows statusInfo with a "去查看" button that opens the
                            // launcher's order list, plus a cancel button. Every other status
                            // shows statusInfo as a toast.
                            if (status == 10013) {
                                WeexNontitleActivity.this.customAlert(statusInfo, "去查看", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(WeexNontitleActivity.this, LauncherActivity_.class);
                                        intent.putExtra("jump_action", "refresh_order_list");
                                        intent.putExtra("refresh", true);
                                        WeexNontitleActivity.this.startActivity(intent);
                                        WeexNontitleActivity.this.dismissAlertDialog();
                                    }
                                }, WeexNontitleActivity.this.getString(R.string.cancel), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        WeexNontitleActivity.this.dismissAlertDialog();
                                    }
                                }, true);
                            } else {
                                WeexNontitleActivity.this.toast(statusInfo);
                            }

                        }
                    };
                    // The executor's progress dialog is turned off, since the confirmation dialog
                    // has already been shown.
                    logoutExcutor.setShowProgressDialog(false);
                }
                CustomDialog.showCustom(WeexNontitleActivity.this, getResources().getString(R.string.
                        dwd_logout), getResources().getString(R.string.dwd_ensure_logout), getString(R.string.cancel), getString(R.string.dwd_confirm)
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialog.close();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialog.close();
                                // Only the confirm button starts the RPC; cancel just closes the
                                // dialog.
                                logoutExcutor.start();
                            }
                        }, true);
            } else if (TextUtils.equals(weexCallInfo.name, "callPhonePeduncle")) {
                //拨打电话
                downgradeCall(WeexNontitleActivity.this, weexCallInfo.params.phoneNum);

            } else if (TextUtils.equals(weexCallInfo.name, "callPhone")) {
                //确认后拨打电话
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The alert shows the number itself as its message. Only the call button goes on
                // to downgradeCall, and it closes the alert first.
                customAlert(weexCallInfo.params.phoneNum, getString(R.string.call), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        downgradeCall(WeexNontitleActivity.this, weexCallInfo.params.phoneNum);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, true);
                    }
                });
            } else if (TextUtils.equals(weexCallInfo.name, "checkVersion")) {
                //版本更新


            } else if (TextUtils.equals(weexCallInfo.name, "remind")) {
                //订单、收益引导


            } else if (TextUtils.equals(weexCallInfo.name, "serveBook")) {
                //网点通讯录


            } else if (TextUtils.equals(weexCallInfo.name, "toAlipayRechargeView")) {
                //支付宝充值

                setResult(RESULT_OK);
                final Handler zfbHandler = new Handler() {
                    // Handles message 1 from the payment thread: the Result parsed from the raw
                    // string gives resultStatus, sent to the page as
                    // {"result":"success","data":{"statusCode":...}}.
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                com.weldaro.rider.util.alipay.Result result = new com.weldaro.rider.util.alipay.Result((String) msg.obj);
                                String resultInfo = result.resultStatus;
                                Map<String, Object> status = new HashMap<>();
                                status.put("statusCode", resultInfo + "");
                                Map<String, Object> param = new HashMap<>();

                                param.put("result", "success");
                                param.put("data", status);
                                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                                }
                            // case 1 has no break and falls into default, which only breaks, so
                            // the fall-through changes nothing.
                            default:
                                break;
                        }
                    }
                };
                // PayTask.pay blocks until payment ends, so it runs on its own thread; passing
                // true lets the SDK show its loading view. The result comes back through
                // zfbHandler.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(WeexNontitleActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(weexCallInfo.params.paramStr, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        zfbHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (TextUtils.equals(weexCallInfo.name, "getRequestPath")) {
                //获取统一网关接口地址
                String hulkHost = "https://gateway.example/";

                // Returns a fixed gateway host as requestUrl with an empty path.
                Map<String, Object> hulkPath = new HashMap<>();
                hulkPath.put("requestUrl", hulkHost);
                hulkPath.put("path", "");
                Map<String, Object> param = new HashMap<>();
                param.put("result", "success");
                param.put("data", hulkPath);
                if (weexCallInfo.onSuccess != null && weexCallInfo.onSuccess.length() != 0) {
                    loadJsMethod(weexCallInfo.onSuccess, JsonUtils.toJSONString(param));
                }
            } else if (TextUtils.equals(weexCallInfo.name, "toUnionPayWebView")) {
                //银联充值
                setResult(RESULT_OK);
                // Opens params.paymentUrl in WebviewActivity_ with the bank-recharge title and
                // WEBVIEW_TYPE 10049, after RESULT_OK has been set for the caller.
                Intent intentBankRecharge = new Intent(WeexNontitleActivity.this, WebviewActivity_.class);
                intentBankRecharge.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_recharge_bank));
                intentBankRecharge.putExtra("WEBVIEW_URL", weexCallInfo.params.paymentUrl);
                intentBankRecharge.putExtra("WEBVIEW_TYPE", 10049);
                startActivity(intentBankRecharge);
            } else if (TextUtils.equals(weexCallInfo.name, "gototakePhoto")) {
                // 打开拍照页
                Intent intent = new Intent(WeexNontitleActivity.this, WXTakePhotoActivity_.class);
                startActivity(intent);
            } else if (TextUtils.equals(weexCallInfo.name, "toastWithImageError")) {
                toastWithFailedImage(weexCallInfo.params.msg, 0);
            } else if (TextUtils.equals(weexCallInfo.name, "toNotifyCenter")) {
                // Requires params and a non-empty url. routerType is an int that autoboxes to
                // Integer, which matches the cast in toNotifyCenter.
                if (weexCallInfo.params == null || TextUtils.isEmpty(weexCallInfo.params.url))
                    return;
                HashMap<String, Object> arg = new HashMap<String, Object>();
                arg.put("url", weexCallInfo.params.url);
                arg.put("notifyid", weexCallInfo.params.notifyId);
                arg.put("title", weexCallInfo.params.title);
                arg.put("routerType", weexCallInfo.params.routerType);
                toNotifyCenter(arg);
            } else if (TextUtils.equals(weexCallInfo.name, "onlineService")) {
                OnlineServiceManager onlineService = new OnlineServiceManager(WeexNontitleActivity.this);
                onlineService.gotoOnlineService();

            } else if (TextUtils.equals(weexCallInfo.name, "toMilaVanScan")) {
                // platformId and transporterId are the two fields that must be present before the
                // capture screen opens; the other fields may be empty.
                if (TextUtils.isEmpty(weexCallInfo.params.platformId) || TextUtils.isEmpty(weexCallInfo.params.transporterId)) {
                    return;
                }
                toMilaVanScan(weexCallInfo.params.platformName,
                        weexCallInfo.params.platformId,
                        weexCallInfo.params.preparedOrderNum,
                        weexCallInfo.params.transporterId,
                        weexCallInfo.params.channel,
                        weexCallInfo.params.transporterType,
                        weexCallInfo.params.orderType,
                        weexCallInfo.params.shopId);
            } else if (TextUtils.equals(weexCallInfo.name, "toShopTask")) {
                toShopTask();
            } else if (TextUtils.equals(weexCallInfo.name, "toShopTaskDetail")) {
                // An empty taskId would leave the template's %s slot empty, so the call is
                // dropped.
                if (TextUtils.isEmpty(weexCallInfo.params.taskId))
                    return;
                toShopTaskDetail(weexCallInfo.params.taskId);
            } else if (TextUtils.equals(weexCallInfo.name, "toMilaVanScanSearch")) {
                // channel is the one required field; scanTitle, tabName and orderType pass through
                // even if empty.
                if (TextUtils.isEmpty(weexCallInfo.params.channel))
                    return;
                toMilaVanScanSearch(weexCallInfo.params.channel,
                        weexCallInfo.params.scanTitle,
                        weexCallInfo.params.tabName,
                        weexCallInfo.params.orderType);
            } else if (TextUtils.equals(weexCallInfo.name, "toMilaVanHistoryOrder")) {
                if (TextUtils.isEmpty(weexCallInfo.params.orderType))
                    return;
                toMilaVanHistoryOrder(weexCallInfo.params.orderType);
            } else if (TextUtils.equals(weexCallInfo.name, "flashLog")) {/*FlASH日志*/
                // Both eventName and msg must be present before they go to
                // LogAgent.logMilaVanOrder.
                if (TextUtils.isEmpty(weexCallInfo.params.eventName)
                        || TextUtils.isEmpty(weexCallInfo.params.msg))
                    return;
                flashLog(weexCallInfo.params.eventName, weexCallInfo.params.msg);
            } else if (TextUtils.equals(weexCallInfo.name, "setInsuranceStatus")) {
                // Sets the same per-rider flag that "riderInfo" reads, so insuranceStatus reports
                // 0 from then on.
                ShareStoreHelper.putBoolean(WeexNontitleActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
            } else if (TextUtils.equals(weexCallInfo.name, "umengEventValue")) {/*UMENG日志*/
                if (TextUtils.isEmpty(weexCallInfo.params.eventName)
                        || TextUtils.isEmpty(weexCallInfo.params.params))
                    return;

                // params.params is parsed into a JSONObject, which is a Map<String, Object>, so it
                // can be passed directly as umengEventValue's map.
                JSONObject paramsx = JSON.parseObject(weexCallInfo.params.params);
                umengEventValue(weexCallInfo.params.eventName, paramsx, weexCallInfo.params.eventNumber);

            } else if (TextUtils.equals(weexCallInfo.name, "takePhoto")) {/*拍照上传*/
                // channel must be non-empty before the photo arguments are passed on.
                if (TextUtils.isEmpty(weexCallInfo.params.channel))
                    return;
                takePhoto(weexCallInfo.params.channel,
                        weexCallInfo.params.orderId,
                        weexCallInfo.params.orderType,
                        weexCallInfo.params.platformId,
                        weexCallInfo.params.picType);
                /*查看图片*/
            } else if (TextUtils.equals(weexCallInfo.name, "previewPhoto")) {
                // As with "takePhoto", channel must be non-empty. previewPhoto also receives
                // dataUrl and canTakePhoto.
                if (TextUtils.isEmpty(weexCallInfo.params.channel))
                    return;
                previewPhoto(weexCallInfo.params.channel,
                        weexCallInfo.params.orderId,
                        weexCallInfo.params.dataUrl,
                        weexCallInfo.params.orderType,
                        weexCallInfo.params.platformId,
                        weexCallInfo.params.picType,
                        weexCallInfo.params.canTakePhoto);
            }

        }
    }
}
