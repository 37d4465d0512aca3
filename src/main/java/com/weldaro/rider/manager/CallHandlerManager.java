/*
 * Routes requests from web pages, parsed into CallHandlerInfo and its ParamsBean, to app screens
 * and actions. forward dispatches on params.type to forwardNative, forwardWebView or forwardSdk,
 * and each of those switches on params.topage to pick a target activity, router call or EventBus
 * event. The string constants are the type, page, method and parameter names that these switches
 * and other callers compare against. openBrowser and uploadBase64 are standalone actions:
 * uploadBase64 decodes a base64 image, saves it as a JPEG, uploads it, and then reports the URL
 * and the stored location back to the page by running a JavaScript function in the WebView.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.BitmapUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.WeexPageRouter;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.CallHandlerInfo;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : webView跳转
 */

public class CallHandlerManager {

    // Type
    public static final String WEBVIEW = "webview";
    public static final String NATIVE = "native";
    public static final String SDK = "sdk";
    public static final String WEEX = "weex";

    public static final String EXPRESS_MAIN = "expressMain";
    public static final String MILAVAN = "milavan";

    // Native
    public static final String GoToBail = "GoToBail";
    public static final String HISTORY_ORDER = "historyOrder";
    public static final String TRADE_DETAIL = "tradeDetail";
    public static final String ORDER_DETAIL = "orderDetail";
    public static final String NEW_TRADE_DETAIL = "newTradeDetail";
    public static final String COMPLAINT_EDIT = "complaintEdit";
    public static final String IMAGE_PREVIEWER = "imagePreviewer";
    public static final String GOTO_HOME = "goToHome";
    public static final String GOTO_ONLINE_SERVICE = "customService";
    public static final String REMOVE_CHECK_BANNER = "removeCheckBanner";
    public static final String CAR_DRIVING = "drivingLicense";
    public static final String RIDER_GUIDE = "riderGuide";// 新手指引

    // Method
    public static final String TAKE_PHOTO_AND_UPLOAD_WITH_TIPS = "takephotoanduploadwithtips";
    public static final String TAKE_AND_UPLOAD_PICTURE = "takeanduploadpicture";
    public static final String SCAN_QR_CODE = "scanQRCode";
    public static final String GET_APP_KEY = "getAppKey";
    public static final String GOTO_NAVI = "gotonavi";
    public static final String GETLOCATION = "getlocation";
    public static final String GETNETWORK = "getnetwork";
    public static final String SELECTCANCLEADDORDERREASON = "nativecommitappendordercancelreason";
    public static final String RECEIVED_ORDER = "receivedOrder";
    public static final String DIALOG = "dialog";
    public static final String NOTIFY_NATIVE = "notifynative";
    public static final String SETTITLEBAR = "settitlebar";
    public static final String GET_CN_SID = "getCnSid";


    public static final String GET_TITLE_BAR_HEIGHT = "gettitlebarheight";

    // parameter
    public static final String FORWARD = "forward";
    public static final String CALL = "call";
    public static final String OPENBROWSER = "openbrowser";
    public static final String GETCLIPBOARDDATA = "getclipboarddata";
    public static final String SETCLIPBOARDDATA = "setclipboarddata";
    public static final String SHAREROFRIEND = "sharetofriends";
    public static final String UPLOAD_BASE64 = "uploadbase64";
    public static final String SETLEFT = "setleftheader";
    public static final String SETRIGHT = "setrightheader";
    public static final String SETTITLE = "setheadertitle";
    public static final String OPEN_DIALOG_AND_SCAN_QR_CODE = "opendialogthenscanqrcode";
    public static final String PLAY_VIDEO = "jscallnativevideo";
    public static final String PERFORM_LIVENESS_DETECTION = "performlivenessdetection";
    public static final String REQUEST_MTOP = "requestmtop";
    public static final String GOTO_FEEDBACK = "stationfeedback";
    public static final String CALL_FACE_PLUS_FOR_CHECK = "callfaceplusforcheck";
    public static final String httpRequest = "httprequest";
    public static final String setUserAgentByJs = "setuseragentbyjs";
    public static final String resetUserAgentByJs = "resetuseragentbyjs";




    public static String FRONT = "front";
    public static final String RIGHT_IN = "RIGHTIN";
    public static final String CLOSE = "close";

    public static String HEAD_FILE = "file://";
    public static String ASSETS_PATH = "/android_asset/";
    public static String ALBUM = "album";
    public static String CAMERA = "camera";

    // onMessage
    public static final String onMessage = "onmessage";
    public static final String postMessage = "postmessage";

    private static long lastCallTime;


    /**
     * Opens WebviewActivity_ on the URL in params.topage. It does nothing when params is null or
     * topage is empty, so callers need no checks of their own.
     */
    public static void forwardWebView(Context context, CallHandlerInfo.ParamsBean params) {
        if (params == null) {
            return;
        }

        if (!TextUtils.isEmpty(params.topage)) {
            //匹配file
            String pageUrl = params.topage;

            if (params.topage.startsWith(HEAD_FILE)) {
                //匹配旧的参数
                pageUrl = new StringBuffer().append(HEAD_FILE).append(ASSETS_PATH).
                        append(pageUrl.substring(HEAD_FILE.length())).toString();
            }

            Intent intent = new Intent(context, WebviewActivity_.class);

            // Only when the inner params name equals RIDER_GUIDE is the page opened with
            // WEBVIEW_TYPE 10088 and back_forbidden set to true. Every other page gets only the
            // WEBVIEW_URL extra.
            if(params.params!=null&&!TextUtils.isEmpty(params.params.name)&& TextUtils.equals(params.params.name, RIDER_GUIDE)){
                intent.putExtra("WEBVIEW_TYPE", 10088);
                intent.putExtra("back_forbidden", true);
            }
            intent.putExtra("WEBVIEW_URL", pageUrl);
            context.startActivity(intent);

            // The animation must be set right after startActivity to apply to that launch. The
            // cast requires context to be an Activity whenever animate is RIGHTIN; otherwise it
            // throws ClassCastException.
            if(TextUtils.equals(params.animate, RIGHT_IN)){
                ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

            }

        }
    }

    /**
     * Unlike forwardWebView, this method reads params.topage without a null check, so params must
     * be non-null. TRADE_DETAIL, NEW_TRADE_DETAIL and any topage not listed in the switch leave
     * the screen unchanged.
     */
    public static void forwardNative(Activity context, CallHandlerInfo.ParamsBean params, Boolean finishOnBack, WebviewActivity activity) {
        if (!TextUtils.isEmpty(params.topage)) {
            switch (params.topage) {
                case ORDER_DETAIL:
                    // With finishOnBack set, an order-detail request only closes the given
                    // WebviewActivity, and no orderId is read. The passed activity must then be
                    // non-null.
                    if (finishOnBack) {
                        activity.finish();
                    } else if (params.params != null) {
                        Intent intent = new Intent(context, OrderDetailsActivity_.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("jump_from", "WEBVIEW_FROM");
                        intent.putExtra("orderId", params.params.orderId);
                        context.startActivity(intent);
                    }

                    break;
                case TRADE_DETAIL:
                    break;
                case COMPLAINT_EDIT:
                    if (params.params != null) {
                        nativeGoToComplaint(context, params.params.code);
                    }
                    break;
                case GoToBail:
                    nativeGoToDeposit(context);
                    break;

                case RECEIVED_ORDER:
                    nativeGoToLauncher(context);
                    break;
                case GOTO_HOME:
                    if (params.params != null) {
                        nativeGoToHome(context, params.params.code);
                    }
                    break;
                case GOTO_ONLINE_SERVICE:
                    new OnlineServiceManager(context).gotoOnlineService();
                    break;
                case EXPRESS_MAIN:
                    // Every express-main field is forwarded, but nativeGoToExpressMain decides its
                    // jump action from orderType alone.
                    if (params.params != null) {
                        nativeGoToExpressMain(context, params.params.taskName, params.params.platformName, params.params.platformId, params.params.transporterId, params.params.orderType, params
                                .params.needCheckPlatform, params.params.shopId);
                    }
                    break;
                case HISTORY_ORDER:
                    nativeGoToOrder(context);
                    break;

                case IMAGE_PREVIEWER:
                    // The null check on params here is redundant because topage was already read
                    // above. Only the inner params can actually be missing at this point.
                    if (params == null || params.params == null) {
                        return;
                    }
                    nativeImagePreviewer(context, params.params.imgUrl);
                    break;

                case NEW_TRADE_DETAIL:
                    break;
                case REMOVE_CHECK_BANNER:
                    // Nothing is started here. The page's extraMsg is posted on the default
                    // EventBus, tagged REFRESH_CHECK_BANNER, for whichever subscriber refreshes
                    // the check banner.
                    EventBus.getDefault().post(new OrderListEvent(params.extraMsg, EventEnum.REFRESH_CHECK_BANNER));
                    break;
            }
        }
    }

    /**
     * Sends the single URL as a one-element ArrayList under image_url_list. A null or empty URL
     * opens nothing.
     */
    private static void nativeImagePreviewer(Context context, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(imgUrl);
        Intent intent = new Intent(context, LookPhotoActivity_.class);
        intent.putExtra("image_url_list", list);
        context.startActivity(intent);
    }

    private static void nativeGoToExpressMain(Context context, String taskName, String platformName, String platformId, String transporterId, String orderType, String needCheckPlatform,
                                              String shopId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LauncherActivity_.class);
        // An orderType of "6" selects refresh_cangpei_tab. Every other value, including null
        // (TextUtils.equals handles it), selects refresh_kuaidi_tab.
        if (TextUtils.equals(orderType, "6")) {
            intent.putExtra("jump_action", "refresh_cangpei_tab");
        } else {
            intent.putExtra("jump_action", "refresh_kuaidi_tab");
        }
        context.startActivity(intent);
    }

    /**
     * Returns to LauncherActivity_ with refresh set to true and the refresh_order_list jump
     * action.
     */
    private static void nativeGoToLauncher(Context context) {
        Intent intent = new Intent(context, LauncherActivity_.class);
        intent.putExtra("refresh", true);
        intent.putExtra("jump_action", "refresh_order_list");
        context.startActivity(intent);
    }

    public static void forwardSdk(Context context, CallHandlerInfo.ParamsBean params) {
        if (!TextUtils.isEmpty(params.topage)) {
            switch (params.topage) {
                case MILAVAN:
                    break;
            }
        }
    }

    private static void nativeGoToComplaint(Context context, int code) {

    }

    /**
     * Delegates to WeexPageRouter, which takes no context, so the argument passed here is not
     * forwarded.
     */
    private static void nativeGoToDeposit(Context context) {
        WeexPageRouter.nativeGoToDeposit();
    }

    private static void nativeGoToOrder(Context context) {
    }

    /**
     * Precondition: context must be a BaseActivity, because it is cast both for the toast and for
     * the delayed finish. The code argument is accepted but not read.
     */
    private static void nativeGoToHome(final Context context, int code) {
        Log.d("qqq", "nativeGoToHome");
        ((BaseActivity) context).toastWithImage(context.getString(R.string.dwd_complaint_submit), 1);
        // 提示展示两秒后关闭页面
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The finish runs on a plain background thread after 2000 ms. If the sleep is
                    // interrupted, the stack trace is printed and the activity stays open.
                    Thread.sleep(2000);
                    ((BaseActivity) context).finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Entry point for page requests. params must be non-null. An empty type returns at once, and
     * any type other than native, webview or sdk (for example weex) falls through all branches and
     * does nothing.
     */
    public static void forward(Activity context, CallHandlerInfo.ParamsBean params, Boolean finishOnBack, WebviewActivity webviewActivity) {
        if (TextUtils.isEmpty(params.type)) {
            return;
        }
        if (params.type.equals(NATIVE)) {
            forwardNative(context, params, finishOnBack, webviewActivity);
        } else if (params.type.equals(WEBVIEW)) {
            forwardWebView(context, params);
        } else if (params.type.equals(SDK)) {
            forwardSdk(context, params);
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. Failures from startActivity, such
     * as ActivityNotFoundException when no app can handle it, are caught and printed instead of
     * propagating.
     */
    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns silently when the info, its params or its data are missing, or when the base64 text
     * does not decode to a bitmap. No callback reaches the page in those cases.
     */
    public static void uploadBase64(final Context context, final WebView webView, final CallHandlerInfo
            mallInfo) {
        if (mallInfo == null || mallInfo.params == null || TextUtils.isEmpty
                (mallInfo.params.data)) {
            return;
        }
        Bitmap bitmap = BitmapUtil.base64ToImage(mallInfo.params.data);
        if (bitmap == null) {
            return;
        }
        // Images go into a dwd_photo folder under external storage, which is created if it is
        // absent. Each file is named by System.currentTimeMillis() plus .jpg, so two saves in the
        // same millisecond share a name.
        File pictures = new File(Environment.getExternalStorageDirectory() + File.separator +
                "dwd_photo");
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        final String filePath = pictures.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = FileUtils.createFile(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        if (file != null && file.exists()) {
            // The upload only starts if FileUtils produced an existing file. It sends the saved
            // path, not the bitmap, together with the application's city id, rider id and token.
            OssUploadClient.getInstance().uploadFile(context, 1, DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(),
                    filePath, new OssUploadClient.OssUploadListener() {

                        @Override
                        public void onUploadSuccess(String url) {
                            // The page is called back only when it named an onSuccess function.
                            // For example, onSuccess "cb", url "u", lat 1.5 and lng 2.5 produce
                            // javascript:cb({"url":"u","lat":1.5,"lng":2.5}), with lat and lng
                            // inserted unquoted from DwdRiderApplication.
                            if (!TextUtils.isEmpty(mallInfo.onSuccess)) {
                                webView.loadUrl(String.format("javascript:%s({\"url\":\"%s\",\"lat\":%s,\"lng\":%s})",
                                        mallInfo.onSuccess, url, DwdRiderApplication.lat, DwdRiderApplication.lng));
                                CNLog.d((String.format("javascript:%s({\"url\":\"%s\",\"lat\":%s,\"lng\":%s})",
                                        mallInfo.onSuccess, url, DwdRiderApplication.lat, DwdRiderApplication.lng)));
                            }
                        }

                        @Override
                        public void onUploadFailed() {

                        }
                    });
        }

    }
}
