/*
 * Bridges a web page and the native activity. Page script calls callHandler with a JSON request
 * that carries a handler name, optional params and an optional onSuccess function name, and the
 * native side answers by evaluating onSuccess(...) in the bound WebView. Each request is stored in
 * a map under its name before dispatch, and the handlers, activity-result callbacks and
 * header-button hooks read it back from there, so the newest request per name is the one answered.
 * View work moves from the bridge thread to the main thread via runOnMainThread, while device
 * info, Alipay authorization and photo compression and upload reply later. The host must call
 * bindWebView and attachTitleBar and forward onActivityResult, onBackPressed and
 * onRightButtonClick.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.base.utils.CNLog;
import com.selraro.lib.daop.annotation.Permission;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.map.AddressSearchActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.map.OnLocationGetListener;
import com.weldaro.rider.map.RegeocodeTask;
import com.weldaro.rider.model.AlipayBindResult;
import com.weldaro.rider.model.AuthResult;
import com.weldaro.rider.model.BindAlipayResult;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.DeviceInfoModel;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.model.SearchPoiItem;
import com.weldaro.rider.mvp.data.network.AlipayApiManager;
import com.weldaro.rider.util.BitmapCompressor;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class JsBridgeObject {

    private static final String TAG = "JsBridgeObject";
    /**
     * Request code for the address-search screen. onActivityResult tests it after
     * Constant.TAKE_AND_UPLOAD_PICTURE and Constant.TO_HEMA_CAPTURE in one if/else chain, so if it
     * equaled either of them, the earlier branch would take the result.
     */
    private static final int REQUEST_POI_SEARCH = 10000;
    public static String HEAD_FILE = "file://";
    public static String ASSETS_PATH = "/android_asset/";
    /**
     * The injected activity is the Context for intents, toasts and dialogs, and the target of
     * startActivityForResult. Results therefore arrive at that activity, which has to pass them to
     * onActivityResult here.
     */
    @Inject
    BaseActivity context;
    /**
     * Used only by the Alipay flow: getAlipayUrl asks for the bind state, and bindAlipay submits
     * the authorization code and user id.
     */
    @Inject
    AlipayApiManager alipayApiManager;
    public static final String RIGHT_IN = "RIGHTIN";
    public static final String RIDER_GUIDE = "riderGuide";
    /**
     * Stays null until attachTitleBar is called. setTitle and setRightHeader return early while it
     * is null, so header requests made before attaching are dropped and are not replayed.
     */
    private TitleBar titleBar;
    /**
     * Holds the latest request per handler name, plus the copies that getLocation stores under
     * "single_location" and "poi_search". A repeated name overwrites the earlier entry. For
     * example, scanQRCode with onSuccess "a" followed by scanQRCode with "b" sends the eventual
     * scan result only to b.
     */
    private LinkedHashMap<String, CallHandlerInfo> linkedHashMap = new LinkedHashMap<>();
    /**
     * Stays null until bindWebView is called. loadJs silently does nothing while it is null, so no
     * onSuccess reply reaches the page.
     */
    private WebView webView;

    /**
     * The constructor is empty because every dependency arrives through field injection. A freshly
     * built instance only becomes usable after injection and after bindWebView.
     */
    @Inject
    public JsBridgeObject() {
    }

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public void attachTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Entry point that the page's script invokes. It runs on the WebView's bridge thread rather
     * than the main thread. Being synchronized on the same monitor as getHandler and
     * removeHandler, its map writes cannot interleave with reads that later callbacks make through
     * those two methods.
     */
    @JavascriptInterface
    public synchronized void callHandler(final String json) {

        // A null or empty payload is ignored and leaves the map untouched.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Log.d(TAG, "callHandler: " + json);

        // fastjson maps fields such as name, params and onSuccess onto CallHandlerInfo. Malformed
        // JSON makes the parser throw, and nothing in this method catches it.
        CallHandlerInfo callHandlerInfo = JSON.parseObject(json, CallHandlerInfo.class);

        if (callHandlerInfo == null || TextUtils.isEmpty(callHandlerInfo.name)) {
            return;
        }

        // The request is stored before the switch because every handler except takePhoto reads its
        // request back from the map by name instead of receiving it as an argument.
        linkedHashMap.put(callHandlerInfo.name, callHandlerInfo);

        // An unknown name matches no case and does nothing, but its request still stays in the map
        // under that name.
        switch (callHandlerInfo.name) {

            // 拍照
            case "takePhotoAlipay":
                takePhoto(callHandlerInfo);
                break;

            // 扫码
            case "scanQRCode":
                gotoCaptureActivity();
                break;

            // toast
            case "toast":
                // The toast needs a non-empty params.message; otherwise the call has no effect.
                if (callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.message)) {
                    context.toast(callHandlerInfo.params.message);
                }
                break;

            // dialog
            case "dialog":
                showDialog();
                break;

            // 定位
            case "location":
                getLocation();
                break;

            // 跳转
            case "forward":
                forward();
                break;

            // 设置左边按钮
            case "setLeftHeader":
                setLeftHeader();
                break;

            // 设置右边按钮
            case "setRightHeader":
                setRightHeader();
                break;

            // 设备信息
            case "getDeviceInfo":
                getDeviceInfo();
                break;

            // 设置标题
            case "setHeaderTitle":
                setTitle();
                break;

            // 设置粘贴板内容
            case "setClipboardData":
                copyToClipboard();
                break;

            // 获取粘贴板信息
            case "getClipboardData":
                copyFromClipboard();
                break;

            case "close":
                // Closes the hosting activity directly from the bridge call, without replying to
                // the page.
                context.finish();
                break;

            case "callNativeBountyMission":
                handleBountyMission();
                break;

            case "navigation":
                handleNavigation();
                break;
        }

    }

    // 相机权限由 PermissionAspectJ 切面检查
    @Permission(Manifest.permission_group.CAMERA)
    private void gotoCaptureActivity() {
        // Opens the scanner for result with Constant.TO_HEMA_CAPTURE. The scanned text comes back
        // through onActivityResult and is delivered to the stored scanQRCode request's onSuccess.
        Intent intent = new Intent(context,
                HemaCaptureActivity.class);
        intent.putExtra("type_number", 1);
        context.startActivityForResult(intent, Constant.TO_HEMA_CAPTURE);
    }

    /**
     * Shows the navigation-app chooser only when params.lat and params.lng are both non-empty.
     * They are parsed with Double.valueOf inside the main-thread consumer, so text such as "abc"
     * throws there and reaches the error consumer, not the surrounding try. For example, lat
     * "31.2" and lng "121.4" become 31.2 and 121.4.
     */
    private void handleNavigation() {
        try {
            final CallHandlerInfo navigationCall = linkedHashMap.get("navigation");
            if (navigationCall != null) {
                if (navigationCall.params != null) {
                    if (!TextUtils.isEmpty(navigationCall.params.lat) && !TextUtils.isEmpty(navigationCall.params.lng)) {
                        runOnMainThread(navigationCall).subscribe(new Consumer<CallHandlerInfo>() {
                            @Override
                            public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                                NaviSelectDialog naviSelectDialog = new NaviSelectDialog(context);
                                naviSelectDialog.setData(navigationCall.params.address, Double.valueOf(navigationCall.params.lat), Double.valueOf(navigationCall.params.lng));
                                naviSelectDialog.show();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server for the rider's Alipay bind state. If the rider is bound and a url is
     * present, that page loads in the WebView. In every other case, including bound with an empty
     * url, authorization starts with authInfo, and loginAlipay stops right away when authInfo is
     * empty.
     */
    private void handleBountyMission() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("callNativeBountyMission");
        if (callHandlerInfo == null) {
            return;
        }
        alipayApiManager.getAlipayUrl(new ApiListener<AlipayBindResult>() {
            @Override
            public void onRpcFinish(AlipayBindResult alipayBindResult, Object... objects) {
                // A null result ends the flow with no message to the user and no reply to the
                // page.
                if (alipayBindResult != null) {
                    if (alipayBindResult.isBind && !TextUtils.isEmpty(alipayBindResult.url)) {
                        webView.loadUrl(alipayBindResult.url);
                    } else {
                        loginAlipay(alipayBindResult.authInfo);
                    }
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                context.toast(errorMsg);
            }
        });
    }

    /**
     * AuthTask.authV2 blocks while Alipay's authorization runs, so it is subscribed on the io
     * scheduler. There is no observeOn, so the result consumer, including submitAuthResult and the
     * toast, also runs on that io thread.
     */
    private void loginAlipay(String authInfo) {

        if (TextUtils.isEmpty(authInfo)) {
            return;
        }

        Observable.just(authInfo).subscribeOn(Schedulers.io()).map(new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(String authInfo) throws Exception {
                // authInfo即为上面获取的authInfo
                AuthTask authTask = new AuthTask(context);
                return authTask.authV2(authInfo, true);
            }
        }).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) throws Exception {

                // Throwing here routes to the error consumer below, which shows nothing. A
                // finishing activity or an empty result map therefore ends the flow silently.
                if (context.isFinishing() || result == null || result.isEmpty()) {
                    throw new Exception();
                }

                AuthResult authResult = new AuthResult(result, true);
                Log.d(TAG, "authResult->" + authResult);
                // 判断resultStatus 为9000并且result_code
                // 为200则代表授权成功，其他状态码可参考返回码
                if (TextUtils.equals(authResult.getResultStatus(), "9000")
                        && TextUtils.equals(authResult.getResultCode(), "200")) {
                    final String authCode = authResult.getAuthCode();
                    final String alipayUserId = authResult.getAlipayUserId();
                    // Only a successful status pair reaches the server; any other status shows the
                    // failure toast and sends nothing.
                    submitAuthResult(authCode, alipayUserId);
                } else {
                    context.toast("授权失败,请稍后重试！");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (context.isFinishing()) {

                }
            }
        });
    }

    /**
     * Sends the binding only when both authCode and alipayUserId are non-empty; otherwise nothing
     * happens and the user sees nothing. On success it toasts successText and, when forwardUrl is
     * non-empty, loads that page in place of the current one.
     */
    private void submitAuthResult(String authCode, String alipayUserId) {
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(alipayUserId)) {
            alipayApiManager.bindAlipay(alipayUserId, authCode, new ApiListener<BindAlipayResult>() {
                @Override
                public void onRpcFinish(BindAlipayResult bindAlipayResult, Object... objects) {
                    if (bindAlipayResult != null) {
                        context.toast(bindAlipayResult.successText);
                        if (!TextUtils.isEmpty(bindAlipayResult.forwardUrl)) {
                            webView.loadUrl(bindAlipayResult.forwardUrl);
                        }
                    }
                }

                @Override
                public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {

                    context.toast(errorMsg);

                }
            });
        }
    }

    /**
     * Does nothing at call time. The setLeftHeader request stored by callHandler is consumed
     * later, when the host calls onBackPressed.
     */
    private void setLeftHeader() {

    }

    /**
     * Requires a non-empty onSuccess and reads the clipboard on the main thread through the aopsdk
     * ClipboardManager wrapper. A null clip passes through String.valueOf as the text "null".
     * Clipboard text He said "hi" produces onSuccess("He said \"hi\""). Any exception is swallowed
     * and the page gets no callback.
     */
    private void copyFromClipboard() {
        final CallHandlerInfo callHandlerInfo = linkedHashMap.get("getClipboardData");
        if (callHandlerInfo != null && !TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
            runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
                @Override
                public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        CharSequence content = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getText(clipboardManager);
                        // 内容作为 JSON 字符串字面量传入，避免引号破坏脚本
                        loadJs(callHandlerInfo.onSuccess + "(" + JSON.toJSONString(String.valueOf(content)) + ")");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the bridge thread, without runOnMainThread. It requires a non-empty
     * params.text and shows the copy-success toast after writing. A failure is swallowed, so
     * neither the toast nor any reply appears.
     */
    private void copyToClipboard() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("setClipboardData");
        if (callHandlerInfo != null && callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.text)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setText(clipboardManager, callHandlerInfo.params.text);
                context.toast(context.getResources().getString(R.string.dwd_copy_success), Toast.LENGTH_SHORT);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requires an attached title bar and a non-empty params.title. The consumer reads the title
     * from the emitted object, which is the same instance taken from the map.
     */
    private void setTitle() {
        final CallHandlerInfo callHandlerInfo = linkedHashMap.get("setHeaderTitle");
        if (titleBar != null && callHandlerInfo != null && callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.title)) {
            runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
                @Override
                public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                    titleBar.setTitleText(callHandlerInfo.params.title);
                }
            });
        }
    }

    /**
     * Collects the four version and language values on an io thread, then replies on the main
     * thread. The DeviceInfoModel is serialized by JsonUtils into a single object argument for
     * onSuccess. Without an onSuccess name nothing is collected.
     */
    private void getDeviceInfo() {
        final CallHandlerInfo callHandlerInfo = linkedHashMap.get("getDeviceInfo");
        if (callHandlerInfo == null || TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<DeviceInfoModel>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfoModel> emitter) throws Exception {
                String appVersion = PhoneUtils.getAppVersion(context);
                String osVersion = PhoneUtils.getAndroidSysVersion(context);
                String phoneVersion = PhoneUtils.getPhoneVersion(context);
                String language = PhoneUtils.getLanguage(context);

                DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                deviceInfoModel.appVersion = appVersion;
                deviceInfoModel.osVersion = osVersion;
                deviceInfoModel.phoneVersion = phoneVersion;
                deviceInfoModel.language = language;
                Log.d(TAG, "subscribe: Thread->" + Thread.currentThread());
                emitter.onNext(deviceInfoModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DeviceInfoModel>() {
            @Override
            public void accept(DeviceInfoModel deviceInfoModel) throws Exception {

                Log.d(TAG, "accept: deviceInfo->" + deviceInfoModel);

                Log.d(TAG, "accept: Thread->" + Thread.currentThread());

                loadJs(callHandlerInfo.onSuccess + "(" +
                        JsonUtils.toJSONString(deviceInfoModel) + ")");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Uses only the first button. The outer check rejects a missing buttons list, but an empty
     * list passes and is handled inside: the button is hidden, the red point is cleared and the
     * stored request is removed, so onRightButtonClick then does nothing. An image name takes
     * priority over text. An unrecognized image name leaves the button visible with its icon
     * resource unchanged.
     */
    private void setRightHeader() {

        CallHandlerInfo callHandlerInfo = linkedHashMap.get("setRightHeader");
        if (titleBar == null || callHandlerInfo == null || callHandlerInfo.params == null || callHandlerInfo.params.buttons == null) {
            return;
        }
        runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
            @Override
            public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                CallHandlerInfo.ParamsBean paramsBean = callHandlerInfo.params;
                try {
                    if (paramsBean == null || paramsBean.buttons == null || paramsBean.buttons.size() == 0) {
                        titleBar.setGenericButtonVisiable(false);
                        titleBar.setRedPoint(false);
                        removeHandler("setRightHeader");
                        return;
                    }
                    // Clears the previous resource and label before applying the new button, so an
                    // earlier icon or text does not remain next to the new one.
                    titleBar.setGenericButtonResource(0);
                    titleBar.setGenericButtonText(null);
                    titleBar.setGenericButtonVisiable(true);

                    if (!TextUtils.isEmpty(paramsBean.buttons.get(0).image)) {
                        switch (paramsBean.buttons.get(0).image) {
                            case "shopOrderListImage":
                                titleBar.setGenericButtonIconResource(R.drawable.dwd_mall_order_icon);
                                break;
                            case "moreGray":
                                titleBar.setGenericButtonIconResource(R.drawable.dwd_vertical_more_icon);
                                break;
                            case "onlineServiceImage":
                                titleBar.setGenericButtonIconResource(R.drawable.dwd_online_service_icon_with_text);
                                break;
                            case "onlineDurationImage":
                                titleBar.setGenericButtonIconResource(R.drawable.dwd_online_duration_instruction);
                                break;
                        }
                    } else if (!TextUtils.isEmpty(paramsBean.buttons.get(0).text)) {
                        // A text button is sized to its content at 15f. The red point is set only
                        // on this text path, not for image buttons.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getGenericButton().getLayoutParams();
                        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        titleBar.setGenericButtonText(paramsBean.buttons.get(0).text);
                        titleBar.setGenericButtonTextSize(15f);
                        if (!TextUtils.isEmpty(paramsBean.buttons.get(0).color)) {
                            // Color.parseColor accepts forms such as "#FF6600". An unparsable
                            // value throws IllegalArgumentException, which the catch below prints,
                            // leaving the text set but the color unchanged.
                            titleBar.setGenericButtonTextColor(android.graphics.Color.parseColor(paramsBean.buttons.get(0).color));
                        }
                        titleBar.setRedPoint(paramsBean.buttons.get(0).redIcon);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * The host calls this on back presses. A registered left button with onClick runs once as
     * onClick() and is then removed, so the next press falls through. For example, the first press
     * calls the page handler, and the second goes back in WebView history or finishes the
     * activity.
     */
    public void onBackPressed() {
        CallHandlerInfo callHandlerInfo = getHandler("setLeftHeader");
        if (callHandlerInfo != null && callHandlerInfo.params != null && callHandlerInfo.params.button != null && !TextUtils.isEmpty(callHandlerInfo.params.button.onClick)) {
            loadJs(callHandlerInfo.params.button.onClick + "()");
            removeHandler("setLeftHeader");
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            context.finish();
        }
    }

    /**
     * Calls the first right button's onClick each time it is tapped. The request stays registered,
     * unlike the left button, until an empty buttons list removes it.
     */
    public void onRightButtonClick() {
        CallHandlerInfo callHandlerInfo = getHandler("setRightHeader");
        if (callHandlerInfo != null && callHandlerInfo.params != null && callHandlerInfo.params.buttons != null && callHandlerInfo.params.buttons.size() > 0) {
            loadJs(callHandlerInfo.params.buttons.get(0).onClick + "()");
        }
    }


    /**
     * Switches on params.type on the main thread. Only "native", "sdk" and "webview" are routed,
     * and any other type is ignored.
     */
    private void forward() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("forward");
        if (callHandlerInfo != null && callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.type)) {
            runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
                @Override
                public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                    CallHandlerInfo.ParamsBean paramsBean = callHandlerInfo.params;
                    if (TextUtils.isEmpty(paramsBean.type)) {
                        return;
                    }
                    switch (paramsBean.type) {
                        case "native":
                            forwardNative(callHandlerInfo);
                            break;
                        case "sdk":
                            forwardSdk(callHandlerInfo);
                            break;

                        case "webview":
                            forwardWebView(callHandlerInfo);
                            break;
                    }

                }
            });
        }
    }

    /**
     * Needs params.topage and a nested params.imgUrl. Only "imagePreviewer" maps to index 0, which
     * opens the photo viewer with a one-element URL list and the ability extra. Any other topage
     * leaves index at -1, and nothing opens.
     */
    private void forwardNative(CallHandlerInfo callHandlerInfo) {
        if (callHandlerInfo == null || callHandlerInfo.params == null || callHandlerInfo.params.params == null) {
            return;
        }

        if (TextUtils.isEmpty(callHandlerInfo.params.topage) || TextUtils.isEmpty(callHandlerInfo.params.params.imgUrl)) {
            return;
        }

        int index = -1;
        switch (callHandlerInfo.params.topage) {
            case "imagePreviewer":
                index = 0;
                break;
        }

        switch (index) {
            case 0:
                ArrayList imageUrlList = new ArrayList<>();
                imageUrlList.add(callHandlerInfo.params.params.imgUrl);
                Intent intent = new Intent(context, LookPhotoActivity_.class);
                intent.putExtra("image_url_list", imageUrlList);
                intent.putExtra("ability", callHandlerInfo.params.ability);
                context.startActivity(intent);
                break;
        }


    }

    private void forwardSdk(CallHandlerInfo callHandlerInfo) {
    }

    private void forwardWebView(CallHandlerInfo callHandlerInfo) {

    }

    /**
     * Copies the request under a key chosen by type, so the single-location reply and the
     * POI-search result each find their own request later, even if another "location" call with
     * the other type overwrites "location" first. Types other than "single" and "poi" are ignored.
     */
    private void getLocation() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("location");

        if (callHandlerInfo != null && callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.type)) {
            if (TextUtils.equals(callHandlerInfo.params.type, "single")) {
                linkedHashMap.put("single_location", callHandlerInfo);
                getSingleLocation();
            } else if (TextUtils.equals(callHandlerInfo.params.type, "poi")) {
                linkedHashMap.put("poi_search", callHandlerInfo);
                searchPoi();

            }
        }
    }

    /**
     * Opens the address-search screen pre-filled with params.text, tagged with jump_from "zfb".
     * The picked POI returns through onActivityResult with REQUEST_POI_SEARCH. Without an
     * onSuccess name the screen does not open.
     */
    private void searchPoi() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("poi_search");

        if (context == null || callHandlerInfo == null || callHandlerInfo.params == null || TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
            return;
        }

        Intent intent = new Intent(context, AddressSearchActivity_.class);
        intent.putExtra("poi_name", callHandlerInfo.params.text);
        intent.putExtra("jump_from", "zfb");
        context.startActivityForResult(intent, REQUEST_POI_SEARCH);

    }

    /**
     * Reverse-geocodes the position cached in DwdRiderApplication, which stores degrees multiplied
     * by 1e6. For example, 31230416 becomes 31.230416. The reply embeds type and address as JSON
     * string literals and lat/lng as bare numbers, for instance
     * cb({"type":"single","lat":31.230416,"lng":121.473701,"address":"..."}).
     */
    private void getSingleLocation() {
        final CallHandlerInfo callHandlerInfo = linkedHashMap.get("single_location");

        if (context == null || callHandlerInfo == null || callHandlerInfo.params == null || TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
            return;
        }

        RegeocodeTask regeocodeTask = new RegeocodeTask(context);

        final double lat = DwdRiderApplication.lat / 1e6;

        final double lng = DwdRiderApplication.lng / 1e6;

        regeocodeTask.search(lat, lng);

        // Only the reverse-geocode callback replies to the page; the plain location callback is
        // left empty.
        regeocodeTask.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(LocationEntity locationEntity) {
            }

            @Override
            public void onRegecodeGet(final LocationEntity locationEntity) {

                Log.d(TAG, "onRegecodeGet: entity->" + locationEntity.address);

                runOnMainThread(locationEntity).subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {

                        loadJs(String.format("%s({\"type\":%s,\"lat\":%s,\"lng\":%s,\"address\":%s})", callHandlerInfo.onSuccess, JSON.toJSONString(callHandlerInfo.params.type), lat, lng, JSON.toJSONString(locationEntity.address)));

                    }
                });

            }
        });

    }

    /**
     * Builds the dialog from params. Zero buttons, or more than two, gives a single i_know button
     * with no script and no cancel button. One button sets the OK text, falling back to i_know
     * when empty. Two buttons map index 0 to cancel and index 1 to OK, using their text as given.
     * A button's listener exists only when its onClick is non-empty; it runs that function and
     * then closes the dialog.
     */
    private void showDialog() {
        CallHandlerInfo callHandlerInfo = linkedHashMap.get("dialog");
        if (callHandlerInfo == null || callHandlerInfo.params == null) {
            return;
        }

        runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
            @Override
            public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                CallHandlerInfo.ParamsBean paramsBean = callHandlerInfo.params;

                View.OnClickListener okListener = null;
                View.OnClickListener cancelListener = null;
                String okText = context.getString(R.string.i_know);
                String cancelText = "";

                if (paramsBean.buttons != null && paramsBean.buttons.size() > 0) {
                    if (paramsBean.buttons.size() == 1) {
                        final CallHandlerInfo.ParamsBean.ButtonsBean button = paramsBean.buttons.get(0);
                        okText = TextUtils.isEmpty(button.text) ? okText : button.text;
                        if (!TextUtils.isEmpty(button.onClick)) {
                            okListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadJs(button.onClick + "()");
                                    CustomDialog.close();
                                }
                            };
                        }
                    } else if (paramsBean.buttons.size() == 2) {
                        CallHandlerInfo.ParamsBean.ButtonsBean button = paramsBean.buttons.get(0);

                        final CallHandlerInfo.ParamsBean.ButtonsBean cancelButton = button;

                        cancelText = button.text;
                        if (!TextUtils.isEmpty(button.onClick)) {
                            cancelListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadJs(cancelButton.onClick + "()");
                                    CustomDialog.close();
                                }
                            };
                        }
                        button = paramsBean.buttons.get(1);

                        final CallHandlerInfo.ParamsBean.ButtonsBean okButton = button;
                        okText = button.text;
                        if (!TextUtils.isEmpty(button.onClick)) {
                            okListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadJs(okButton.onClick + "()");
                                    CustomDialog.close();
                                }
                            };
                        }

                    }
                }

                CustomDialog.showCustom(context, paramsBean.title,
                        paramsBean.message, cancelText, okText,
                        cancelListener, okListener, true);

            }
        });
    }

    /**
     * Maps params.photoMode to the select_pic_mode extra: camera gives 1, album gives 2 and all
     * gives 0. Any other or missing mode adds no extra. The chosen file comes back through
     * onActivityResult with Constant.TAKE_AND_UPLOAD_PICTURE.
     */
    private void takePhoto(final CallHandlerInfo callHandlerInfo) {

        runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
            @Override
            public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                Log.d(TAG, "accept: thread->" + Thread.currentThread());
                Intent intent = new Intent(context,
                        SelectPicActivity.class);

                if (callHandlerInfo.params != null && !TextUtils.isEmpty(callHandlerInfo.params.photoMode)) {

                    String photoMode = callHandlerInfo.params.photoMode;

                    if (TextUtils.equals("camera", photoMode)) {
                        intent.putExtra("select_pic_mode", 1);
                    } else if (TextUtils.equals("album", photoMode)) {
                        intent.putExtra("select_pic_mode", 2);
                    } else if (TextUtils.equals("all", photoMode)) {
                        intent.putExtra("select_pic_mode", 0);
                    }

                }
                context.startActivityForResult(intent, Constant.TAKE_AND_UPLOAD_PICTURE);
            }
        });

    }

    /**
     * Runs script by loading a javascript: URL into the WebView. WebView calls belong on the main
     * thread, which is why most callers hop through runOnMainThread first. An empty script or an
     * unbound WebView makes this a no-op.
     */
    private void loadJs(String js) {
        if (webView != null && !TextUtils.isEmpty(js)) {
            Log.d(TAG, "javascript:" + js);
            webView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Handles the three request codes this bridge starts: photo upload, scan and POI search. The
     * host must forward every result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.TAKE_AND_UPLOAD_PICTURE) {
            if (data == null) {
                return;
            }
            // The photo path is compressed first, and the compressed file is uploaded. On success
            // the uploaded path goes to the newest takePhotoAlipay request as a JSON string, for
            // example cb("path/a.jpg").
            String filepath = data.getStringExtra("PHOTO_PATH");

            if (TextUtils.isEmpty(filepath)) {
                return;
            }

            try {
                BitmapCompressor.compressBitmap(filepath, new BitmapCompressor.OnCompressorListener() {

                    @Override
                    public void compressSuccess(String fileName, Bitmap bitmap) {

                        // An empty compressed file name stops the flow: the progress dialog is
                        // dismissed and the upload-failure tip is shown.
                        if (TextUtils.isEmpty(fileName)) {
                            context.dismissProgressDialog();
                            context.toast(context
                                    .getString(R.string.dwd_upload_file_tip));
                            return;
                        }

                        OssUploadClient.getInstance().uploadFile(
                                context,
                                1,
                                DwdRiderApplication.getInstance()
                                        .getCityId(),
                                DwdRiderApplication.getInstance()
                                        .getRiderId(),
                                DwdRiderApplication.getInstance()
                                        .getToken(), fileName,
                                new OssUploadClient.OssUploadListener() {

                                    @Override
                                    public void onUploadSuccess(
                                            final String filePath) {
                                        CNLog.d("filePath:" + filePath + "  Thread:" + Thread.currentThread());
                                        // The request is looked up only when the upload completes,
                                        // so the takePhotoAlipay call made last before completion
                                        // is the one answered.
                                        CallHandlerInfo callHandlerInfo = getHandler("takePhotoAlipay");
                                        if (callHandlerInfo == null) {
                                            return;
                                        }

                                        if (callHandlerInfo != null && !TextUtils.isEmpty(callHandlerInfo.onSuccess) && webView != null) {
                                            CNLog.d("javascript:" + String.format("%s(%s)", callHandlerInfo.onSuccess, JSON.toJSONString(filePath)));
                                            loadJs(String.format("%s(%s)", callHandlerInfo.onSuccess, JSON.toJSONString(filePath)));
                                            // The progress dialog is dismissed only when a reply
                                            // was delivered; if no onSuccess or WebView is
                                            // available, it stays open.
                                            context.dismissProgressDialog();
                                        }

                                    }

                                    @Override
                                    public void onUploadFailed() {
                                        // Upload failure shows the tip only. The page gets no
                                        // callback and the progress dialog is not dismissed here.
                                        context.toast(context
                                                .getString(R.string.dwd_upload_file_tip));
                                    }
                                });
                    }

                    @Override
                    public void compressFail() {
                        context.toast(context
                                .getString(R.string.dwd_upload_file_tip));
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown synchronously while starting compression land here, and
                // their message is toasted.
                context.toast(e.getMessage());
            }
        } else if (requestCode == Constant.TO_HEMA_CAPTURE) {
            // Only a successful scan replies. A cancelled scan or empty result_data sends nothing
            // to the page.
            if (resultCode == Activity.RESULT_OK) {
                final String barCode = data.getStringExtra("result_data");

                if (TextUtils.isEmpty(barCode)) {
                    return;
                }

                final CallHandlerInfo callHandlerInfo = getHandler("scanQRCode");
                if (callHandlerInfo == null) {
                    return;
                }

                if (!TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
                    runOnMainThread(callHandlerInfo).subscribe(new Consumer<CallHandlerInfo>() {
                        @Override
                        public void accept(CallHandlerInfo callHandlerInfo) throws Exception {
                            // 扫码内容作为 JSON 字符串字面量传入，避免注入脚本
                            loadJs(String.format("%s(%s)", callHandlerInfo.onSuccess, JSON.toJSONString(barCode)));
                        }
                    });
                }


            }
        } else if (requestCode == REQUEST_POI_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {

                // The picked POI must arrive as a SearchPoiItem, or the result is ignored. Its
                // coordinates are scaled by 1e6 like the application's cached position. For
                // example, lat 31230416 becomes 31.230416 in
                // cb({"type":"poi","lat":31.230416,...,"poiName":"...","address":"..."}), with
                // poiName and fullAddress quoted by fastjson.
                Parcelable parcelable = data.getParcelableExtra("POI_ITEM");

                if (parcelable == null || !(parcelable instanceof SearchPoiItem)) {
                    return;
                }

                final CallHandlerInfo callHandlerInfo = getHandler("poi_search");

                if (context == null || callHandlerInfo == null || callHandlerInfo.params == null || TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
                    return;
                }

                final SearchPoiItem poiItem = (SearchPoiItem) parcelable;

                runOnMainThread(poiItem).subscribe(new Consumer<SearchPoiItem>() {
                    @Override
                    public void accept(SearchPoiItem searchPoiItem) throws Exception {
                        loadJs(String.format("%s({\"type\":%s,\"lat\":%s,\"lng\":%s,\"poiName\":%s,\"address\":%s})",
                                callHandlerInfo.onSuccess, JSON.toJSONString(callHandlerInfo.params.type),
                                poiItem.lat / 1e6, poiItem.lng / 1e6, JSON.toJSONString(poiItem.poiName), JSON.toJSONString(poiItem.fullAddress)));

                    }
                });
            }
        }
    }

    /**
     * Emits the value on the Android main thread, on a later loop pass even when called from the
     * main thread. Callers that subscribe with only an onNext consumer send any exception from it
     * to RxJava's global error handler.
     */
    private <T> Observable<T> runOnMainThread(T t) {
        return Observable.just(t).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads through the same lock as callHandler, so callbacks on other threads see a consistent
     * map.
     */
    private synchronized CallHandlerInfo getHandler(String name) {
        return linkedHashMap.get(name);
    }

    /**
     * Removal shares that lock. After removal, the name has no request until the page calls it
     * again.
     */
    private synchronized void removeHandler(String name) {
        linkedHashMap.remove(name);
    }

}
