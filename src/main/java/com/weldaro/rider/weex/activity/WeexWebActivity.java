/*
 * Hosts a web page in the inherited WebView and gives it one JavaScript bridge for asking the app
 * for data, screens, dialogs, payment and storage. The page calls weexCallHandler with a JSON
 * string that holds a handler name, a params object and the names of its own JavaScript callbacks.
 * A long chain of string comparisons matches the name and runs the native action for it. Replies
 * are built as JSON, usually shaped as result plus data, and go through loadJsMethod into loadUrl
 * on the UI thread. Bridge calls arrive off the main thread, so work that touches views is posted
 * with runOnUiThread, and the static count and instance fields follow live copies of the activity
 * from onCreate to onDestroy.
 */
package com.weldaro.rider.weex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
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
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexWebviewActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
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
import com.weldaro.rider.dialog.PicVerifyCodeDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.IdentityManager;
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
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.weldaro.rider.util.alipay.Result;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.extend.module.WXCommonModule;
import com.weldaro.rider.weex.extend.module.fetch.WXEncryptUtils;
import com.weldaro.rider.weex.model.WeexCallHandler;
import com.weldaro.rider.weex.model.WeexNavBarCallHandler;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.google.gson.Gson;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Extends the shared Weex web screen with this app's bridge handlers. webView and weexNavBar come
 * from the parent class, and this class first uses them after super.onCreate has returned.
 */
public class WeexWebActivity extends WeexWebviewActivity {
    /**
     * Number of instances created and not yet destroyed. onCreate adds one and onDestroy takes one
     * away, so two stacked pages give 2 and closing one of them leaves 1.
     */
    public static int count=0;
    /**
     * Set to the newest instance in onCreate and reset to null only when count reaches zero, so
     * closing one of several open pages leaves it unchanged.
     */
    public static WeexWebActivity instance;
    /**
     * Share sheet kept between requests so nativeShare can avoid opening a second sheet while one
     * is still on screen.
     */
    private ShareBoard shareBoard;
    /**
     * Image-captcha dialog shared by the show, refresh and dismissDialog handlers. show replaces
     * it, and the other two act on whatever instance is current, or do nothing before the first
     * show.
     */
    private PicVerifyCodeDialog picVerifyCodeDialog;
    /**
     * Logout RPC, built lazily on the first logout request and reused by later ones, so the
     * callbacks inside it are created once per activity.
     */
    private RpcExcutor<SuccessResult> logoutExcutor;
    /**
     * Callback name sent with navBarInitStyle, recorded each time the bar is initialised.
     */
    private String navBarMethod;
    /**
     * Page callback for captcha events. Only the first show request sets it, so later show calls
     * keep reporting to that first callback even if they name another one.
     */
    private String method = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls use webView, so they run only after super.onCreate has returned.
        setUserAgent();
        addJavaScript();

        // Paired with the decrement in onDestroy; instance always points at the most recently
        // created page.
        count++;
        instance = this;

    }


    /**
     * Registers the bridge object under the JavaScript name selraro, so page scripts reach the
     * handler as selraro.weexCallHandler(json). WeexHelper then injects its own scripts into the
     * same view.
     */
    private void addJavaScript() {
        webView.addJavascriptInterface(new JavaScriptObject(this), "selraro");
        WeexHelper.injectWebviewJavascript(this, webView);
    }
    /**
     * Bridge object exposed to the page. From API 17 on, script can call only methods marked with
     * JavascriptInterface, and weexCallHandler is the only such method here.
     */
    public class JavaScriptObject {
        /**
         * Context given at construction. The branches below reach the activity through
         * WeexWebActivity.this instead.
         */
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        /**
         * Entry point for every page request. The argument is parsed into WeexCallHandler: name
         * selects the branch, params carries the inputs, and onSuccess or onFail name the page
         * functions to call back. WebView runs bridge methods on its own background thread, which
         * is why branches that touch views or dialogs wrap their work in runOnUiThread.
         * synchronized keeps two calls on this bridge object from overlapping. A name that matches
         * no branch does nothing and sends no reply.
         */
        @JavascriptInterface
        public synchronized void weexCallHandler(final String callHandlerStr) {
            // Null or empty input is dropped before any parsing.
            if(TextUtils.isEmpty(callHandlerStr)){
                return;
            }
            final WeexCallHandler callHandler = JSON.parseObject (callHandlerStr,WeexCallHandler.class) ;
            // A null parse result ends the call without a reply.
            if(callHandler==null) return;

            // Closes through onBack on the UI thread rather than calling finish directly.
            if(TextUtils.equals(callHandler.name,"close")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        onBack();
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name,"requestUrl")){
                // Gives up without a callback when both path and params are empty. Otherwise the
                // response text from WXCommonModule.requestUrl goes to onSuccess unchanged, so its
                // shape is set by that module.
                if(TextUtils.isEmpty(callHandler.params.path) && TextUtils.isEmpty(callHandler.params.params))
                    return;
                String msg = WXCommonModule.requestUrl(JSON.parseObject (callHandler.params.path),JSON.parseObject (callHandler.params.params));
                loadJsMethod(callHandler.onSuccess,msg);
            }
            else if(TextUtils.equals(callHandler.name,"getStsUrl")){
                // Replies with the OSS STS address plus an authorization value from
                // getAuthorization, built with user type 1 and the current rider id and token.
                Map<String,Object> map = new HashMap<>();
                map.put("url",OssUploadClient.getStsUrl());
                map.put("authorization",WeexWebActivity.this.getAuthorization(1,
                        DwdRiderApplication.getInstance().getRiderId(),
                        DwdRiderApplication.getInstance().getToken()));
                loadJsMethod(callHandler.onSuccess,JsonUtils.toJSONString(map));
            }
            else if(TextUtils.equals(callHandler.name,"toLauncherView")){
                // Reopens the launcher on its grab-order page, then posts REFRESH_RIDER_INFO on
                // the EventBus. Neither step closes this page.
                Intent intent = new Intent(WeexWebActivity.this,LauncherActivity_.class);
                intent.putExtra("jump_to", "grab_order_page");
                WeexWebActivity.this.startActivity(intent);
                EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            }else if(TextUtils.equals(callHandler.name,"gotoStationAddress")){
                // Joins lat and lng from params into the route string handed to FlashWeexManager.
                String jumpParams =
                        "" + callHandler.params.lat +
                                "&lng=" + callHandler.params.lng;

                FlashWeexManager.getInstance().startActivityFromWeex(WeexWebActivity.this,jumpParams);

            }else if(TextUtils.equals(callHandler.name,"")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WeexWebActivity.this,WebviewActivity_.class);

                        int urlType = callHandler.params.urlType;
                        // urlType 5 also sets a title and right-button text from resources. 3, 4
                        // and 6 add only a numeric extra, and any other value adds nothing before
                        // the URL.
                        switch (urlType){
                            case 3:
                                intent.putExtra("", 10059);
                                break;
                            case 4:
                                intent.putExtra("", 10063);
                                break;
                            case 5:
                                intent.putExtra("WEBVIEW_TITLENAME_URL", getResources().getString(R.string.learn_make_money));
                                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY",getResources().getString(R.string.has_to_invite_history));
                                intent.putExtra("", 10012);
                                break;
                            case 6:
                                intent.putExtra("", 10044);
                                break;
                        }
                        intent.putExtra("", callHandler.params.url);
                        WeexWebActivity.this.startActivity(intent);
                    }
                });
            }else if(TextUtils.equals(callHandler.name, "umengEventTag")) {
            }else if(TextUtils.equals(callHandler.name, "")){
                // The rider name is URL-encoded as UTF-8 so that spaces or non-ASCII characters
                // fit inside one user-agent token. When the name is empty or encoding fails, the
                // initial value is kept.
                String encodedRiderName = "";
                if(!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())){
                    try {
                        encodedRiderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Same token layout as setUserAgent, but without the WebView's default prefix and
                // without the Lat, Lng and WeexSystem tokens.
                String ua = String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                        PhoneUtils.getAppVersion(WeexWebActivity.this),
                        NetworkUtils.getCurrentNetworkType(WeexWebActivity.this),
                        DwdRiderApplication.getInstance().getRiderId() , DwdRiderApplication.getInstance().getToken(),
                        DwdRiderApplication.getInstance().getCityId() ,encodedRiderName
                );

                Map<String, String> map = new HashMap<>();
                map.put("userAgent", ua);
                // The URL is read from UrlShared under the key named by params.urlFlag and
                // URL-encoded before it is added. A missing URL leaves only userAgent in the
                // reply.
                String url = UrlShared.getString(WeexWebActivity.this, callHandler.params.urlFlag);
                try {
                    if(!TextUtils.isEmpty(url)){
                        map.put("url", URLEncoder.encode(url,"utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                loadJsMethod(callHandler.onSuccess,JsonUtils.toJSONString(map));
            }
            else if(TextUtils.equals(callHandler.name, "navBarInitStyle")) {
                // Parses the same raw string again as WeexNavBarCallHandler, whose params field is
                // a JSON string. It is applied with modifyCallback true, so the bar's click
                // listeners are rebound to this onSuccess.
                final WeexNavBarCallHandler navBarHandler = JSON.parseObject (callHandlerStr,WeexNavBarCallHandler.class) ;
                if(navBarHandler==null) return;

                WeexWebActivity.this.navBarMethod = navBarHandler.onSuccess;
                if(!TextUtils.isEmpty(navBarHandler.params)){
                    JSONObject obj = JSON.parseObject(navBarHandler.params);
                    setNavBar(obj,navBarHandler.onSuccess,true);
                }

            }else if(TextUtils.equals(callHandler.name, "navBarSetStyle")) {
                // Restyles the bar without touching its listeners, because callback is null and
                // modifyCallback is false.
                final WeexNavBarCallHandler navBarHandler = JSON.parseObject (callHandlerStr,WeexNavBarCallHandler.class) ;
                if(navBarHandler==null) return;
                if(!TextUtils.isEmpty(navBarHandler.params)){
                    JSONObject obj = JSON.parseObject(navBarHandler.params);
                    setNavBar(obj,null,false);
                }
            }else if(TextUtils.equals(callHandler.name, "registerMessageOnly")) {
            }else if(TextUtils.equals(callHandler.name, "gotoBatchDetails")){
                // Closes every open nav-bar popup before leaving for the batch page.
                WeexNavBar.hidePopupWindowtotal();
                String jumpParams =
                        ""+
                                callHandler.params.batchId ;


                FlashWeexManager.getInstance().startActivityFromWeex(WeexWebActivity.this,jumpParams);

            }else if(TextUtils.equals(callHandler.name, "gotoFullScreen")){

                // Builds the same route string as gotoBatchDetails from batchId, but does not hide
                // the popups first.
                String jumpParams =
                        ""+
                                callHandler.params.batchId ;


                FlashWeexManager.getInstance().startActivityFromWeex(WeexWebActivity.this,jumpParams);

            }else if(TextUtils.equals(callHandler.name, "gotoGoodsDetails")){
            }
            else if(TextUtils.equals(callHandler.name, "registerMessage")) {
                // Registration runs on the UI thread; registerMessage below shows how
                // notifications reach the page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerMessage(callHandler.params.name,callHandler.onSuccess);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "unregisterMessage")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterMessage(callHandler.params.name);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "unregisterMessageAll")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterMessageAll(callHandler.params.name);
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "postMessage")) {
                // A String payload goes through WeexH5NotifyModule, unlike the Map overload used
                // for contact-picker results.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postMessage(callHandler.params.name, callHandler.params.data);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "getScreenshots")) {
                // Height in pixels to cut off the top: marginTop is scaled against 750 units of
                // screen width, then 10 is added. For marginTop 44 and a screenWidth of 1080,
                // 44*2*1080/750 = 126.72, plus 10 gives 136.72, which becomes 136 when cast for
                // the crop.
                final float offsetHeight = (float)(callHandler.params.marginTop *2 *DwdRiderApplication.screenWidth/750.0+10.0);
                final String getscreens = callHandler.onSuccess;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may already have been released by the time this runnable runs.
                        if(WeexWebActivity.this.webView==null) return;
                        // The drawing cache must be enabled and built before getDrawingCache
                        // returns a bitmap of the page as it looks now.
                        WeexWebActivity.this.webView.setDrawingCacheEnabled(true);
                        WeexWebActivity.this.webView.buildDrawingCache();
                        Matrix matrix = new Matrix();
                        matrix.postScale(0.3f,0.3f); //长和宽放大缩小的比例
                        // Crops from the offset down to the bottom of the view and scales both
                        // axes by 0.3 in the same step. A 1080x1920 view with offset 136 gives
                        // about 324x535, which keeps the Base64 payload small.
                        Bitmap bmp = Bitmap.createBitmap(WeexWebActivity.this.webView.getDrawingCache(),0,(int)offsetHeight,WeexWebActivity.this.webView.getWidth(),WeexWebActivity.this.webView.getHeight()-(int)offsetHeight,matrix,true);
                        if(bmp!=null){
                            Map<String,String> map = new HashMap<>();
                            map.put("",BitmapUtil.bitmapToBase64(bmp));
                            loadJsMethod(getscreens,JsonUtils.toJSONString(map));
                        }

                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "nativeShare")) {

                // Only type and dataUrl are copied into a fresh ParamsBean, and this happens
                // before the UI thread runs. A request without params returns without opening
                // anything.
                final CallHandlerInfo.ParamsBean param = new CallHandlerInfo.ParamsBean();
                if(callHandler.params==null)
                    return;
                param.type =callHandler.params.type;
                param.dataUrl = callHandler.params.dataUrl;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A new board is built only when none exists or the previous one is no
                        // longer showing, so repeated requests don't stack share sheets.
                        if(shareBoard==null || !shareBoard.isShowing()){

                            shareBoard = new ShareBoard(WeexWebActivity.this);
                            shareBoard.setShareWay(2);
                            shareBoard.setShareValue(param);
                            shareBoard.show();
                        }
                    }
                });

            }else if(TextUtils.equals(callHandler.name, "openNativeMessage")) {

            }else if(TextUtils.equals(callHandler.name, "riderInfo")) {
                // Answers with a snapshot of the rider's profile, last location and insurance
                // data. insuranceStatus is 1 when the per-rider BUY_INSURANCE_TIPS flag is true
                // and 0 otherwise; setInsuranceStatus clears that flag.
                Map<String,Object> infomap = new HashMap<>();
                infomap.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                infomap.put("cityId", DwdRiderApplication.getInstance().getCityId());

                infomap.put("cityName",DwdRiderApplication.getInstance().getCityName());
                infomap.put("riderName",DwdRiderApplication.getInstance().getRiderName());
                infomap.put("riderStatus",DwdRiderApplication.getInstance().getRiderStatus());
                infomap.put("riderPhone",DwdRiderApplication.getInstance().getMobile());
                infomap.put("riderTypeInteg",DwdRiderApplication.getInstance().getRiderType());
                infomap.put("riderCard",DwdRiderApplication.getInstance().getIdentifyCard());
                infomap.put("lat",DwdRiderApplication.lat);
                infomap.put("lng",DwdRiderApplication.lng);
                infomap.put("insuranceFee", ShareStoreHelper.getFloat(WeexWebActivity.this,"INSURANCE_FEE"));
                infomap.put("insuranceStatus", ShareStoreHelper.getBoolean(WeexWebActivity.this,"BUY_INSURANCE_TIPS_"+DwdRiderApplication.getInstance().getRiderId())?1:0);
                Map<String,Object> map = new HashMap<String, Object>(2);
                map.put("result","success");
                map.put("data",infomap);
                loadJsMethod(callHandler.onSuccess,JsonUtils.toJSONString(map));
            }else if(TextUtils.equals(callHandler.name, "bindAlipaySuccess")) {
                // bindAlipaySuccess and bindBankSuccess only set RESULT_OK for whoever started
                // this page. They do not close it.
                WeexWebActivity.this.setResult(RESULT_OK);
            }
            else if(TextUtils.equals(callHandler.name, "bindBankSuccess")) {
                WeexWebActivity.this.setResult(RESULT_OK);
            }
            else if(TextUtils.equals(callHandler.name, "toastWithImage")) {
                CNLog.d("toastWithImage web");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastWithImage(callHandler.params.msg, 0);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "deviceInfo")) {
                // Replies with the IMEI and phone version, but only when onSuccess names a
                // callback.
                String imei = PhoneUtils.getImei(WeexWebActivity.this);
                String phoneVersion = PhoneUtils.getPhoneVersion(WeexWebActivity.this);
                Map<String, String> map = new HashMap<>();
                map.put("imei", imei);
                map.put("phoneVersion", phoneVersion);
                Map<String,Object> response = new HashMap<String, Object>(2);
                response.put("result","success");
                response.put("data",map);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "dismissDialog")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the captcha dialog only if one is on screen; otherwise nothing
                        // happens.
                        if (picVerifyCodeDialog != null && picVerifyCodeDialog.isShowing()) {
                            picVerifyCodeDialog.dismiss();
                        }
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "refresh")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the captcha image for params.message, clears the typed code and
                        // re-evaluates the confirm button. Ignored until a show request has
                        // created the dialog.
                        if (picVerifyCodeDialog != null) {
                            picVerifyCodeDialog.refreshImageCaptcha(callHandler.params.message);
                            picVerifyCodeDialog.clearEditText();
                            picVerifyCodeDialog.updateSureButtonStatus();
                        }
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "show")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first show sets the callback; see the method field.
                        if(method==null){
                            method = callHandler.onSuccess;
                        }
                        // Any dialog already on screen is closed before the field is replaced, so
                        // this path shows at most one captcha dialog at a time.
                        if (picVerifyCodeDialog != null && picVerifyCodeDialog.isShowing()) {
                            picVerifyCodeDialog.dismiss();
                        }
                        picVerifyCodeDialog = new PicVerifyCodeDialog(WeexWebActivity.this, callHandler.params.message);
                        picVerifyCodeDialog.setCanceledOnTouchOutside(false);
                        picVerifyCodeDialog.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {
                            @Override
                            public void onSureButtonClick() {
                                // Confirm replies with result confirm and data holding verifyCode,
                                // the text typed so far.
                                Map<String,String> paramsMap = new HashMap<>();
                                paramsMap.put("verifyCode", picVerifyCodeDialog.getPicVerifyCodeString());
                                Map<String,Object> response = new HashMap<String, Object>(2);
                                response.put("result","confirm");
                                response.put("data",paramsMap);
                                if (method != null && method.length() != 0) {
                                    loadJsMethod(method, JsonUtils.toJSONString(response));
                                }
                            }
                            @Override
                            public void onImageClick() {
                                // A tap on the image replies with result refresh and no data.
                                Map<String,Object> response = new HashMap<String, Object>(2);
                                response.put("result","refresh");
                                if (method != null && method.length() != 0) {
                                    loadJsMethod(method, JsonUtils.toJSONString(response));
                                }
                            }
                        });
                        picVerifyCodeDialog.show();
                        picVerifyCodeDialog.updateSureButtonStatus();
                        picVerifyCodeDialog.setOwnerActivity(WeexWebActivity.this);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "alert")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both buttons report to the same onSuccess, passing the bare word confirm
                        // or cancel rather than JSON. touchOutsideCancel is handed to alert
                        // unchanged.
                        alert(callHandler.params.title, callHandler.params.msg,callHandler.params.confirm,new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                                    loadJsMethod(callHandler.onSuccess, "confirm");
                                }
                            }
                        },callHandler.params.cancel,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(callHandler.onSuccess!=null && callHandler.onSuccess.length()!=0){
                                    loadJsMethod(callHandler.onSuccess,"cancel");
                                }
                            }
                        },callHandler.params.touchOutsideCancel);

                    }
                });

            }else if(TextUtils.equals(callHandler.name, "requestCommonUrl")){
                // Builds a full URL from params and parameter against UrlConfig.IP. No reply is
                // sent when params is empty or the built URL is empty.
                Map params = JSON.parseObject(callHandler.params.params);
                JSONObject parameter = JSON.parseObject(callHandler.params.parameter);
                if(params != null && params.size()>0){
                    String url = WXCommonModule.getParams(params , parameter ,UrlConfig.IP);
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    Map<String,String> paramsMap = new HashMap<>();
                    paramsMap.put("url", url);
                    Map<String,Object> response = new HashMap<String, Object>(2);
                    response.put("result","success");
                    response.put("data",paramsMap);

                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "setLogout")) {
                // Marks the app as logged out, broadcasts the stop-launcher action and stops
                // LocationService, but leaves this page open. The logout handler, by contrast,
                // also calls the server and opens the login screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareStoreHelper.putBoolean(WeexWebActivity.this, "ALREADY_LOGIN", false);
                        Intent intent = new Intent();
                        intent.setAction("com.weldaro.rider.stop.laucher.action");
                        WeexWebActivity.this.sendBroadcast(intent);
                        WeexWebActivity.this.stopService(new Intent(WeexWebActivity.this, LocationService.class));
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "setClickOrderPatternStatus")) {
                // Only ever stores true; getClickOrderPatternStatus reads the same key.
                ShareStoreHelper.putBoolean(WeexWebActivity.this,"order_pattern_learn",true);
            }
            else if(TextUtils.equals(callHandler.name, "getClickOrderPatternStatus")) {
                Map<String,Object> patternMap = new HashMap<>();
                patternMap.put("clickOrderPatternStatus", ShareStoreHelper.getBoolean(WeexWebActivity.this,"order_pattern_learn"));
                Map<String,Object> response = new HashMap<String, Object>(2);
                response.put("result","success");
                response.put("data",patternMap);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "popOrderNumberDialog")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // limitinfo must be a JSON string that contains a limitNumberInfo object,
                        // which fastjson then converts to LimitNumberInfo.
                        Object limitInfoObj = JSON.parseObject(callHandler.params.limitinfo).get("limitNumberInfo") ;
                        LimitNumberInfo limitNumberInfo = JSON.toJavaObject((JSON) limitInfoObj, LimitNumberInfo.class);
                        LimitNumberDialog limitNumberDialog = new LimitNumberDialog(WeexWebActivity.this, limitNumberInfo);
                        limitNumberDialog.setOwnerActivity(WeexWebActivity.this);
                        limitNumberDialog.setCellingResult(new LimitNumberDialog.OnLimitNumberListener() {
                            @Override
                            public void onLimitNumberModified(int limitNumber) {
                                // Every change made in the dialog replies with the new limitNumber
                                // inside data.
                                Map<String, Object> map = new HashMap<>();
                                map.put("limitNumber", limitNumber);
                                Map<String, Object> response = new HashMap<String, Object>(2);
                                response.put("result", "success");
                                response.put("data", map);
                                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                                }
                            }
                        });
                        // The dialog is skipped when the activity is already finishing, because
                        // showing a window for a finishing activity fails.
                        if (!WeexWebActivity.this.isFinishing()) {
                            limitNumberDialog.show();
                        }
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "setOrderSettingRiderinfo")) {
                // riderStatus goes through String.valueOf, so a number is accepted, while
                // riderName and identityCard must be strings or absent.
                Map riderinfo = JSON.parseObject(callHandler.params.riderinfo);
                if (riderinfo != null) {
                    DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(riderinfo.get("riderStatus")));
                    DwdRiderApplication.getInstance().setRiderName((String) riderinfo.get("riderName"));
                    DwdRiderApplication.getInstance().setIdentifyCard((String)riderinfo.get("identityCard"));
                }
            }
            else if(TextUtils.equals(callHandler.name, "getRemindState")) {
                // Indexes 1 to 5 each select one notification switch; any other index replies with
                // result fail and no data. For index 2 with the overtime switch on, the reply is
                // result success with data state true and index 2.
                boolean isopening = false;
                Map<Object,Object> map = new HashMap<>();
                boolean flag = false;

                switch (callHandler.params.index) {
                    case 1:
                        isopening = DwdRiderApplication.getInstance().isGrabNotifyOpen();
                        flag = true;
                        break;
                    case 2:
                        isopening = DwdRiderApplication.getInstance().isOvertimeNotifyOpen();
                        flag = true;
                        break;
                    case 3:
                        isopening = DwdRiderApplication.getInstance().isBackgroundSwitchNotifyOpen();
                        flag = true;
                        break;
                    case 4:
                        isopening = DwdRiderApplication.getInstance().isVibrateNotifyOpen();
                        flag = true;
                        break;
                    case 5:
                        isopening = DwdRiderApplication.getInstance().isRobbillRemindOpen();
                        flag = true;
                        break;
                    default:
                }
                if(flag){
                    map.put("state", isopening);
                    map.put("index", callHandler.params.index);
                    Map<String, Object> response = new HashMap<String, Object>(2);
                    response.put("result", "success");
                    response.put("data", map);
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }else{
                    Map<String, Object> response = new HashMap<String, Object>(1);
                    response.put("result", "fail");
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "setRemindState")) {
                // Uses the same index mapping as getRemindState. Unknown indexes are ignored, and
                // this handler never sends a reply.
                int index = callHandler.params.index;
                boolean state = callHandler.params.state;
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
                }
            }
            else if(TextUtils.equals(callHandler.name, "showBackgroundRemindGuide")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guide is shown only while guide_voice_setting is false in storage.
                        if (!ShareStoreHelper.getBoolean(WeexWebActivity.this, "guide_voice_setting")) {
                            FloatLayerUtil.getInstance().showFloatLayer(WeexWebActivity.this, "guide_voice_setting");
                        }
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "photoPreview")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty url is dropped inside nativeImagePreviewer.
                        nativeImagePreviewer(WeexWebActivity.this,callHandler.params.url);
                    }
                });

            }else if(TextUtils.equals(callHandler.name, "login")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens login with isLogin true and closes this page.
                        Intent intent = new Intent(WeexWebActivity.this, CNLoginActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "help")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the stored riderAccountWikiUrl in the in-app web view through
                        // FlashWeexManager.
                        String deliveryUrl = UrlShared.getString(WeexWebActivity.this, "riderAccountWikiUrl");
                        Intent intent = new Intent(WeexWebActivity.this,WebviewActivity_.class);
                        intent.putExtra("", deliveryUrl);
                        FlashWeexManager.getInstance().startActivity(WeexWebActivity.this, intent);
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "accountDetailDesc")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "routerPush")) {
                // Without params the route name is passed on unchanged; with params,
                // WeexNav.makeUrl merges them into the route first.
                if(TextUtils.isEmpty(callHandler.params.params)){
                    FlashWeexManager.getInstance().startActivityFromWeex(WeexWebActivity.this,callHandler.params.name);
                }
                else {
                    JSONObject params = JSON.parseObject(callHandler.params.params);
                    FlashWeexManager.getInstance().startActivityFromWeex(WeexWebActivity.this,WeexNav.makeUrl (params ,callHandler.params.name));
                }

            }
            else if(TextUtils.equals(callHandler.name, "toScanCode")) {
                // Opens the scanner with type_number 0; toMilaVanScanSearch opens the same scanner
                // with 3.
                Intent intent = new Intent(WeexWebActivity.this, HemaCaptureActivity.class);
                intent.putExtra("type_number", 0);
                WeexWebActivity.this.startActivity(intent);
            }
            else if(TextUtils.equals(callHandler.name, "toMainView")) {
                if(callHandler.params==null) return;
                // Defaults to 1 when type is not a number, so a bad value still reopens the
                // launcher with a refreshed order list.
                int loadType = 1;
                try {
                    loadType = Integer.valueOf(callHandler.params.type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                toMainView(loadType);
            }
            else if(TextUtils.equals(callHandler.name, "toDeposit")) {
                WeexPageRouter.nativeGoToDeposit();
            }
            else if(TextUtils.equals(callHandler.name, "toRechargeRecord")) {
            }
            else if(TextUtils.equals(callHandler.name, "getAlipayRequestUrlCallback")) {
                String requestUrl = "";
                // The trade number joins the rider id, the city id and the value from
                // DateUtil.getNowDate with hyphens. The request URL is not computed here.
                String riderTradeUUid = DateUtil.getNowDate("");
                StringBuffer alipayTradeNum = new StringBuffer()
                        .append("")
                        .append(DwdRiderApplication.getInstance()
                                .getRiderId()).append("-")
                        .append(DwdRiderApplication.getInstance()
                                .getCityId()).append("-")
                        .append(riderTradeUUid);
                Map<String,Object> map = new HashMap<>();
                map.put("alipayRequestUrl", requestUrl);
                map.put("alipayTradeNum",alipayTradeNum.toString());
                Map<String,Object> response = new HashMap<>();
                response.put("result","success");
                response.put("data",map);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "servePhoneCallback")) {
                Map<String,Object> map = new HashMap<>();
                map.put("servePhone", DwdRiderApplication.getInstance().getServiceTel());
                Map<String,Object> response = new HashMap<>();
                response.put("result","success");
                response.put("data",map);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "getAppVersion")) {
                Map<String,Object> map = new HashMap<>();
                map.put("appVersion", PhoneUtils.getAppVersion(WeexWebActivity.this));
                Map<String,Object> response = new HashMap<>();
                response.put("result","success");
                response.put("data",map);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "logout")) {
                // Built once. Its excute call first tears down the OSS upload client, then sends
                // the logout request with the city, rider, last location and IMEI.
                if (logoutExcutor == null) {
                    logoutExcutor = new RpcExcutor<SuccessResult>(WeexWebActivity.this) {
                        @Override
                        public Call<SuccessResult> excute(Object... param) {
                            OssUploadClient.getInstance().destroyClient();
                            return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdApplication.lat, DwdApplication.lng, DwdRiderApplication.getInstance().getImei());
                        }

                        @Override
                        public void onRpcFinish(SuccessResult result, Object... params) {
                            // On success: unbind the user from the SDK manager, open login with
                            // isLogin false, reset the stored train_status_request_time, broadcast
                            // the stop-launcher action, stop LocationService, then close this
                            // page.
                            super.onRpcFinish(result, params);
                            MilavanSdkManager.getInstance().unbindUser();
                            Intent intent = new Intent(WeexWebActivity.this, CNLoginActivity.class);
                            intent.putExtra("isLogin", false);
                            startActivity(intent);
                            ShareStoreHelper.putString(WeexWebActivity.this, "train_status_request_time", "");
                            Intent intents = new Intent();
                            intents.setAction("com.weldaro.rider.stop.laucher.action");
                            WeexWebActivity.this.sendBroadcast(intents);
                            WeexWebActivity.this.stopService(new Intent(WeexWebActivity.this, LocationService.class));
                            finish();
                        }

                        @Override
                        public void onRpcException(int rpcErrorCode, String errorMessage, String techStackMessage, Object... params) {
                            // Only error code 10013 gets a dialog here; its button reopens the
                            // launcher with a refreshed order list. Other errors show nothing from
                            // this override.
                            if(rpcErrorCode==10013){
                                CustomDialog.showCustom(WeexWebActivity.this, "", errorMessage, "", "", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(WeexWebActivity.this, LauncherActivity_.class);
                                        intent.putExtra("refresh", true);
                                        intent.putExtra("jump_action", "refresh_order_list");
                                        startActivity(intent);
                                    }
                                },false);

                            }
                        }
                    };
                    // No progress dialog is shown while the request runs.
                    logoutExcutor.setShowProgressDialog(false);
                }
                Resources resources = getResources();
                String title = resources.getString(R.string.dwd_logout);
                String content = resources.getString(R.string.dwd_ensure_logout);
                // The request starts only after the rider confirms; cancel just closes the dialog.
                CustomDialog.showCustom(WeexWebActivity.this, title,content, getString(R.string.cancel), getString(R.string.dwd_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.close();
                            }
                        },
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                CustomDialog.close();
                                logoutExcutor.start();
                            }
                        }, true);
            }
            else if(TextUtils.equals(callHandler.name, "callPhonePeduncle")) {
                // Dials at once with no confirmation dialog; callPhone below asks first.
                downgradeCall(WeexWebActivity.this,callHandler.params.phoneNum);
            }
            else if(TextUtils.equals(callHandler.name, "callPhone")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Shows the number with call and cancel buttons. Both close the dialog, and call
                // then dials through downgradeCall.
                customAlert(callHandler.params.phoneNum, getString(R.string.call), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        WeexWebActivity.this.downgradeCall(
                                WeexWebActivity.this, callHandler.params.phoneNum);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                },true);
                    }
                });
            }
            else if(TextUtils.equals(callHandler.name, "checkVersion")) {
            }
            else if(TextUtils.equals(callHandler.name, "remind")) {
            }
            else if(TextUtils.equals(callHandler.name, "serveBook")) {
            }
            else if(TextUtils.equals(callHandler.name, "toAlipayRechargeView")) {
                // RESULT_OK is set before paying, so it is set whatever the payment outcome turns
                // out to be.
                WeexWebActivity.this.setResult(RESULT_OK);
                // Created on the calling thread, so its messages run on that thread's looper.
                // Message 1 carries the SDK result string, and its resultStatus is sent to
                // onSuccess as data.statusCode. The outer result is success for every status, so
                // the page has to read statusCode to tell the outcomes apart.
                final Handler zfbHandler  = new Handler(){
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 1: {
                                Result resultObj = new Result((String) msg.obj);
                                String resultStatus = resultObj.resultStatus;
                                Map<String,Object> map = new HashMap<>();
                                map.put("statusCode", "" + resultStatus);

                                Map<String,Object> response = new HashMap<String, Object>(2);
                                response.put("result","success");
                                response.put("data",map);
                                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                };
                // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and
                // passes its result to the handler as message 1.
                final Runnable payRunnable = new Runnable() {
                        public void run() {
                            com.alipay.sdk.app.PayTask alipay = new PayTask(WeexWebActivity.this);
                            String result = alipay.pay(callHandler.params.paramStr, true);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            zfbHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
            }
            else if(TextUtils.equals(callHandler.name, "getRequestPath")) {
                // Replies with a fixed request URL and path; nothing sent by the page is used.
                Map<String,Object> map = new HashMap<>();
                map.put("requestUrl", "https://gateway.example/");
                map.put("path","");
                Map<String,Object> response = new HashMap<>();
                response.put("result","success");
                response.put("data",map);
                if (callHandler.onSuccess != null && callHandler.onSuccess.length() != 0) {
                    loadJsMethod(callHandler.onSuccess, JsonUtils.toJSONString(response));
                }
            }
            else if(TextUtils.equals(callHandler.name, "toUnionPayWebView")) {
                // Sets RESULT_OK, then opens paymentUrl in the in-app web view under the
                // bank-recharge title.
                WeexWebActivity.this.setResult(RESULT_OK);
                Intent intent = new Intent(WeexWebActivity.this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_recharge_bank));

                intent.putExtra("", callHandler.params.paymentUrl);
                intent.putExtra("", 10049);
                WeexWebActivity.this.startActivity(intent);
            }
            else if(TextUtils.equals(callHandler.name, "gototakePhoto")) {
                Intent intent = new Intent(WeexWebActivity.this, WXTakePhotoActivity_.class);
                WeexWebActivity.this.startActivity(intent);
            }
            else if(TextUtils.equals(callHandler.name, "")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = JSON.parseObject(callHandler.params.params);
                        toChoosePic(json);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "toastWithImageError")) {
                // Unlike toastWithImage, this runs on the calling thread with no runOnUiThread.
                toastWithFailedImage(callHandler.params.msg, 0);
            }
            else if(TextUtils.equals(callHandler.name, "toNotifyCenter")) {
                // Needs a non-empty url. The other fields are copied even when null and read back
                // in toNotifyCenter.
                if(callHandler.params==null || TextUtils.isEmpty(callHandler.params.url)){
                    return;
                }
                HashMap<String,Object> map = new HashMap<>();
                map.put("url", callHandler.params.url);
                map.put("notifyid",callHandler.params.notifyId);
                map.put("title",callHandler.params.title);
                map.put("routerType",callHandler.params.routerType);
                toNotifyCenter(map);
            }
            else if(TextUtils.equals(callHandler.name, "onlineService")) {
                // Each request builds a new OnlineServiceManager for this activity.
                OnlineServiceManager instance = new OnlineServiceManager(WeexWebActivity.this);
                instance.gotoOnlineService();
            }
            else if(TextUtils.equals(callHandler.name, "")) {
                if(TextUtils.isEmpty(callHandler.params.platformId)){
                    return;
                }
                toMilaVanScan(callHandler.params.platformName,callHandler.params.platformId,
                        callHandler.params.preparedOrderNum,callHandler.params.transporterId,callHandler.params.channel,
                        callHandler.params.transporterType,
                        callHandler.params.orderType,callHandler.params.shopId,callHandler.params.orderId,callHandler.params.groupId);
            }
            else if(TextUtils.equals(callHandler.name, "toShopTask")) {
                toShopTask();
            }
            else if(TextUtils.equals(callHandler.name, "toShopTaskDetail")) {
                // taskId is required; without it nothing opens.
                if(TextUtils.isEmpty(callHandler.params.taskId)){
                    return;
                }
                toShopTaskDetail(callHandler.params.taskId);
            }
            else if(TextUtils.equals(callHandler.name, "")) {
                if(TextUtils.isEmpty(callHandler.params.channel)){
                    return;
                }
                toMilaVanScanSearch(callHandler.params.channel,callHandler.params.scanTitle,callHandler.params.tabName,callHandler.params.orderType);
            }else if(TextUtils.equals(callHandler.name, "")) {
                if(TextUtils.isEmpty(callHandler.params.orderType)){
                    return;
                }
                toMilaVanHistoryOrder(callHandler.params.orderType);
            }
            else if(TextUtils.equals(callHandler.name, "flashLog")) {
                // Both eventName and msg are required before anything is logged.
                if(TextUtils.isEmpty(callHandler.params.eventName) || TextUtils.isEmpty(callHandler.params.msg)) return;
                flashLog(callHandler.params.eventName,callHandler.params.msg);
            }
            else if(TextUtils.equals(callHandler.name, "setInsuranceStatus")) {
                // Clears the per-rider insurance-tip flag that riderInfo reports as
                // insuranceStatus.
                ShareStoreHelper.putBoolean(WeexWebActivity.this,"BUY_INSURANCE_TIPS_"+DwdRiderApplication.getInstance().getRiderId(),false);
            }
            else if(TextUtils.equals(callHandler.name, "umengEventValue")) {
                // eventName and a params JSON string are both required; eventNumber is passed on
                // as it came.
                if(TextUtils.isEmpty(callHandler.params.eventName) || TextUtils.isEmpty(callHandler.params.params))
                    return;
                JSONObject obj = JSON.parseObject(callHandler.params.params);
                umengEventValue(callHandler.params.eventName,obj,callHandler.params.eventNumber);
            }
            else if(TextUtils.equals(callHandler.name, "takePhoto")) {
                // channel is required; the other fields are forwarded to takePhoto unchecked.
                if(TextUtils.isEmpty(callHandler.params.channel)){
                    return;
                }
                takePhoto(callHandler.params.channel,callHandler.params.orderId,callHandler.params.orderType,
                        callHandler.params.platformId,callHandler.params.picType,callHandler.params.tips,
                        callHandler.params.buttonText,callHandler.params.previewImageType);
            }
            else if(TextUtils.equals(callHandler.name, "previewPhoto")) {
                // channel is required; the other fields are forwarded to previewPhoto unchecked.
                if(TextUtils.isEmpty(callHandler.params.channel)){
                    return;
                }
                previewPhoto(callHandler.params.channel,callHandler.params.orderId,
                        callHandler.params.dataUrl,callHandler.params.orderType,callHandler.params.platformId,
                        callHandler.params.picType,callHandler.params.canTakePhoto,callHandler.params.tips,callHandler.params.buttonText,
                        callHandler.params.previewImageType);
            }
            else if(TextUtils.equals(callHandler.name, "")) {
                if(TextUtils.isEmpty(callHandler.params.path) && TextUtils.isEmpty(callHandler.params.params))
                    return;
                HashMap<String,Object> requestMap = WXCommonModule.getH5Params(JSON.parseObject (callHandler.params.path),
                        JSON.parseObject (callHandler.params.params),true);
                String callbackMsg = "";

                if(requestMap != null){
                    callbackMsg = JsonUtils.toJSONString(requestMap);
                }
                loadJsMethod(callHandler.onSuccess,callbackMsg);

            }
            else if(TextUtils.equals(callHandler.name, "AESEncode")) {
                // The message is required; AESEncode below describes the reply.
                if(TextUtils.isEmpty(callHandler.params.msg)){
                    return;
                }
                AESEncode(callHandler.params.msg,callHandler.onSuccess);
            }
            else if(TextUtils.equals(callHandler.name, "tradeToOrderDetailView")){
                // params must be a non-empty JSON string; tradeToOrderDetailView reads orderId and
                // isHistoryOrder from it.
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                tradeToOrderDetailView(json);
            }
            else if(TextUtils.equals(callHandler.name, "toDepositRecharge")) {
                toDepositRecharge(callHandler.params.balance);
            }
            else if(TextUtils.equals(callHandler.name, "toLocationCorrect")) {
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toLocationCorrect(json);
            }
            else if(TextUtils.equals(callHandler.name, "getNoJumpPoints")){

                getNoJumpPoints(callHandler.onSuccess);
            }
            else if(TextUtils.equals(callHandler.name, "toAuthSelectView")){
                toAuthSelectView();
            }
            else if(TextUtils.equals(callHandler.name, "toAuthFailView")){
                // params is optional here, so null is passed on when it is absent.
                JSONObject json = null;
                if(!TextUtils.isEmpty(callHandler.params.params)){
                    json = JSON.parseObject(callHandler.params.params);
                }
                toAuthFailView(json);
            }
            else if (TextUtils.equals(callHandler.name, "toRewriteCertification")) {
                // data is forwarded unparsed as the auth-fail JSON string.
                toRewriteCertification(callHandler.params.data);
            }
            else if(TextUtils.equals(callHandler.name, "toFaceRecognition")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toFaceRecognition(json);
            }
            else if(TextUtils.equals(callHandler.name, "toIdentityHandImage")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toIdentityHandImage(json,callHandler.params.data);
            }
            else if(TextUtils.equals(callHandler.name, "toIdentityHandImageView")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toIdentityHandImageView(json,callHandler.params.data);
            }else if(TextUtils.equals(callHandler.name, "gotoApplyDetail")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                gotoApplyDetail(json);
            }
            else if(TextUtils.equals(callHandler.name, "checkFaceRecognition")){
                // Exactly one of onSuccess or onFail is called, depending on the liveness licence
                // check.
                checkFaceRecognition(callHandler.onSuccess,callHandler.onFail);
            }
            else if(TextUtils.equals(callHandler.name, "toNavigation")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toNavigation(json);
            }
            else if(TextUtils.equals(callHandler.name, "toHeatmapView")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                toHeatmapView(json);
            }
            else if(TextUtils.equals(callHandler.name, "getNetworkInfo")){
                // Replies with a null network value; nothing is measured.
                getNetworkInfo(callHandler.onSuccess);
            }
            else if(TextUtils.equals(callHandler.name, "toRewriteMyAbility")){
                // params is optional and may be passed on as null.
                JSONObject json = null;
                if(!TextUtils.isEmpty(callHandler.params.params)){
                    json = JSON.parseObject(callHandler.params.params);
                }
                toRewriteMyAbility(callHandler.params.capacityType, json);
            }
            else if(TextUtils.equals(callHandler.name, "toHealthCertificate")){
                toHealthCertificate();
            }
            else if(TextUtils.equals(callHandler.name, "toDriversLicense")){
                toDriversLicense();
            }
            else if(TextUtils.equals(callHandler.name, "toDrivingLicense")){
                toDrivingLicense();
            }
            else if(TextUtils.equals(callHandler.name, "deviceMessage")){
                deviceMessage(callHandler.onSuccess);
            }
            else if(TextUtils.equals(callHandler.name, "pingNetwork")){

            }
            else if(TextUtils.equals(callHandler.name, "setSharedData")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                setSharedData(json);
            }
            else if(TextUtils.equals(callHandler.name, "getSharedData")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                getSharedData(json,callHandler.onSuccess);
            }
            else if(TextUtils.equals(callHandler.name, "toScanView")){
                // The raw string is passed on; toScanView decides whether to parse it.
                toScanView(callHandler.params.params);
            }
            else if(TextUtils.equals(callHandler.name, "pickDate")){
                // Without a callback a picked date could not be reported, so the picker is not
                // shown at all.
                if(TextUtils.isEmpty(callHandler.onSuccess)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickDate(callHandler.params.params,callHandler.onSuccess);
                    }
                });

            }
            else if(TextUtils.equals(callHandler.name, "encrypt")){
                // Validation happens inside encrypt, which reports missing input to onFail.
                encrypt(callHandler.params.path, callHandler.params.params, callHandler.onSuccess,callHandler.onFail);
            }else if(TextUtils.equals(callHandler.name, "startNewRiderIdentity")){
                // An optional jumpAction from params is saved under back_to_previous_weex before
                // the identity flow starts. It must be an integer in the parsed JSON for the int
                // cast to succeed.
                if(!TextUtils.isEmpty(callHandler.params.params)){
                    Map params = JSON.parseObject(callHandler.params.params);
                    if (params != null && params.containsKey("jumpAction")) {
                        int jumpAction = (int) params.get("jumpAction");
                        ShareStoreHelper.putInt(WeexWebActivity.this, "back_to_previous_weex", jumpAction);
                    }
                }
                IdentityManager.getInstance().bind(WeexWebActivity.this).startNewRiderIdentity();
            }else if(TextUtils.equals(callHandler.name, "logAgent")){
                if(TextUtils.isEmpty(callHandler.params.params)){
                    return;
                }
                JSONObject json = JSON.parseObject(callHandler.params.params);
                logAgent(json);
            }
            else if(TextUtils.equals(callHandler.name, "showPictures")) {
                // The parsed params object is handed straight to LookPhotoActivity.jump.
                JSONObject paramsObject = JSON.parseObject(callHandler.params.params);
                LookPhotoActivity.jump(WeexWebActivity.this, paramsObject);
            }
            else if(TextUtils.equals(callHandler.name, "cameraTakePhoto")) {
            }
        }
    }

    /**
     * Appends app tokens to the WebView's default user agent: app version, network type, rider id,
     * token, city id, encoded rider name, last latitude and longitude, and WeexSystem androidweb.
     * It is called only from onCreate, so the values are fixed when the activity is created.
     */
    private void setUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString() ;
        String riderName = "";
        if(!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())){
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String ua = String.format(userAgent + " SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s Lat/%d Lng/%d WeexSystem/%s",
                PhoneUtils.getAppVersion(this), NetworkUtils.getCurrentNetworkType(this),
                DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(),
                DwdRiderApplication.getInstance().getCityId(), riderName, DwdRiderApplication.lat,
                DwdRiderApplication.lng ,"androidweb"
        );
        webView.getSettings().setUserAgentString(ua);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Calls the page's Hybrid.viewappear each time the screen returns to the foreground,
            // including the first resume after onCreate. Exceptions are only logged.
            webView.loadUrl("javascript:Hybrid.viewappear()");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the system contact picker with request code 17; onActivityResult handles that code.
     */
    private void getContract() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 17);
    }

    /**
     * Logs eventName with an optional message; without eventName nothing is logged. A present but
     * null value becomes the text null through String.valueOf.
     */
    private void logAgent(Map<String, Object> params) {
        if(params == null || params.size() == 0){
            return;
        }
        String eventName = null;
        String message = null;
        if(params.containsKey("eventName")) {
            eventName = String.valueOf(params.get("eventName"));
        }
        if(params.containsKey("message")) {
            message = String.valueOf(params.get("message"));
        }
        if(!TextUtils.isEmpty(eventName)) {
            LogAgent.logEvent(this,eventName,message);
        }
    }

    /**
     * Calls onFail, if one is named, when path or params is missing. Otherwise it encrypts through
     * WXEncryptUtils and sends the resulting map to onSuccess as JSON, or a blank message when
     * that map is null.
     */
    private void encrypt(String path,String params,String onSuccess,String onFail) {
        if(TextUtils.isEmpty(path)||TextUtils.isEmpty(params)){
            if (!TextUtils.isEmpty(onFail)) {
                loadJsMethod(onFail,"");
            }
            return;
        }
        HashMap<String,Object> requestMap = WXEncryptUtils.getEncryptData(JSON.parseObject(path),
                JSON.parseObject (params),true);
        String callbackMsg = "";
        if(requestMap != null){
            callbackMsg = JsonUtils.toJSONString(requestMap);
        }
        if(!TextUtils.isEmpty(onSuccess)) {
            loadJsMethod(onSuccess,callbackMsg);
        }
    }

    /**
     * Stores sharedValue under sharedKey through ShareStoreHelper. An absent sharedValue is stored
     * as null, and a missing or empty key stores nothing; getSharedData reads the same store.
     */
    public void setSharedData(Map<String, Object> params) {
        if(params == null || params.size() == 0){
            return;
        }
        String sharedKey = null;
        String sharedValue = null;
        if(params.containsKey("sharedKey")) {
            sharedKey = String.valueOf(params.get("sharedKey"));
        }
        if(params.containsKey("sharedValue")) {
            sharedValue = String.valueOf(params.get("sharedValue"));
        }
        if(!TextUtils.isEmpty(sharedKey)) {
            ShareStoreHelper.putString(this,sharedKey,sharedValue);
        }
    }


    /**
     * Returns without any reply when params is empty. Otherwise it always replies with result
     * success, with sharedValue null when the key is missing or empty.
     */
    public void getSharedData(Map<String, Object> params,String onSuccess) {
        if(params == null || params.size() == 0){
            return;
        }
        String sharedKey = null;
        String sharedValue = null;
        if(params.containsKey("sharedKey")) {
            sharedKey = String.valueOf(params.get("sharedKey"));
        }
        if(!TextUtils.isEmpty(sharedKey)) {
            sharedValue = ShareStoreHelper.getString(this,sharedKey);
        }

        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("sharedValue",sharedValue);

        Map<String,Object> map = new HashMap<String, Object>(2);
        map.put("result","success");
        map.put("data",dataMap);
        loadJsMethod(onSuccess,JsonUtils.toJSONString(map));
    }

    private void toScanView(String params) {
        if(TextUtils.isEmpty(params)){
            // An empty params string opens the scanner with an empty map instead of parsing.
            ExpressCaptureActivity.jump(this, new HashMap<>());
        }else{
            JSONObject json = JSON.parseObject(params);
            ExpressCaptureActivity.jump(this, json);
        }
    }

    /**
     * Gathers device and network details off the main thread and replies on it. The first
     * observeOn moves the map step onto an IO thread, and the second brings the result back to the
     * main thread. The reply is result success with phoneModel, phoneIPAddresses, networkType,
     * operator and domain in data.
     */
    public void deviceMessage(final String onSuccess) {
        Observable.just(onSuccess).
                observeOn(Schedulers.io()).
                map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        HashMap<Object,Object> data = new HashMap<>();
                        data.put("phoneModel",PhoneUtils.getPhoneVersion (WeexWebActivity.this));
                        data.put("phoneIPAddresses",NetworkUtils.getIPAddress (WeexWebActivity.this));
                        data.put("networkType",NetworkUtils.getCurrentNetworkType (WeexWebActivity.this));
                        data.put("operator",NetworkUtils.getProvider (WeexWebActivity.this));
                        data.put("domain", DwdRiderApplication.getInstance().getUrl());
                        HashMap<String,Object> map = new HashMap(2);
                        map.put("result","success");
                        map.put("data",data);

                        return map;
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap o) throws Exception {
                        if(!TextUtils.isEmpty(onSuccess)){
                            loadJsMethod(onSuccess,JsonUtils.toJSONString(o));
                        }
                    }
                });

    }

    /**
     * Expects an address plus integer lat and lng scaled by one million. An empty address or a
     * zero coordinate shows the data-error toast. For example, lat 31230416 and lng 121473701
     * become 31.230416 and 121.473701 for the chooser. Coordinates that are not numbers throw
     * inside the try and are only logged.
     */
    private void toNavigation(Map<String, Object> params) {
        try {
            if(params == null || params.size() <= 0){
                toast(getResources().getString(R.string.dwd_navi_data_error));
                return;
            }
            String address = null;
            int lat = 0;
            int lng = 0;
            if(params.containsKey("address")) {
                address = String.valueOf(params.get("address"));
            }
            if(params.containsKey("lat")) {
                lat = Integer.valueOf(String.valueOf(params.get("lat")));
            }
            if(params.containsKey("lng")) {
                lng = Integer.valueOf(String.valueOf(params.get("lng")));
            }
            if(TextUtils.isEmpty(address) || lat == 0 || lng == 0){
                toast(getResources().getString(R.string.dwd_navi_data_error));
                return;
            }
            NaviSelectDialog naviSelectDialog = new NaviSelectDialog(this);
            naviSelectDialog.setData(address,(double)lat / 1e6,(double)lng / 1e6);
            naviSelectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success sends result success with null data to onSuccess; failure sends result fail to
     * onFial. Each callback is skipped when its name is empty.
     */
    private void checkFaceRecognition(final String onSuccess,final String onFial) {
        IdentityManager.getInstance().checkLivenessLicense(WeexWebActivity.this, new IdentityManager.CheckResult() {
            @Override
            public void onCheckSuccess() {
                Map<String,Object> map = new HashMap<String, Object>(2);
                map.put("result", "success");
                map.put("data", null);
                if (!TextUtils.isEmpty(onSuccess)) {
                    loadJsMethod(onSuccess, JsonUtils.toJSONString(map));
                }
            }

            @Override
            public void onCheckFailed() {
                Map<String,Object> map = new HashMap<String, Object>(1);
                map.put("result", "fail");
                if (!TextUtils.isEmpty(onFial)) {
                    loadJsMethod(onFial, JsonUtils.toJSONString(map));
                }
            }
        });
    }

    /**
     * 1 opens the launcher asking it to refresh the order list, 2 opens it on the grab-order page,
     * and 3 opens it plainly. Any other value does nothing.
     */
    private void toMainView(int type) {
        if (type == 1) {
            Intent intent = new Intent(this, LauncherActivity_.class);
            intent.putExtra("refresh", true);
            intent.putExtra("jump_action", "refresh_order_list");
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(this, LauncherActivity_.class);
            intent.putExtra("jump_to", "grab_order_page");
            startActivity(intent);
        } else if (type == 3) {
            startActivity(new Intent(this, LauncherActivity_.class));
        }
    }

    private void toHealthCertificate() {
    }
    /**
     * Opens the driver-card screen through FlashWeexManager rather than startActivity.
     */
    private void toDriversLicense() {
        Intent intent = new Intent(this, DriverCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }


    private void toDrivingLicense() {
    }

    /**
     * Only capacityType 2 has a target, the driver-card screen; other types open nothing.
     * fromStatePage is forwarded as from_state_page when present and non-empty.
     */
    private void toRewriteMyAbility(int capacityType, Map<String, Object> params) {
        Intent intent = null;
        if (capacityType == 2) {
            intent = new Intent(this, DriverCardActivity_.class);
        }
        String fromStatePage = null;
        if(params != null && params.size() > 0 && params.containsKey("fromStatePage")) {
            fromStatePage = String.valueOf(params.get("fromStatePage"));
        }
        if (intent != null){
            if(!TextUtils.isEmpty(fromStatePage)) {
                intent.putExtra("from_state_page",fromStatePage);
            }
            FlashWeexManager.getInstance().startActivity(this, intent);
        }
    }

    /**
     * Replies with result success and a network entry whose value is null.
     */
    private void getNetworkInfo(String callback) {
        Map<String, Object> networkMap = new HashMap<>(1);
        networkMap.put("network", null);
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("result", "success");
        map.put("data", networkMap);
        if (!TextUtils.isEmpty(callback)) {
            loadJsMethod(callback, JsonUtils.toJSONString(map));
        }
    }

    /**
     * isModify equal to 1 sets IS_MODIFY_WORKING_AREA true, and any other number sets it false.
     * jumpAction is passed as an int. Both are parsed through their string form, so the number 1
     * and the string 1 behave alike.
     */
    private void toHeatmapView(Map<String, Object> params) {
        Intent intent = new Intent(this, HeatMapActivity.class);
        if (params != null && params.size() > 0) {
            if (params.containsKey("isModify")) {
                intent.putExtra("IS_MODIFY_WORKING_AREA",
                        Integer.valueOf(String.valueOf(params.get("isModify"))).intValue() == 1);
            }
            if (params.containsKey("jumpAction")) {
                intent.putExtra("jump_action", Integer.valueOf(String.valueOf(params.get("jumpAction"))).intValue());
            }
        }
        startActivity(intent);
    }

    private void flashLog(String eventName, String msg) {
        LogAgent.logMilaVanOrder(eventName, msg);
    }

    /**
     * Appends orderType as a query parameter to the stored history URL, so orderType 2 adds
     * ?orderType=2.
     */
    private void toMilaVanHistoryOrder(String orderType) {
        String address = UrlShared.getString(this, "milaVanHistoryOrderUrl") + "?orderType=" + orderType;
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("", address);
        startActivity(intent);
    }

    /**
     * Packs the scan context into ExpressCaptureBundle. orderId and groupId are copied only when
     * non-empty; otherwise the bundle keeps its own defaults for them.
     */
    private void toMilaVanScan(String platformName,String platformId,String preparedOrderNum,String transporterId,String channel,
                               String transporterType,String orderType,String shopId,String orderId,String groupId) {
        ExpressCaptureBundle bundle = new ExpressCaptureBundle();
        bundle.platformName = platformName;
        bundle.platformId = platformId;
        bundle.preparedOrderNum = preparedOrderNum;
        bundle.transporterId = transporterId;
        bundle.transporterType = transporterType;
        bundle.channel = channel;
        bundle.orderType = orderType;
        bundle.shopId = shopId;
        if(!TextUtils.isEmpty(orderId))
            bundle.orderId = orderId;
        if(!TextUtils.isEmpty(groupId))
            bundle.groupId = groupId;
        ExpressCaptureActivity.jump(this, bundle);
    }

    /**
     * Opens the stored permanent-task URL with /express appended.
     */
    private void toShopTask() {
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("", UrlShared.getString(this, "riderPermanentTaskUrl") + "/express");
        intent.putExtra("", 10063);
        startActivity(intent);
    }

    /**
     * Opens the scanner in mode 3 and passes the channel, title, tab name and order type as
     * extras.
     */
    private void toMilaVanScanSearch(String channel,String scanTitle,String tabName,String orderType) {
        Intent intent = new Intent(this, HemaCaptureActivity.class);
        intent.putExtra("type_number", 3);
        intent.putExtra("channel_event",channel);
        intent.putExtra("scan_title",scanTitle);
        intent.putExtra("tab_name",tabName);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    /**
     * routerType picks the extras for the web view: 0 sets the title and notification id, 3, 4 and
     * 6 set only a numeric extra, 5 adds the invite title and right text, and 7 adds a
     * finish-on-back flag. Other values add nothing before the URL. routerType must be an Integer
     * in the map, and a missing key counts as 0.
     */
    public void toNotifyCenter(HashMap<String, Object> params) {
        String url = params.containsKey("url") ? (String) params.get("url") : null;
        String notifyId = params.containsKey("notifyid") ? (String) params.get("notifyid") : null;
        String title = params.containsKey("title") ? (String) params.get("title") : null;
        int routerType = params.containsKey("routerType") ? (Integer) params.get("routerType") : 0;
        Intent intent = new Intent(this, WebviewActivity_.class);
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
                intent.putExtra("WEBVIEW_TITLENAME_URL", getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", getResources().getString(R.string.has_to_invite_history));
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
        }
        intent.putExtra("", url);
        startActivity(intent);
    }

    /**
     * Bridge replies go through here into loadUrl, with a null param replaced before loadUrl
     * quotes it.
     */
    private void loadJsMethod(String h5Method, String param) {
        loadUrl(h5Method, param == null ? "" : param);
    }

    /**
     * Inserts param unquoted between parentheses, so param must already be a valid JavaScript
     * expression such as a JSON object. KitKat and later use evaluateJavascript; older versions
     * fall back to a javascript: URL. loadUrl, by contrast, passes param as a quoted string.
     */
    private void callJsMethod(String h5Method, String param) {
        if (webView == null) {
            return;
        }
        String jsParam = param == null ? "" : param;
        final StringBuilder js = new StringBuilder().append("javascript:").append(h5Method).append("(").append(jsParam).append(")");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js.toString(), null);
                } else {
                    webView.loadUrl(js.toString());
                }
            }
        });
    }

    /**
     * Posts to the UI thread because WebView methods must be called there, while many replies
     * start on the bridge thread. The page function gets param as one single-quoted string
     * argument, so a JSON reply arrives as text the page must parse.
     */
    void loadUrl(final String h5Method, final String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may have been released before the runnable runs.
                if (webView == null) {
                    return;
                }
                // escape the value so it stays inside the single-quoted JS string literal
                String safeParam = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'");
                String js = "" + h5Method + "('" + safeParam + "')";
                webView.loadUrl(js);
            }
        });
    }

    /**
     * Returns the Base64 of token=…&userId=…&userType=…, where userType 1 is written as 1 and any
     * other value as 2. For token abc, user 7 and type 1, the plain text is
     * token=abc&userId=7&userType=1 before encoding. getBytes uses the platform default charset.
     */
    private String getAuthorization(int userType, String userId, String token) {
        return Base64.encode(String.format("token=%s&userId=%s&userType=%s", token, userId, userType == 1 ? "1" : "2").getBytes());
    }

    /**
     * Applies every nav-bar key that is present and leaves the others as they are; an empty or
     * null map does nothing. Visibility keys treat the word show as visible and any other string
     * as gone. When modifyCallback is true, a null callback clears the click listeners; otherwise
     * they are replaced with ones that send the tap type to callback.
     */
    public void setNavBar(final Map<String, Object> params, final String callback, final boolean modifyCallback) {
        try {
            if (params == null || params.size() <= 0) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (params.containsKey("visibility")) {
                        if (TextUtils.equals((String) params.get("visibility"), "show")) {
                            weexNavBar.setVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setVisibility(View.GONE);
                        }
                    }
                    if (params.containsKey("navBarBackgroundColor")) {
                        weexNavBar.setBgColor((String) params.get("navBarBackgroundColor"));
                    }
                    if (params.containsKey("title")) {
                        weexNavBar.setTitle((String) params.get("title"));
                    }
                    if (params.containsKey("titleColor")) {
                        weexNavBar.setTitleColor((String) params.get("titleColor"));
                    }
                    // Font sizes must arrive as integers and are applied in sp.
                    if (params.containsKey("titleFontSize")) {
                        int titleFontSize = (Integer) params.get("titleFontSize");
                        weexNavBar.setTitleSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                    }
                    if (params.containsKey("leftIcon")) {
                        weexNavBar.setLeftImage((String) params.get("leftIcon"));
                    }
                    if (params.containsKey("leftIconVisibility")) {
                        if (TextUtils.equals((String) params.get("leftIconVisibility"), "show")) {
                            weexNavBar.setLeftViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setLeftViewVisibility(View.GONE);
                        }
                    }
                    // A non-empty rightIcon wins: the right-text keys are applied only when it is
                    // absent or empty.
                    if (params.containsKey("rightIcon") && !TextUtils.isEmpty((String) params.get("rightIcon"))) {
                        weexNavBar.setRightImage((String) params.get("rightIcon"));
                    } else {
                        if (params.containsKey("rightTitle")) {
                            weexNavBar.setRightText((String) params.get("rightTitle"));
                        }
                        if (params.containsKey("rightTitleColor")) {
                            weexNavBar.setRightTextColor((String) params.get("rightTitleColor"));
                        }
                        if (params.containsKey("rightTitleFontSize")) {
                            int rightTitleFontSize = (Integer) params.get("rightTitleFontSize");
                            weexNavBar.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, rightTitleFontSize);
                        }
                    }
                    // rightVisibility switches the right area, the status view and the right image
                    // together.
                    if (params.containsKey("rightVisibility")) {
                        if (TextUtils.equals((String) params.get("rightVisibility"), "show")) {
                            weexNavBar.setRightVisibility(View.VISIBLE);
                            weexNavBar.setRightHemaStatusVisibility(View.VISIBLE);
                            weexNavBar.setRightImageViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setRightVisibility(View.GONE);
                            weexNavBar.setRightHemaStatusVisibility(View.GONE);
                            weexNavBar.setRightImageViewVisibility(View.GONE);
                        }
                    }
                    if (params.containsKey("rightSecondIcon") && !TextUtils.isEmpty((String) params.get("rightSecondIcon"))) {
                        weexNavBar.setRightSecondImage((String) params.get("rightSecondIcon"));
                    }
                    if (params.containsKey("rightSecondVisibility")) {
                        if (TextUtils.equals((String) params.get("rightSecondVisibility"), "show")) {
                            weexNavBar.setRightSecondImageVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setRightSecondImageVisibility(View.GONE);
                        }
                    }
                    // Without hemastate the status view is hidden, even if rightVisibility show
                    // just made it visible, so every style call that omits hemastate hides it
                    // again.
                    if (params.containsKey("hemastate")) {
                        weexNavBar.setHemaState((String) params.get("hemastate"));
                    } else {
                        weexNavBar.setRightHemaStatusVisibility(View.GONE);
                    }
                    if (params.containsKey("navBarBottomStyle")) {
                        String bottomStyle = (String) params.get("navBarBottomStyle");
                        if (TextUtils.equals(bottomStyle, "line")) {
                            weexNavBar.setDivideLineVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setDivideLineVisibility(View.GONE);
                        }
                    }
                    if (params.containsKey("overViewVisibility")) {
                        if (TextUtils.equals((String) params.get("overViewVisibility"), "show")) {
                            weexNavBar.setOverViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setOverViewVisibility(View.GONE);
                        }
                    }
                    if (modifyCallback) {
                        if (callback == null) {
                            weexNavBar.setLeftListener(null);
                            weexNavBar.setRightTextListener(null);
                            weexNavBar.setRightImageListener(null);
                            weexNavBar.setOrderlyaoutListener(null);
                        } else {
                            // Left taps close all popups first, then report leftClick wrapped as
                            // data with type and null data.
                            weexNavBar.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WeexNavBar.hidePopupWindowtotal();
                                    Map<String, Object> map = new HashMap<>(1);
                                    Map<String, Object> eventMap = new HashMap<>(2);
                                    eventMap.put("type", "leftClick");
                                    eventMap.put("data", null);
                                    map.put("data", eventMap);
                                    loadJsMethod(callback, JsonUtils.toJSONString(map));
                                }
                            });
                            // Right text and right image both report rightClick with the same
                            // payload.
                            weexNavBar.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>(1);
                                    Map<String, Object> eventMap = new HashMap<>(2);
                                    eventMap.put("type", "rightClick");
                                    eventMap.put("data", null);
                                    map.put("data", eventMap);
                                    loadJsMethod(callback, JsonUtils.toJSONString(map));
                                }
                            });
                            weexNavBar.setRightImageListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>(1);
                                    Map<String, Object> eventMap = new HashMap<>(2);
                                    eventMap.put("type", "rightClick");
                                    eventMap.put("data", null);
                                    map.put("data", eventMap);
                                    loadJsMethod(callback, JsonUtils.toJSONString(map));
                                }
                            });
                            // The second right icon gets a listener only when this call carries a
                            // non-empty rightSecondIcon.
                            if (params.containsKey("rightSecondIcon")
                                    && !TextUtils.isEmpty(String.valueOf(params.get("rightSecondIcon")))) {
                                weexNavBar.setRightSecondImageListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map = new HashMap<>(1);
                                        Map<String, Object> eventMap = new HashMap<>(2);
                                        eventMap.put("type", "rightSecondClick");
                                        eventMap.put("data", null);
                                        map.put("data", eventMap);
                                        loadJsMethod(callback, JsonUtils.toJSONString(map));
                                    }
                                });
                            }
                            // The order area toggles the nav bar's own popup and sends nothing to
                            // the page.
                            weexNavBar.setOrderlyaoutListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (weexNavBar.isShown) {
                                        weexNavBar.hidePopupWindow();
                                    } else {
                                        weexNavBar.showPopupWindow();
                                    }
                                }
                            });
                            // Only calls that include overViewVisibility bind the overview's right
                            // tap, which also reports rightClick.
                            if (params.containsKey("overViewVisibility")) {
                                weexNavBar.setOverRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map = new HashMap<>(1);
                                        Map<String, Object> eventMap = new HashMap<>(2);
                                        eventMap.put("type", "rightClick");
                                        eventMap.put("data", null);
                                        map.put("data", eventMap);
                                        loadJsMethod(callback, JsonUtils.toJSONString(map));
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like registerMessage, but wraps each payload as data before it calls back.
     */
    public void registerMessageOnly(String name, final String callback) {
        WeexH5NotifyModule.getInstance().registerMessage(name, getWeexEventId(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                loadJsMethod(callback, JsonUtils.toJSONString(map));
            }

            @Override
            public void invoke(Object data) {
            }
        });
    }

    /**
     * Subscribes this page, keyed by getWeexEventId, to notifications named name. Each
     * invokeAndKeepAlive passes the payload's toString to callback; plain invoke is ignored.
     */
    public void registerMessage(String name, final String callback) {
        WeexH5NotifyModule.getInstance().registerMessage(name, getWeexEventId(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object data) {
                loadJsMethod(callback, data.toString());
            }

            @Override
            public void invoke(Object data) {
            }
        });
    }

    /**
     * Passes this page's event id along with the name, which unregisterMessageAll does not.
     */
    public void unregisterMessage(String name) {
        WeexH5NotifyModule.getInstance().unregisterMessage(name, getWeexEventId());
    }

    public void unregisterMessageAll(String name) {
        WeexH5NotifyModule.getInstance().unregisterMessageAll(name);
    }

    public void postMessage(String name, String data) {
        WeexH5NotifyModule.getInstance().postMessage(name, data);
    }

    private void previewPhoto(String channel,
                              String orderId,
                              String dataUrl,

                              String orderType,
                              String platformId,
                              String picType,
                              String canTakePhoto,
                              String tips,
                              String buttonText,
                              String previewImageType) {
    }

    private void takePhoto(String channel,
                           String orderId,

                           String orderType,
                           String platformId,
                           String picType,
                           String tips,
                           String buttonText,
                           String previewImageType) {

    }

    private void toAuthFailView(Map<String, Object> params) {
    }

    private void toAuthSelectView(){
    }

    private void toFaceRecognition(Map<String, Object> params) {
    }

    private void toIdentityHandImage(Map<String, Object> params, String data) {
    }

    private void toIdentityHandImageView(Map<String, Object> params, String data) {
    }

    /**
     * Forwards data as auth_fail_info_json to the identity screen through FlashWeexManager.
     */
    private void toRewriteCertification(String data) {
        Intent intent = new Intent(this, CommonIdentityFirstActivity_.class);
        intent.putExtra("auth_fail_info_json",data);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    /**
     * Wraps the single URL in a one-item list because the preview screen reads image_url_list. An
     * empty URL opens nothing.
     */
    private void nativeImagePreviewer(Context mContext, String url) {

        if (TextUtils.isEmpty(url)) return;
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(mContext, LookPhotoActivity_.class);
        intent.putExtra("image_url_list", list);
        mContext.startActivity(intent);
    }

    private void gotoApplyDetail(Map<String, Object> json) {
    }


    /**
     * Shows a year-month-day picker limited to startYear through endYear and set to today. Without
     * those params the range runs from last year to this year, and a year that is not a number is
     * logged while the default is kept. The chosen date goes to methodName as result success with
     * data pikerTime in yyyy-MM-dd form.
     */
    private void pickDate(String params,final String methodName) {
        Map<String,Object> paramsMap = new HashMap();
        if(!TextUtils.isEmpty(params)) {
            paramsMap = JSON.parseObject(params);
        }

        // getOption returns the raw value or the supplied default, and String.valueOf turns a
        // numeric value into its digits, so numbers and numeric strings parse the same way.
        final String startYearStr = String.valueOf(this.<Object>getOption(paramsMap, "startYear", ""));
        final String endYearStr = String.valueOf(this.<Object>getOption(paramsMap, "endYear", ""));
        Calendar cal = Calendar.getInstance();
        //默认起始时间为今年的前一年
        int startYear = cal.get(Calendar.YEAR) - 1;
        //参数有值
        try {
            if(!TextUtils.isEmpty(startYearStr)) {
                startYear = Integer.valueOf(startYearStr);
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //默认结束时间为今年
        int endYear = cal.get(Calendar.YEAR);
        //参数有值
        try {
            if(!TextUtils.isEmpty(endYearStr)) {
                endYear = Integer.valueOf(endYearStr);
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }

        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setRange(startYear, endYear);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                if(date == null) {
                    return;
                }

                Map<String, Object> pickerTimeMap = new HashMap();
                String result = getTime(date);
                pickerTimeMap.put("pikerTime", "" + result);

                Map<String,Object> map = new HashMap<String, Object>(2);
                map.put("result","success");
                map.put("data",pickerTimeMap);
                if(!TextUtils.isEmpty(methodName)) {
                    loadJsMethod(methodName,JsonUtils.toJSONString(map));
                }
            }
        });
        pvTime.show();
    }

    /**
     * Zero-pads month and day, so month 3 day 5 prints with -03-05 after the year.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Unchecked cast: the caller picks T, so a value of another type fails only where the result
     * is used. Both callers here ask for Object.
     */
    private <T> T getOption(Map<String, Object> paramsMap, String Key, T defaultValue) {
        Object objStartTime = paramsMap.get(Key);
        if (objStartTime == null) {
            return defaultValue;
        }
        return (T) objStartTime;
    }

    /**
     * Encrypts msg with AESUtils using the key from EncrytionKey.getEncrytKey2 and replies with
     * result success and data encodePwd. After an exception, or when the result is empty, nothing
     * is sent back.
     */
    private void AESEncode(String msg,String onSuccess) {
        String encodePwd =null;
        try {
            if(!TextUtils.isEmpty(msg)) {
                encodePwd = AESUtils.encrypt(EncrytionKey.getEncrytKey2(), msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(encodePwd)) {
            Map<String,Object> map = new HashMap<String, Object>(1);
            Map<String,Object> encodePwdMap = new HashMap<String, Object>(2);
            map.put("result","success");
            encodePwdMap.put("encodePwd",encodePwd);
            map.put("data",encodePwdMap);
            loadJsMethod(onSuccess,JsonUtils.toJSONString(map));
        }
    }

    /**
     * Copies each entry into a String-valued map; a value that is not a String throws
     * ClassCastException, which is caught and logged.
     */
    private void umengEventValue(String eventName, Map<String, Object> params, int eventNumber) {
        if(eventName==null || params==null )
            return;
        try{
            Map<String, String> paramsStr = new HashMap<>();
            for (Map.Entry<String, Object> entry :params.entrySet()){
                paramsStr.put(entry.getKey(), (String)entry.getValue());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The stored riderPermanentSignUrl is used as a format pattern with taskId put into it.
     * FLAG_ACTIVITY_NEW_TASK is added for this launch only.
     */
    public void toShopTaskDetail(String taskId){
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("", String.format(UrlShared.getString (this, "riderPermanentSignUrl"), taskId));
        startActivity(intent);
    }

    private void toLocationCorrect(Map<String, Object> paramsMap){
    }

    /**
     * 获取点位提示
     */
    private void getNoJumpPoints(String callback) {
        // A missing value is replaced so the page receives a string rather than null.
        String points = DwdRiderApplication.getInstance().getNoJumpPoints();
        if (points == null) {
            points = "";
        }
        Map<String, Object> pointsMap = new HashMap<>(1);
        pointsMap.put("points", points);
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("result", "success");
        map.put("data", pointsMap);
        if (!TextUtils.isEmpty(callback)) {
            loadJsMethod(callback, JsonUtils.toJSONString(map));
        }
    }

    /**
     * Starts the recharge screen for a result through FlashWeexManager; the balance string is
     * passed on unchecked.
     */
    public void toDepositRecharge(String balance) {
        Intent intent = new Intent(this, DepositRechargeActivity_.class);
        intent.putExtra("balance", balance);
        FlashWeexManager.getInstance().startActivityForResult(this, intent, 2017);
    }

    /**
     * Reads orderId, an order time and isHistoryOrder in that order. If a cast fails, or
     * isHistoryOrder is missing and cannot be unboxed, the later values keep their defaults and
     * the screen still opens. isHistory is always sent as true, while is_history_tab follows
     * isHistoryOrder.
     */
    public void tradeToOrderDetailView(Map<String, Object> params) {
        if(params==null || params.size()<=0)
            return;
        String orderId = "";
        String orderTimeStr = "";
        boolean isHistoryOrder = false;
        try{
             orderId = (String)params.get("orderId");
             orderTimeStr = (String)params.get("");
             isHistoryOrder =  (Boolean)params.get("isHistoryOrder");

        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(this,OrderDetailsActivity_.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("ORDER_TIME",orderTimeStr);
        intent.putExtra("isHistory",true);
        intent.putExtra("is_history_tab",isHistoryOrder);

        FlashWeexManager.getInstance().startActivity(this,intent);
    }

    /**
     * Closes nav-bar popups and lets the bar's left button take the press. The activity finishes
     * only when performLeftClick reports it was not handled.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (weexNavBar != null) {
            WeexNavBar.hidePopupWindowtotal();
            handled = weexNavBar.performLeftClick();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counts this instance down and clears instance once the last one is gone.
        if (--count == 0) {
            instance = null;
        }
    }

    /**
     * Handles request code 17 from getContract. A null contact result shows the permission dialog
     * with the contact-access message. Otherwise, when the result holds at least a name and a
     * phone, both go to the page on the getAddressBookInfoChannel channel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contact picked from the address book
        if (requestCode == 17 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String[] contacts = PhoneUtils.getContacts(this, data.getData());
            if (contacts == null) {
                PermissionCheckerUtil.showLocationPermissionDialog(this,
                        getResources().getString(R.string.dwd_need_contact_auth));
                return;
            }
            if (contacts.length >= 2) {
                Map<String, Object> contactMap = new HashMap<>();
                contactMap.put("name", contacts[0]);
                contactMap.put("phone", contacts[1]);
                postMessage("getAddressBookInfoChannel", contactMap);
            }
        }
    }

    /**
     * Wraps data as result success, data and channel, serialises it with Gson and posts it through
     * NotifyDataManager under channel. The String overload goes through WeexH5NotifyModule
     * instead.
     */
    protected void postMessage(String channel,Map<String, Object> data) {


        Map<String,Object> map = new HashMap<String, Object>(2);
        map.put("result","success");
        map.put("data",data);
        map.put("channel",channel);

        Gson gson = new Gson();
        String json = gson.toJson(map);


        NotifyDataManager.getInstance().postMessage(channel,json);
    }
    /**
     * On Android 6.0 and later the call goes through PhoneUtils.callPhone. Earlier versions try a
     * direct ACTION_CALL; one second later, if the first activity in ActivityStack's alive list is
     * a BaseActivity, the dialer also opens with ACTION_DIAL. Any exception is swallowed.
     */
    private void downgradeCall(final Context context, final String phoneNum) {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            PhoneUtils.callPhone(context,phoneNum);
        }else{
            try {
                PhoneUtils.callPhoneAction(context,phoneNum,Intent.ACTION_CALL);

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack mActivityStack = null;
                        mActivityStack = ActivityStack.getInstance();
                        Activity act = (Activity) mActivityStack.getAllAliveActivities().get(0);
                        if (act instanceof BaseActivity) {
                            PhoneUtils.callPhoneAction(context, phoneNum, Intent.ACTION_DIAL);
                        }
                    }
                }, 1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the picker intent from params. type is stored as weex_capture_type, type 0 also adds
     * weex_myability, type 3 maps to capture_type 0 with select_pic_mode 1, and any other type is
     * used as capture_type directly. popWindow is forwarded unless it is 0. An exception while
     * reading params is logged, and the picker still opens with the extras set so far.
     */
    private void toChoosePic(Map<String, Object> params) {
        String popWindow = "";
        try {
           popWindow = (String) params.get("popWindow");
        } catch (Exception e) {
            // 处理由于异常导致的意外数据
        }
        Intent chooseIntent = new Intent(this, SelectPicActivity.class);
        chooseIntent.putExtra("", "true");
        if(params != null){
            try{
                if(params.size()>0 ){
                    int type = (int)params.get("type");
                    if(type==0){
                        chooseIntent.putExtra("weex_myability","");
                    }

                    int select_pic_mode;
                    chooseIntent.putExtra("weex_capture_type",type);
                    if(type!=3){
                        select_pic_mode = type;
                    }
                    else{
                        select_pic_mode = 0;
                        chooseIntent.putExtra("select_pic_mode",1);
                    }
                    chooseIntent.putExtra("capture_type",select_pic_mode);
                    if (!popWindow.equals("0")) {
                        chooseIntent.putExtra("popWeexWindow", popWindow);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
         }
        startActivity(chooseIntent);
    }

}
