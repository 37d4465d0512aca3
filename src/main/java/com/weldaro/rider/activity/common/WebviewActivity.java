/*
 * Hosts a general H5 page in a WebView and bridges it to native features. onCreate reads the page
 * URL and display options from the launch intent. initView then sets up the title bar, WebView
 * settings, user agent, the "selraro" JavaScript object and the chrome and view clients. After
 * that, navigation passes through shouldOverrideUrlLoading and page calls arrive at
 * JavaScriptObject.callHandler, which stores the request in mallInfo. Work that finishes later, in
 * onActivityResult or upload callbacks, answers by loading a "javascript:" URL built from the
 * callback names stored there. Back handling, result codes and title behaviour switch on the
 * integer webviewType given by the caller. Three static fields are shared by every instance so
 * that one page can deliver a message to another page's registered listener.
 */
package com.weldaro.rider.activity.common;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.base.utils.UrlUtils;
import com.selraro.lib.daop.annotation.Permission;
import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.drouter.annotation.Param;
import com.weldaro.drouter.routecenter.DRouter;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.manager.CNFaceDetectionManager;
import com.weldaro.rider.manager.CallHandlerManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.model.CallHandlerInfoWeex;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TakePicBundle;
import com.weldaro.rider.model.WebviewLogModal;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.HttpRequestByJs;
import com.weldaro.rider.rpc.api.MtopRequestByJs;
import com.weldaro.rider.share.ShareBoard;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.taobao.tao.log.TLog;
import com.umeng.socialize.UMShareAPI;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import org.aspectj.lang.JoinPoint;

/**
 * h5通用页面
 */
@DRoute(path = "web")
public class WebviewActivity extends BaseDaggerActivity implements View.OnClickListener {

    /**
     * Request code for the system chooser started by toChoose; onActivityResult matches it to
     * answer whichever WebView upload callback is pending.
     */
    private static final int FILECHOOSER_RESULTCODE = 2013;
    /**
     * Request code for VideoPlayerActivity_ started by playVideo; an OK result calls the page's
     * onSuccess with no arguments.
     */
    private static final int REQUEST_CODE_PLAY_VIDEO = 1000;
    /**
     * Extra key sent to the scanner activity by gotoCaptureActivity, always with the value 1.
     */
    private static final String TYPE_NUMBER = "type_number";
    /**
     * An OK result with this code forwards the returned image_url extra to the stored onSuccess
     * callback as {"imageUrl":"..."}.
     */
    public static final int REQUEST_TAKE_PHOTO_WITH_TIPS = 1010;
    /**
     * An OK result with this code calls takePhotoWithTips with mode 1.
     */
    public static final int REQUEST_TAKE_PHOTO_AGAIN = 1020;

    /**
     * Static registration shared by every instance of this activity. The "onmessage" bridge call
     * fills all three fields. notifyH5Mesage delivers to the stored WebView only when a later
     * "postmessage" names the same webviewId, then resets all three. onDestroy also resets them,
     * but only if the stored WebView is this instance's.
     */
    private static String webViewId = "";
    private static String onSuccess = "";
    private static WebView tempWebView = null;

    /**
     * Also starts from the back_forbidden extra. While true, onBackPressed ignores the key.
     * setLeftHeader can turn it on or off at runtime, and it hides or shows the left title button
     * to match.
     */
    private boolean backForbidden;//页面是否禁止返回按钮
    ProgressBar progressBar;
    WebView webView;
    /**
     * Pending callback for the legacy openFileChooser path (before Lollipop); it is answered once
     * in onActivityResult and then cleared.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser (Lollipop and later); it is answered once in
     * onActivityResult and then cleared.
     */
    ValueCallback<Uri[]> mUploadMessage5Plus;
    TitleBar titleBar;
    View rootView;
    /**
     * Made visible only when the right title button runs a script on a type 10080 page.
     */
    View estopView;

    /**
     * Holds the most recent share board; onBack dismisses it first if it is showing, before any
     * other back handling.
     */
    private ShareBoard shareBoard;

    /**
     * Filled by DRouter.injectParams from the route's "url" parameter; it is used only when the
     * WEBVIEW_URL extra is empty.
     */
    @Param(key = "url")
    String routerUrl;
    /**
     * Latched true by retreat when a "test-succeed" page under UrlConfig.IP loads, or by the
     * read-notification RPC finishing. Once true, onBack returns a refresh result (or steps back
     * in history for type 10016), and shouldOverrideUrlLoading stops loading URLs itself.
     */
    private boolean isSuccess = false;
    /**
     * Set on the first page finish of a type 10012 page; a later "close" bridge call then reports
     * RESULT_OK to the caller.
     */
    private boolean loadMakeMoneySuccess = false;
    /**
     * Counts page finishes on type 10012 so that the flag and the has_learn_make_money preference
     * are written only on the first one.
     */
    private int loginInTime = 0;
    /**
     * 是否从订单详情进入
     */
    private boolean isfromorderdetail;
    /**
     * 页面路径
     */
    private String url;
    /**
     * 通知id(用于获取到此通知的回执)
     */
    private String notificationId;
    /**
     * 页面类型
     */
    private int webviewType;
    /**
     * 页面标题
     */
    String title;
    /**
     * 单独标题
     */
    private String titleName;
    /**
     * 分享标题
     */
    String shareTitle;
    /**
     * 隐藏标题栏, 以加载框显示进度
     */
    private boolean isTrans;
    private int currentPage = 1;

    /**
     * Makes the notification handling in onProgressChanged run once per foreground period;
     * onResume and onPause both reset it to false.
     */
    private boolean isRefresh = false;
    private int complaintType = 0;
    /**
     * 是否显示申诉的菜单，1为申诉 2为详情
     */
    private int appealMenu = 0;
    private String appealId;
    private String orderId;//用于申诉的订单id
    private String rightText;
    private String appealStatusText;//申诉的文本信息
    private String punishDate;
    /**
     * True from onStart/onResume until onPause/onStop. The Native* bridge methods set it false on
     * first use, so repeated calls are ignored until the activity comes to the front again.
     */
    private boolean isTop = true;
    private String fromCode = "";
    /**
     * "javascript:" URL that the left title button loads instead of going back; setTitleBarStyle
     * sets it or sets it to null.
     */
    private String leftClick;//头部左边被点击
    /**
     * "javascript:" URL run by the right title button, set by setRightHeader and the
     * setRiderStation* styles; while it is empty the right button does nothing.
     */
    private String rightClick;//头部右边被点击

    /**
     * Latest "postmessage" request, kept so the UI-thread runnable in notifyH5Mesage can read its
     * data; both fields are nulled after delivery.
     */
    private CallHandlerInfo tempMallInfo = null;
    private CallHandlerInfo.ParamsBean tempParamsBean = null;

    /**
     * Load-timing records keyed by URL. onPageStarted adds an entry, a finish or failure for that
     * URL reports and removes it, and onDestroy reports and clears whatever is left.
     */
    private HashMap<String, WebviewLogModal> loadingUrlHashMap = new HashMap<>();
    /**
     * Read from the webview_log_enable preference; a value of 0 makes logWebviewLoading return at
     * once.
     */
    private int webviewLogEnable;
    /**
     * Set by setLeftHeader. When non-empty, onBack loads this script instead of navigating, so the
     * page decides what back does.
     */
    private String backUrl;//返回监听
    /**
     * Read from the launch intent. When it is true, the "riderAgreement" event finishes this page
     * instead of going through gotoLaucher.
     */
    private boolean jobTypeChangeFaild;//岗位类型切换失败
    /**
     * Reads all launch options before any view work; initView later relies on url, webviewType,
     * isTrans and appealMenu being set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.immerseMode(this);
        // Must run before the url fallback below, because it is what fills routerUrl.
        DRouter.injectParams(this);
        getActivityComponent().inject(this);

        url = getIntent().getStringExtra("WEBVIEW_URL");
        titleName = getIntent().getStringExtra("WEBVIEW_TITLENAME_URL");
        webviewType = getIntent().getIntExtra("WEBVIEW_TYPE", 0);
        rightText = getIntent().getStringExtra("WEBVIEW_RIGHT_TEXT_KEY");
        orderId = getIntent().getStringExtra("orderId");
        appealMenu = getIntent().getIntExtra("APPEAL_STATUS", 0);
        appealId = getIntent().getStringExtra("APPEAL_ID");
        appealStatusText = getIntent().getStringExtra("APPEAL_STATUS_TEXT");
        punishDate = getIntent().getStringExtra("PUBISH_DATA");
        fromCode = getIntent().getStringExtra("RECHARGE_FROM_CODE");
        isfromorderdetail = getIntent().getBooleanExtra("is_from_order_detail", false);
        backForbidden = getIntent().getBooleanExtra("back_forbidden",false);
        jobTypeChangeFaild = getIntent().getBooleanExtra("job_type_change_faild", false);
        // The explicit WEBVIEW_URL extra wins; the routed url is used only when that extra is
        // missing or empty.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(routerUrl)) {
            url = routerUrl;
        }
        isTrans = getIntent().getBooleanExtra("WEBVIEW_TRANS_KEY", false);
        //通用问卷页专用拼接参数
        if (url.startsWith("https://survey")) {
            // Only URLs that start with the survey prefix get device and rider fields added as
            // query parameters.
            setPhoneMsg();
        }
    }

    /**
     * 通用问卷页专用设置url
     */
    private void setPhoneMsg() {
        // Each call sets one query parameter on url and stores the result back, thirteen in all;
        // for example, the first call sets os=Android. Numeric fields are turned into strings
        // first.
        url = UrlUtils.changeParamForKey(url, "os", "Android");
        url = UrlUtils.changeParamForKey(url, "version", android.os.Build.VERSION.RELEASE);
        url = UrlUtils.changeParamForKey(url, "brand", Build.BRAND);
        url = UrlUtils.changeParamForKey(url, "model", Build.MODEL);
        url = UrlUtils.changeParamForKey(url, "app_version", MilavanConfig.getInstance().getAppVersion());
        url = UrlUtils.changeParamForKey(url, "riderName", DwdRiderApplication.getInstance().getRiderName());
        url = UrlUtils.changeParamForKey(url, "riderId", DwdRiderApplication.getInstance().getRiderId());
        url = UrlUtils.changeParamForKey(url, "cityId", DwdRiderApplication.getInstance().getCityId());
        url = UrlUtils.changeParamForKey(url, "cityName", DwdRiderApplication.getInstance().getCityName());
        url = UrlUtils.changeParamForKey(url, "siteId", DwdRiderApplication.getInstance().getSiteId());
        url = UrlUtils.changeParamForKey(url, "mobile", DwdRiderApplication.getInstance().getMobile());
        url = UrlUtils.changeParamForKey(url, "jobType", String.valueOf(DwdRiderApplication.getInstance().getRiderJobType()));
        url = UrlUtils.changeParamForKey(url, "dutyType", String.valueOf(DwdRiderApplication.getInstance().getDutyType()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Type 3 ignores the url argument; it reports every load still open and empties the map
        // before the WebView is destroyed.
        logWebviewLoading("", 3);
        if (webView != null) {
            // Clears the shared listener only when it points at this WebView, so a registration
            // made by another open instance survives.
            if (tempWebView == webView) {
                tempWebView = null;
                webViewId = "";
                onSuccess = "";
            }
            webView.destroy();
            // Nulled so that later callbacks guarded by webView != null skip their work instead of
            // touching a destroyed view.
            webView = null;
        }
        // 解绑
        OrderCancelManager.getInstance().detachFromActivity();
        System.gc();
    }

    /**
     * Reuses this instance for a new launch. It re-injects router params and loads the new
     * WEBVIEW_URL, falling back to routerUrl. Other fields such as webviewType and titleName keep
     * their first values. Nothing happens if the WebView is not set up yet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && webView != null) {
            DRouter.injectParams(this);
            url = intent.getStringExtra("WEBVIEW_URL");
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(routerUrl)) {
                url = routerUrl;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化页面
     */
    void initView() {
        // Requires rootView, titleBar, webView and progressBar to be bound already, since every
        // step below uses them.
        AppUtils.immerseWrap(rootView, "#ffffff");
        webviewLogEnable = ShareStoreHelper.getInt(this, "webview_log_enable");
        // Remote content debugging is turned on only for debuggable builds on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Type 10088 and transparent mode hide the title bar; transparent mode also shows load
        // progress as a dialog (see onProgressChanged).
        if (webviewType == 10088 || isTrans) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        webView.loadUrl(url);
        titleBar.setTitleText(title);
        //标题左右留出按钮的位置
        TextView textView = titleBar.getTitleTextView();
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // 50 dp side margins keep a long title from running under the left and right buttons.
        relativeLayout.leftMargin = DisplayUtil.dip2px(this, 50);
        relativeLayout.rightMargin = DisplayUtil.dip2px(this, 50);
        textView.setLayoutParams(relativeLayout);

        // appealMenu 1 shows the appeal button with the status text; 2 hides the button and makes
        // the text open the appeal detail. Both route to onClick.
        if (0 != appealMenu) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.dwd_appeal_menu_viewstub);
            viewStub.inflate();
            Button button = (Button) findViewById(R.id.appeal_view);
            TextView textView1 = (TextView) findViewById(R.id.appeal_info_view);
            if (1 == appealMenu) { // 需要申诉
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
                textView1.setText(appealStatusText);
            } else if (2 == appealMenu) { // 显示详情
                button.setVisibility(View.GONE);
                textView1.setText(appealStatusText);
                textView1.setOnClickListener(this);
            }
        }

        // Type 10083 gets a close icon, no right button and a left button that always calls
        // onBack; setLeftHeader returns early for this type, so the page cannot change it.
        if (webviewType == 10083) {
            titleBar.setLeftGenericButtonVisiable(true);
            titleBar.setLeftGenericButtonIcon(getResources().getDrawable(R.drawable.dwd_h5_close_icon));
            titleBar.setGenericButtonVisiable(false);
            titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        } else{
            titleBar.setLeftGenericButtonVisiable(true);
            titleBar.setLeftGenericButtonListener(new View.OnClickListener() { //返回
                @Override
                public void onClick(View v) {
                    // A leftClick script set by setTitleBarStyle takes priority over normal back
                    // handling.
                    if (!TextUtils.isEmpty(leftClick) && webView != null) {
                        Log.d("qqq", "leftClick" + leftClick);
                        webView.loadUrl(leftClick);
                    }else{
                        onBack();
                    }
                }
            });
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(rightClick) && webView != null) {
                        Log.d("qqq", "rightClick" + rightClick);
                        // On type 10080 the estop view is revealed before the page script runs.
                        if (webviewType == 10080) {
                            estopView.setVisibility(View.VISIBLE);
                        }
                        webView.loadUrl(rightClick);
                    }
                }
            });
        }
        // Runs after both branches above, so backForbidden decides the final visibility of the
        // left button in every case.
        if(backForbidden){
            titleBar.setLeftGenericButtonVisiable(false);
        }else{
            titleBar.setLeftGenericButtonVisiable(true);
        }

        // Creates readNotificatoinExcutor, which onProgressChanged uses once the page reaches
        // 100%.
        initRpcExcutor();
        // Downloads are handed to whatever app views the URL; if none can, the exception is
        // swallowed and nothing happens.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }

        });
        WebSettings webSettings1 = webView.getSettings();
        webSettings1.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings1.setSupportMultipleWindows(true);
        webSettings1.setDomStorageEnabled(true);
        webSettings1.setPluginState(WebSettings.PluginState.ON);

        //允许https页面加载http资源
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources on versions after Lollipop.
            webSettings1.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String userAgentString = webSettings1.getUserAgentString();
        String riderName = "";
        // The rider name is URL-encoded so that spaces and non-ASCII characters fit the header;
        // for example, "a b" becomes "a+b". If encoding fails, an empty name is used.
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String cityId;
        // For types 10038, 10064 and 10062 the stored origin_city_id is preferred, with the
        // current city as fallback; every other type uses the current city.
        if (webviewType == 10038 ||
                webviewType == 10064  ||
            webviewType == 10062){
            cityId = ShareStoreHelper.getString(WebviewActivity.this,
                    "origin_city_id");
            if(TextUtils.isEmpty(cityId)){
                cityId = DwdRiderApplication.getInstance().getCityId();
            }
        }else{
            cityId = DwdRiderApplication.getInstance().getCityId();
        }
        // Appends app version, network type, rider id, token, city id, encoded rider name, app key
        // and session id as Name/value tokens after the WebView's own user agent, so pages can
        // read them from every request.
        userAgentString = String.format(userAgentString + " SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s appKey/%s cnSid/%s", PhoneUtils.getAppVersion(this), NetworkUtils.getCurrentNetworkType(this), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), cityId, riderName, MilavanConfig.getInstance().getAppKey(), CNLoginManager.getCnSid());
        webSettings1.setUserAgentString(userAgentString);
        // Exposed to page script as window.selraro; pages call selraro.callHandler(json) as well
        // as the Native* methods.
        webView.addJavascriptInterface(new JavaScriptObject(this), "selraro");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                // At 100% the title is updated and both progress displays are hidden.
                if (newProgress == 100) {
                    setTitle(view);
                    hideProgress();
                    progressBar.setVisibility(View.GONE);
                    if (webviewType == 10016 ||
                            webviewType == 10018) {
                        // The notification id comes from the launch intent. Only type 10018 marks
                        // it read, and isRefresh stops a repeat when progress reaches 100 again in
                        // the same foreground period.
                        notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
                        if (!isRefresh) {
                            if (webviewType == 10018) {
                                readNotificatoinExcutor.start(notificationId);
                            }
                            isRefresh = true;
                        }
                    }
                } else {
                    // Below 100% the bar is re-shown if an earlier completion hid it.
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // In transparent mode the bar stays hidden and a progress dialog is shown
                    // instead.
                    if (isTrans) {
                        progressBar.setVisibility(View.GONE);
                        showProgress("加载中...");
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            // Legacy chooser entry points that WebView versions before Lollipop call by name. Each
            // first answers any older pending callback with null, so the page's earlier request is
            // completed rather than left waiting.
            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                toChoose(i);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                toChoose(i);
            }

            @JavascriptInterface
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

                toChoose(i);
            }

            @Override
            @JavascriptInterface
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A previous pending array callback is answered with null before it is replaced.
                if (mUploadMessage5Plus != null) {
                    mUploadMessage5Plus.onReceiveValue(null);
                }
                mUploadMessage5Plus = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(!TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? fileChooserParams.getAcceptTypes()[0] : "*/*");
                } else {
                    i.setType("*/*");
                }
                toChoose(i);
                // Returning true tells the WebView that the callback will be answered, which
                // happens in onActivityResult.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reports the failing URL as type 2 and drops its timing record.
                logWebviewLoading(failingUrl, 2);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Runs first so url always holds the latest navigation target; onBack checks it
                // for the cashier callback on type 10049.
                setUrl(url);
                // The cashier callback URL closes the page through onBack instead of being loaded.
                if (!TextUtils.isEmpty(url) && url.startsWith("https://mcashier.95516.com/mobile/callback.action?transNumber=")) {
                    WebviewActivity.this.onBack();
                    return true;
                }
                // A gotobuyPage link opens the mall in a new page, except on type 10038 when the
                // URL also contains rider-wiki/4.1.html.
                if (!(webviewType == 10038 &&
                        !TextUtils.isEmpty(url) && url.contains("rider-wiki/4.1.html"))
                        && !TextUtils.isEmpty(url) && url.contains("gotobuyPage.html")) {
                    buyEquipment();
                    return true;
                }
                // Any URL containing shareFriend opens the share board instead of loading.
                if (url.contains("shareFriend")) {
                    shareBoard = new ShareBoard(WebviewActivity.this);
                    shareBoard.setShareWay(1);
                    shareBoard.show();
                    return true;
                }
                // tel: links go through a confirm dialog in call rather than loading.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    call(url);
                    return true;
                }

                if (!TextUtils.isEmpty(url) && url.startsWith("order://")) {
                    orderDetail(url);
                    return true;
                }
                // Payment-app schemes are handed to the system. If no app accepts the intent, a
                // dialog offers an install page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebviewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }

                if (url.contains("weixin://")) {
                    // Any URL containing this scheme opens only the scheme root, not the full URL;
                    // a dialog is shown if no app handles it.
                    Uri weixinUrl = Uri.parse("weixin://");
                    Intent wxIntent = new Intent(Intent.ACTION_VIEW, weixinUrl);
                    try {
                        startActivity(wxIntent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebviewActivity.this).setMessage("未检测到微信客户端，请安装后重试").setPositiveButton("知道了", null).show();
                    }
                    return true;
                }
                if (url.contains("tbopen://")) {
                    // This scheme is forwarded with the full URL; a dialog is shown if no app
                    // handles it.
                    Uri tbUrl = Uri.parse(url);
                    Intent wxIntent = new Intent(Intent.ACTION_VIEW, tbUrl);
                    try {
                        startActivity(wxIntent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebviewActivity.this).setMessage("未检测到淘宝客户端，请安装后重试").setPositiveButton("知道了", null).show();
                    }
                    return true;
                }
                if (!TextUtils.isEmpty(url) && url.startsWith("dwd://tel:")) {
                    String phoneNumber = url.substring(6);
                    call(phoneNumber);
                    return true;
                }
                // Until isSuccess latches, retreat returns false and the URL is loaded in this
                // same WebView. After that the default handling applies.
                if (!retreat(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CNLog.d("onPageFinished-" + url + "  progress:" + view.getProgress());
                // Types 10026 and 10028 take the page's own title once there is history to go back
                // to.
                if ((webviewType == 10026 || webviewType == 10028) &&
                        view.canGoBack()) {
                    titleBar.setTitleText(view.getTitle());
                }
                if (webviewType == 10012 && loginInTime == 0) {
                    loginInTime++;
                    loadMakeMoneySuccess = true;
                    ShareStoreHelper.putBoolean(WebviewActivity.this, "has_learn_make_money", true);
                }

                // Called only for its side effect of latching isSuccess; the return value is not
                // needed here.
                retreat(url);
                super.onPageFinished(view, url);
                // A finish is logged only at full progress, so a finish event before loading
                // completes does not close the timing record.
                if (view.getProgress() == 100) { //加载完成
                    logWebviewLoading(url, 1);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CNLog.d("onPageStarted-" + url + "  progress:" + view.getProgress());
                retreat(url);
                super.onPageStarted(view, url, favicon);
                // Opens a timing record; only the first start seen for a URL is kept.
                logWebviewLoading(url, 0);
            }
        });

    }

    /**
     * Launches the chooser only after the storage permission check passes. If it fails, nothing
     * starts and the stored callback waits until the next chooser request answers it with null.
     */
    private void toChoose(final Intent i) {
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        permissionTrigger.setFailTip("获取存储权限失败，请去设置开启相关权限!");
        permissionTrigger.setDesc("菜鸟小哥”需要访问您的手机存储权限，方便您上传图片反馈问题");
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                }
            }
        });
    }

    /**
     * 记录页面加载耗时
     *
     * @param url  地址
     * @param type 0开始加载 1加载完成 2加载失败 3页面关闭
     */
    public void logWebviewLoading(String url, int type) {
        // Worked example: a URL that starts at 1000 ms and finishes at 1450 ms is reported with
        // duration 450 and type 1, then removed from the map.
        if (webviewLogEnable == 0) {
            return;
        }
        if (0 == type) { //开始加载
            // A second start for a URL that is already pending keeps the original start time.
            if (!loadingUrlHashMap.containsKey(url)) {
                WebviewLogModal logModal = new WebviewLogModal();
                logModal.url = url;
                logModal.startTime = System.currentTimeMillis();
                loadingUrlHashMap.put(url, logModal);
            }
        } else if (3 == type) { //页面关闭
            if (loadingUrlHashMap.size() <= 0) {
                return;
            }
            Set<HashMap.Entry<String, WebviewLogModal>> set = loadingUrlHashMap.entrySet();
            if (set.isEmpty()) {
                return;
            }
            // Every record still open is reported as type 3, with its duration measured up to now.
            for (HashMap.Entry<String, WebviewLogModal> entry : set) {
                WebviewLogModal logModal = entry.getValue();
                logModal.endTime = System.currentTimeMillis();
                logModal.duration = logModal.endTime - logModal.startTime;
                logModal.type = type;
                LogAgent.logEvent(WebviewActivity.this, "webview_loading_event", JsonUtils.toJSONString(logModal));
            }
            loadingUrlHashMap.clear();
        } else { //加载完成 或 加载失败
            // A finish or failure for a URL that never started, or was already reported, is
            // ignored.
            if (!loadingUrlHashMap.containsKey(url)) {
                return;
            }
            WebviewLogModal logModal = loadingUrlHashMap.get(url);
            if (logModal == null) {
                return;
            }
            logModal.endTime = System.currentTimeMillis();
            logModal.duration = logModal.endTime - logModal.startTime;
            logModal.type = type;
            LogAgent.logEvent(WebviewActivity.this, "webview_loading_event", JsonUtils.toJSONString(logModal));
            loadingUrlHashMap.remove(url);
        }
        CNLog.d("loadingUrlHashMap.size:" + loadingUrlHashMap.size() + "  type:" + type + "  loadingUrl:" + url);
    }

    /**
     * 教程考试
     *
     * @param url . 在教程考试结束时会调入此方法进行判断并作出相应的逻辑
     */
    private boolean retreat(String url) {
        // Once latched, it stays true for the life of the page and no further URLs are checked.
        if (isSuccess) {
            return true;
        }
        // Latches only for URLs under UrlConfig.IP that contain test-succeed.
        if (url.startsWith(UrlConfig.IP) && url.contains("test-succeed")) {
            isSuccess = true;
        }
        return isSuccess;
    }


    void buyEquipment() {
        // The mall address comes from the MALL_URL preference. When it is empty, a toast is shown
        // instead of opening a page.
        String url = ShareStoreHelper.getString(this, "MALL_URL");
        if (TextUtils.isEmpty(url)) {
            toast(getString(R.string.dwd_mall_url_ecception), Toast.LENGTH_LONG);
            return;
        }
        // Opens a new instance of this screen with type 10059.
        Intent intent = new Intent(WebviewActivity.this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_TYPE", 10059);
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    /**
     * 打电话! ! ! !
     *
     * @param phone 电话号码
     */
    private void call(final String phone) {
        // Example: "tel:5551234" splits into ["tel","5551234"]. The dialog shows the part after
        // the colon, while PhoneUtils.callPhone receives the full string. Input with no colon does
        // nothing.
        final String[] strings = phone.split(":");
        if (strings == null) return;
        if (strings.length < 2) return;
            customAlert(strings[1], getString(R.string.call),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            PhoneUtils.callPhone(WebviewActivity.this, phone);

                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, true);

    }

    /**
     * 跳转到订单详情!!!!!!!!!!!!
     */
    private void orderDetail(String orderUrl) {
        final String orderId = orderUrl.substring(8);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailsActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jump_from", "WEBVIEW_FROM");
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while backForbidden is set and always on type 10046; otherwise
        // it goes through onBack, the same path as the title bar's back button.
        if(backForbidden){
            return;
        }
        if (webviewType == 10046) {
            return;
        } else {
            onBack();
        }
    }

    /**
     * 处理返回了一些页面
     */
    private void onBack() {
        // The order of checks matters. Fixed page types exit first, then an open share board is
        // closed, then 10060 leaves through addOrderCancleBack. Then a latched isSuccess returns a
        // result; only after that do backUrl and WebView history apply.
        if (webviewType == 10049) {
            // Type 10049 opens the account center Weex page only when the last navigation was the
            // cashier callback URL; it always finishes.
            if (!TextUtils.isEmpty(url)
                    && url.startsWith("https://mcashier.95516.com/mobile/callback.action?transNumber=")){
                FlashWeexManager.getInstance().startActivityFromWeex(this, "account/AccountCenterView.js");
            }
            finish();
            return;
        }

        if (webviewType == 10050) {
            // Type 10050 always returns to the notification center Weex page.
            FlashWeexManager.getInstance().startActivityFromWeex(this, "notificationCenter/NotificationView.js?source=messagecenter");
            finish();
            return;
        }
        if (shareBoard != null && shareBoard.isShowing()) {
            shareBoard.dismiss();
            return;
        }
        if (webviewType == 10060) {
            addOrderCancleBack();
            return;
        }
        if(webviewType == 10064 ||
                webviewType == 10066){
            // Types 10064 and 10066 report RESULT_OK when they finish.
            setResult(RESULT_OK);
            finish();
        }
        if (isSuccess) {
            // Type 10016 with history steps back. Every other case finishes with refresh=true, so
            // the caller can reload.
            if (webviewType == 10016 && webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(RESULT_OK, intent);
                finish();
            }
            return;
        }

        if (!TextUtils.isEmpty(backUrl)){ //返回监听
            // A page-registered back script replaces navigation entirely, and the page stays open.
            webView.loadUrl(backUrl);
        } else {
            if (webView != null && webView.canGoBack()) {
                // A page titled as the task center closes instead of going back through its
                // history.
                if(TextUtils.equals(webView.getTitle(),getResources().getString(R.string.dwd_task_center))){
                    finish();
                    return;
                }
                // These paths are treated as top-level pages and close the activity instead of
                // going back, as does a URL with no path.
                String currentUrl = webView.getUrl();
                String path = Uri.parse(currentUrl).getPath();
                if(TextUtils.isEmpty(path)){
                    finish();
                    return;
                }
                if(TextUtils.equals(path,"/rider/task") ||
                        TextUtils.equals(path,"/rider/scan") || TextUtils.equals(path,"/rider/history")
                        || path.startsWith("/hzzx/cnCard/")
                        || TextUtils.equals(path,"/wjx/join/completemobile2.aspx")){
                    finish();
                    return;
                }
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    //======================================================rpc===================================================================

    /**
     * 通知
     */
    private RpcExcutor<SuccessResult> readNotificatoinExcutor;

    /**
     * 提交追加取消原因
     */
    private RpcExcutor<SuccessResult> appendorderCancelReasonExcutor;

    private void initRpcExcutor() {
        // Marks the notification in params[0] as read for the current city and rider; success
        // latches isSuccess, which changes what onBack does.
        readNotificatoinExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... params) {
                return rpcApi.readNotification(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0]);
            }

            @Override
            public void onRpcFinish(SuccessResult res, Object... params) {
                isSuccess = true;
            }
        };
        readNotificatoinExcutor.setShowProgressDialog(false);

        // Sends the order id, an Integer reason code and the reason text, in that order; on
        // success it shows the server's text and leaves through addOrderCancleBack, and on failure
        // it only shows the error.
        appendorderCancelReasonExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.getAppendOrderCancleReason(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0], (Integer) params[1], (String) params[2]);
            }

            @Override
            public void onRpcFinish(SuccessResult res, Object... params) {
                super.onRpcFinish(res, params);
                toast(res.successText, Toast.LENGTH_SHORT);
                addOrderCancleBack();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String url, Object... params) {
                super.onRpcException(errorCode, errorMsg, url, params);
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        appendorderCancelReasonExcutor.setShowProgressDialog(false);
    }

    /**
     * 提交取消原因后返回
     */
    private void addOrderCancleBack() {
        // When opened from order detail, the launcher is started with refresh=true before this
        // page finishes; otherwise it only finishes.
        if (isfromorderdetail) { //如果是从订单详情来, 回到首页并刷新
            Intent intent = new Intent(this, LauncherActivity_.class);
            intent.putExtra("refresh", true);
            startActivity(intent);
        }
        finish();
    }
    /**
     * 回到首页
     */
    private void gotoLaucher() {
        // Clears the activity stack through FlashRouter and starts the launcher with this page's
        // launch extras copied over.
        FlashRouter.clearAllActivity();
        Intent tmpIntent = new Intent(this, LauncherActivity_.class);
        tmpIntent.putExtras(getIntent());
        startActivity(tmpIntent);
        finish();
    }


    /**
     * 设置title
     *
     * @param view 对应的视图
     */
    void setTitle(WebView view) {
        // Types 10026, 10028, 10044, 10045 and 10016 show the page title only when there is
        // history. On 10044 the right button shows only on the train apply page. Type 10045
        // without history falls to the next branch. Otherwise titleName, if given, overrides the
        // page title.
        if ((webviewType == 10026 ||
                webviewType == 10028 ||
                webviewType == 10044 ||
                webviewType == 10045 ||
                webviewType == 10016
        ) && view.canGoBack()) {
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleBar.setTitleText(view.getTitle());
            }
            if (webviewType == 10044 &&
                    view.getUrl().contains("/h5/train/apply.html")) {
                titleBar.getGenericButton().setVisibility(View.VISIBLE);
            } else {
                titleBar.getGenericButton().setVisibility(View.GONE);
            }

        } else if (webviewType == 10041 || webviewType == 10045) {
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleBar.setTitleText(view.getTitle());
            }
        } else {
            if (TextUtils.isEmpty(titleName)) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleBar.setTitleText(view.getTitle());
                }
            } else {
                titleBar.setTitleText(titleName);
            }
            // Type 10080 switches to a white-on-colour bar with no divider and a text-only right
            // button.
            if(webviewType == 10080){
                titleBar.setLeftGenericButtonIcon(getResources().getDrawable(R.drawable.dwd_back_white));
                titleBar.setTitleColor(getResources().getColor(R.color.white_color));
                titleBar.setTitleBarBackgroundColor(Color.parseColor("#5c5ae7"));
                titleBar.setLineVisiable(false);
                titleBar.setGenericButtonBackground(0);
                titleBar.setGenericButtonVisiable(true);
                titleBar.setGenericButtonTextColor(getResources().getColor(R.color.white_color));
                titleBar.setGenericButtonTextSize(15);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        // 10034 finishes with RESULT_OK whatever the result code; 10036 finishes only on
        // RESULT_OK.
        if (requestCode == 10034) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 10036) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            // Lollipop and later answer the array callback from onShowFileChooser; older versions
            // answer the single-URI callback from openFileChooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadMessage5Plus) {
                    return;
                }
                // A cancelled pick or a missing intent answers null, which ends the page's file
                // request without a file.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result == null) {
                    mUploadMessage5Plus.onReceiveValue(null);
                    mUploadMessage5Plus = null;
                    return;
                }
                // The picked content URI is turned into a file path; if that fails, null is
                // answered.
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
                    mUploadMessage5Plus.onReceiveValue(null);
                    mUploadMessage5Plus = null;
                    return;
                }
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.weldaro.rider.fileprovider", new File(path));
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                mUploadMessage5Plus.onReceiveValue(new Uri[]{uri});
                mUploadMessage5Plus = null;
            } else {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (result == null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.weldaro.rider.fileprovider", new File(path));
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else if (requestCode == 10068) {
            if (intent == null) {
                return;
            }
            // Result of SelectPicActivity, started by the takeanduploadpicture bridge call;
            // without a PHOTO_PATH nothing happens.
            String filePath = intent.getStringExtra("PHOTO_PATH");
            final int picMode = intent.getIntExtra("picture_select_mode", 1);
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            try {
                // The photo is compressed to ARGB_4444 with a size setting of 100 before it is
                // uploaded.
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.config = Bitmap.Config.ARGB_4444;
                options.size = 100;
                Tiny.getInstance().source(filePath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, final String filePath) {
                        // An empty compressed path closes the progress dialog and shows the upload
                        // error toast.
                        if (TextUtils.isEmpty(filePath)) {
                            dismissProgressDialog();
                            toast(getString(R.string.dwd_upload_file_tip));
                            return;
                        }
                        OssUploadClient.getInstance().uploadFile(WebviewActivity.this, 1,
                                DwdRiderApplication.getInstance().getCityId(),
                                DwdRiderApplication.getInstance().getRiderId(),
                                DwdRiderApplication.getInstance().getToken(),
                                filePath, new OssUploadClient.OssUploadListener() {
                                    @Override
                                    public void onUploadSuccess(String url) {
                                        CNLog.d("filePath:" + url + "  Thread:" + Thread.currentThread());
                                        // Example: with picMode 1 the page callback gets
                                        // {"directMode":true,"url":"<uploaded
                                        // url>","lat":...,"lng":...,"type":"<params.type>"};
                                        // picMode 2 gives directMode false. Nothing is sent
                                        // without a stored onSuccess.
                                        if (mallInfo != null && !TextUtils.isEmpty(mallInfo.onSuccess) && webView != null) {
                                            CNLog.d("javascript:" + String.format("javascript:%s({\"directMode\":%s,\"url\":\"%s\",\"lat\":%s,\"lng\":%s,\"type\":\"%s\"})",
                                                    mallInfo.onSuccess, picMode == 1, url, DwdRiderApplication.lat, DwdRiderApplication.lng, mallInfo.params.type));
                                            webView.loadUrl(String.format("javascript:%s({\"directMode\":%s,\"url\":\"%s\",\"lat\":%s,\"lng\":%s,\"type\":\"%s\"})", mallInfo.onSuccess, picMode == 1, url, DwdRiderApplication.lat, DwdRiderApplication.lng, mallInfo.params.type));
                                            WebviewActivity.this.dismissProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onUploadFailed() {
                                        toast(getString(R.string.dwd_upload_file_tip));
                                    }
                                });
                    }
                });
            } catch (Exception e) {
            }
        } else if (requestCode == 10069) {
            if (resultCode == RESULT_OK) {
                // Scanner result. It goes to onSuccess as a quoted JS string, or to onFail when no
                // onSuccess was given; an empty code or no stored request sends nothing.
                barCode = intent.getStringExtra("result_data");
                if (!TextUtils.isEmpty(barCode)) {
                    if (mallInfo == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mallInfo.onSuccess)) {
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + mallInfo.onSuccess + "(" + toJsString(barCode) + ")");
                            }
                        });
                    } else {
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + mallInfo.onFail + "(" + toJsString(barCode) + ")");
                            }
                        });
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_PLAY_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (mallInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mallInfo.onSuccess)) {
                    if (webView != null) {
                        webView.loadUrl("javascript:" + mallInfo.onSuccess + "()");
                    }
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO_WITH_TIPS) {
            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    return;
                }
                // The returned image_url is wrapped as a small JSON object for the stored
                // onSuccess.
                String imageUrl = intent.getStringExtra("image_url");
                CNLog.d("imageUrl->" + imageUrl);
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                loadJsMethod(mallInfo.onSuccess, String.format("{\"imageUrl\":\"%s\"}", imageUrl));
            }
        } else if(requestCode == REQUEST_TAKE_PHOTO_AGAIN){
            if(RESULT_OK == resultCode){ //立即重拍
               takePhotoWithTips(1);
            }
        }
    }

    /**
     * Carries the camera permission annotation; the scanner result comes back under request code
     * 10069.
     */
    @Permission("android.permission-group.CAMERA")
    private void gotoCaptureActivity() {
        Intent intent = new Intent(WebviewActivity.this, HemaCaptureActivity.class);
        intent.putExtra(TYPE_NUMBER, 1);
        startActivityForResult(intent, 10069);
    }

    /**
     * The body that the permission aspect's closure (WebviewActivity$AjcClosure1) proceeds into
     * once the camera permission is granted.
     */
    static final void gotoCaptureActivity_aroundBody0(WebviewActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.gotoCaptureActivity();
    }

    private void takePhotoWithTips(int mode) {
        if (mallInfo == null || mallInfo.params == null || TextUtils.isEmpty(mallInfo.params.extraMsg)) {
            return;
        }

        TakePicBundle bundle = JsonUtils.parseObject(mallInfo.params.extraMsg, TakePicBundle.class);
        if (bundle == null) {
            return;
        }
    }

    /**
     * The most recent bridge request; each callHandler call replaces it. Results that arrive later
     * in onActivityResult answer the callbacks of whatever request is stored at that moment.
     */
    private CallHandlerInfo mallInfo;
    private String barCode;
    String content;

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public synchronized void callHandler(String result) {
            CNLog.d("qqq:" + result);
            mallInfo = JSON.parseObject(result, CallHandlerInfo.class);
            if (mallInfo == null) {
                return;
            }
            // "close" and "scanQRCode" are matched exactly, case included, before the lower-cased
            // switch below.
            boolean closeActee = TextUtils.equals(mallInfo.name, "close");
            if (closeActee) { //关闭!
                String code = getIntent().getStringExtra("WEBVIEW_BACK_FINISH_KEY");
                // On type 10038, a WEBVIEW_BACK_FINISH_KEY of "finish" closes the page; otherwise
                // the launcher is opened with refresh=true without finishing this page.
                if(webviewType == 10038){
                    if(TextUtils.equals(code,"finish")){
                        finish();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(WebviewActivity.this, LauncherActivity_.class);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    return;
                }
                if (webviewType == 10012 && loadMakeMoneySuccess) {
                    setResult(RESULT_OK);
                }
                // Type 10057 posts a success message on the cangpeiCheckIn channel before it
                // closes.
                if(webviewType == 10057){
                    WeexFeedback feedback = new WeexFeedback();
                    feedback.channel = "cangpeiCheckIn";
                    feedback.result = "success";
                    NativeNotifyModule.getInstance().postMessage("cangpeiCheckIn",JsonUtils.toJSONString(feedback));
                }
                finish();
                return;
            }
            boolean scanAgain = TextUtils.equals(mallInfo.name, "scanQRCode");
            if (scanAgain) { //扫码 !
                gotoCaptureActivity();
                return;
            }
            final CallHandlerInfo.ParamsBean paramsBean = mallInfo.params;
            // The name is lower-cased, so page names match case-insensitively and every case label
            // must be written in lower case.
            switch (mallInfo.name.toLowerCase()) {
                case "sharetofriends"://分享给朋友
                    shareToFriend(paramsBean);
                    break;
                case "setheadertitle":  // 设置title
                    setHeaderTitle(paramsBean);
                    break;
                case "setleftheader": // 设置左边头部的按钮
                    setLeftHeader(paramsBean);
                    break;
                case "setrightheader": // 设置右边头部的按钮
                    setRightHeader(paramsBean);
                    break;
                case "settitlebar": // 设置titleBar样式
                    setTitleBarStyle(paramsBean);
                    break;
                case "call": // 打电话
                    if (paramsBean == null || TextUtils.isEmpty(paramsBean.number)) {
                        return;
                    }
                    // Goes through the same confirm dialog as tel: links.
                    call("tel:" + paramsBean.number);
                    break;
                case "getnetwork": //获取网络
                    getNetwork(mallInfo);
                    break;
                case "stationfeedback"://站点反馈
                    // Builds a Weex path whose query values are joined as they are, without URL
                    // encoding.
                    String url = "feedback/FeedBackView.js?tell=" + mallInfo.params.tell + "&address=" + mallInfo.params.address +
                            "&typeid=" + mallInfo.params.typeid + "&lat=" + mallInfo.params.lat +
                            "&lng=" + mallInfo.params.lng + "&name=" + mallInfo.params.name +
                            "&statiionid=" + mallInfo.params.statiionid;
                    FlashWeexManager.getInstance().startActivityFromWeex(WebviewActivity.this, url);
                    break;
                case "openbrowser":
                    CallHandlerManager.openBrowser(WebviewActivity.this, mallInfo.params.url);
                    break;
                case "setclipboarddata":  //客户端写剪贴板
                    // An empty text does nothing; on success a copy toast is shown, and any
                    // clipboard error is swallowed.
                    if (TextUtils.isEmpty(mallInfo.params.text)) {
                        return;
                    }
                    try {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(mallInfo.params.text);
                        toastWithImage(getResources().getString(R.string.dwd_copy_success), 0);
                    } catch (Exception e) {

                    }
                    break;
                case "getclipboarddata":  //h5 读剪贴板
                    getClipboardData(mallInfo);
                    break;
                case "nativecommitappendordercancelreason":
                    // 提交追加原因
                    appendorderCancelReasonExcutor.start(orderId, Integer.valueOf(paramsBean.code), paramsBean.reason);
                    break;
                case "dialog":  // 目前提供两种类型的弹框
                    showCustomDialog(mallInfo.params);
                    break;
                case "forward":// 页面跳转
                    // The success callback runs before the navigation. For "weex" the raw JSON is
                    // parsed again as CallHandlerInfoWeex, whose params are handed to forwardWeex.
                    if (!TextUtils.isEmpty(mallInfo.onSuccess)) {
                        loadJsMethod(mallInfo.onSuccess, "");
                    }
                    if (!TextUtils.isEmpty(paramsBean.type) && TextUtils.equals("weex", paramsBean.type)) {
                        try {
                            CallHandlerInfoWeex callHandlerInfoWeex = JSON.parseObject(result, CallHandlerInfoWeex.class);
                            CallHandlerInfoWeex.ParamsBean params = callHandlerInfoWeex.params;
                            forwardWeex(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    CallHandlerManager.forward(WebviewActivity.this, paramsBean, isfromorderdetail, WebviewActivity.this);
                    break;
                case "getlocation": // 获得定位数据
                    if (!TextUtils.isEmpty(mallInfo.onSuccess)) {
                        // Sends the position stored on the application as
                        // {'longitude':...,'latitude':...}.
                        loadJsMethod(mallInfo.onSuccess, "{\'longitude\':" + DwdRiderApplication.lng + ",\'latitude\':" + DwdRiderApplication.lat + "}");
                    }
                    break;
                case "takeanduploadpicture":
                    Intent intent = new Intent(WebviewActivity.this, SelectPicActivity.class);
                    // Camera mode sends select_pic_mode 1 (plus camera_type 100 for the front
                    // camera), album mode sends 2, and anything else sends no mode; the result
                    // arrives as 10068.
                    if (paramsBean != null && !TextUtils.isEmpty(paramsBean.photoMode)) {
                        if (TextUtils.equals(CallHandlerManager.CAMERA, paramsBean.photoMode)) {
                            intent.putExtra("select_pic_mode", 1);
                            if (TextUtils.equals(CallHandlerManager.FRONT, paramsBean.cameraType)) { //调用前置摄像头
                                intent.putExtra("camera_type", 100);
                            }
                        } else if (TextUtils.equals(CallHandlerManager.ALBUM, paramsBean.photoMode)) {
                            intent.putExtra("select_pic_mode", 2);
                        }
                    }
                    startActivityForResult(intent, 10068);
                    break;
                case "uploadbase64":
                    CallHandlerManager.uploadBase64(WebviewActivity.this, webView, mallInfo);
                    break;
                case "notifynative": //h5通知客户端
                    if (mallInfo == null || mallInfo.params == null) {
                        return;
                    }
                    // The "riderAgreement" event closes this page or returns to a cleared
                    // launcher, depending on jobTypeChangeFaild.
                    if(TextUtils.equals(mallInfo.params.event,"riderAgreement")) { // 条款约定
                        if(jobTypeChangeFaild){
                            finish();
                        }else{
                            gotoLaucher();
                        }
                    } else if (TextUtils.equals(mallInfo.params.event, "weexEvent")) {
                        // The Weex notification is posted from the main thread.
                        WebviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mallInfo == null || mallInfo.params == null) {
                                    return;
                                }
                                postMessage(mallInfo.params.name, mallInfo.params.data);
                            }
                        });
                    }
                    break;
                case "onmessage":
                    if (mallInfo == null || mallInfo.params == null) {
                        return;
                    }
                    // Registers this page as the listener in the shared static fields; a
                    // "postmessage" with the same webviewId from any instance answers it.
                    webViewId = mallInfo.params.webviewId;
                    onSuccess = mallInfo.onSuccess;
                    tempWebView = webView;
                    break;
                case "postmessage":
                    if (mallInfo == null || mallInfo.params == null) {
                        return;
                    }
                    // Stores the request so the UI-thread runnable in notifyH5Mesage can read its
                    // data.
                    tempMallInfo = mallInfo;
                    tempParamsBean = mallInfo.params;
                    notifyH5Mesage(mallInfo.params.webviewId);
                    break;
                case "httprequest":
                    HttpRequestByJs httpRequestByJs = new HttpRequestByJs();
                    // The request runs in HttpRequestByJs, which reports back through the given
                    // callback names on this WebView.
                    httpRequestByJs.httpRequest(webView, mallInfo.params.requestParams, mallInfo.onSuccess, mallInfo.onFail);
                    break;
                case "resetuseragentbyjs": //重置user-agent
                    // Rebuilds the user agent with the rider tokens; see setUserAgent.
                    setUserAgent();
                    break;
                case "setuseragentbyjs": //改变user-agent
                    // Replaces the whole user agent with the page's string.
                    setSpecialUserAgent(mallInfo.params.ua);
                    break;
                case "opendialogthenscanqrcode": //弹窗口,扫码
                    openDialogAndScan();
                    break;
                case "jscallnativevideo":
                    playVideo(mallInfo);
                    break;
                case "gotonavi":
                    gotoNavi(mallInfo);
                    break;
                case "gettitlebarheight":
                    getTitleHeight(mallInfo.onSuccess);
                    break;
                case "callfaceplusforcheck":
                    // The check id and forward URL are logged to both logs even when paramsBean is
                    // null, with empty values in that case; the face check itself starts only when
                    // params are present.
                    String trackLog = new StringBuilder()
                            .append("checkId : ")
                            .append(paramsBean != null ? paramsBean.checkId : "")
                            .append(" , forwardUrl : ")
                            .append(paramsBean != null ? paramsBean.forwardUrl : "").toString();
                    TLog.logi("SpotCheck", "callHandler", trackLog);
                    LogAgent.logEvent(WebviewActivity.this, "event_spot_check", "callHandler:" + trackLog);
                    if (paramsBean != null) {
                        CNFaceDetectionManager.getInstance().spotCheckFaceVerify(WebviewActivity.this, paramsBean.forwardUrl, paramsBean.checkId, paramsBean.deadline);
                    }
                    break;
                case "takephotoanduploadwithtips":
                    takePhotoWithTips(0);
                    break;
                case "performlivenessdetection":  //人脸识别
                    // Only requests that carry both a userToken and an onSuccess callback reach
                    // the log call.
                    if (mallInfo == null || mallInfo.params == null || TextUtils.isEmpty(mallInfo.params.userToken) || TextUtils.isEmpty(mallInfo.onSuccess)) {
                        return;
                    }
                    try {
                        LogAgent.logEvent(WebviewActivity.this, "event_milavan_financial", "userToken received");
                    } catch (Exception e) {

                    }
                    break;
                case "requestmtop":
                    MtopRequestByJs mtopRequestByJs = new MtopRequestByJs();
                    mtopRequestByJs.request(webView, mallInfo.params.mtopParams, mallInfo.onSuccess, mallInfo.onFail);
                    break;
                case "getappkey":
                    // The app key is passed through toJsString, so the callback always receives a
                    // quoted JS string.
                    webView.loadUrl("javascript:" + mallInfo.onSuccess + "({appKey:" + toJsString(MilavanConfig.getInstance().getAppKey()) + "})");
                    break;
                case "getcnsid":
                    webView.loadUrl("javascript:" + mallInfo.onSuccess + "({cnSid:" + toJsString(CNLoginManager.getCnSid()) + "})");
                    break;
                default:
            }
        }



        @JavascriptInterface
        public void NativeGoToTaskDetail(String paper) {

        }

        @JavascriptInterface
        public void NativeBalanceNotEnough(String content) {
            // One dialog per foreground period: isTop is cleared here and set again by
            // onStart/onResume.
            if (!isTop) {
                return;
            }
            isTop = false;

            // Contact calls the stored service number if one is set; Close dismisses the dialog
            // and finishes the page.
            customAlert(content, getString(R.string.dwd_contact_service),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            String tel = DwdRiderApplication.getInstance().getServiceTel();
                            if (!TextUtils.isEmpty(tel)) {
                                PhoneUtils.callPhone(WebviewActivity.this, tel);
                            }
                        }
                    }, getString(R.string.close), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, false);


        }

        @JavascriptInterface
        public void NativeGoToComplaint(String complaintId) {
            // Same isTop gate as above; shows the reported toast, then opens the work-order detail
            // for the complaint.
            if (!isTop) {
                return;
            }
            isTop = false;
            toastWithImage(getResources().getString(R.string.dwd_complaint_has_report), 1);
            appealInfo(complaintId, 1);
        }

        @JavascriptInterface
        public void NativeGoToAppeal(String complaintId) {
            if (!isTop) {
                return;
            }
            isTop = false;
            appealInfo(complaintId, 1);
        }

        @JavascriptInterface
        public void NativeAltMsgReasonCodeReasonMinutes(String aldMsg, String reasonCode, String reason, String minutes) {
            // Binds OrderCancelManager to this activity, which onDestroy later detaches, and shows
            // the cancel dialog for the launch order id.
            OrderCancelManager.getInstance().bind(WebviewActivity.this).showCancelDialog(aldMsg, reasonCode, reason, orderId, minutes);
        }

        @JavascriptInterface
        public void NativeShareTitle_Des_Url(String title, String desc, String url) {
            share(title, desc, url);
        }

        @JavascriptInterface
        public void nativeGoToOrderDetailisHistory(String orderType, String orderId) {
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            int ordertype = Integer.valueOf(orderId);
            Intent intent = new Intent(WebviewActivity.this, OrderDetailsActivity_.class);
            intent.putExtra("orderId", orderType);
            intent.putExtra("isHistory", true);
            intent.putExtra("is_history_tab", ordertype);
            startActivity(intent);
        }

        @JavascriptInterface
        public void nativeSetWebTitle(String title) {

            setTotalWebTitle(title);
        }

        @JavascriptInterface
        public void nativeGoToShopWebView() {
            buyEquipment();
        }

    }

    public void forwardWeex(CallHandlerInfoWeex.ParamsBean paramsBean) {
        // Without params only the target page is opened. Otherwise each value is UTF-8 URL-encoded
        // before WeexNav.makeUrl builds the path; for example, {"a":"x y"} passes a=x+y.
        if (TextUtils.isEmpty(paramsBean.params)) {
            FlashWeexManager.getInstance().startActivityFromWeex(this,paramsBean.topage);
        } else {
            Map<String, Object> maps = JSON.parseObject(paramsBean.params);
            Set<String> keys = maps.keySet();
            Map<String, Object> encodeMap = new HashMap<>();
            try {
                for (String s : keys) {
                    encodeMap.put(s, URLEncoder.encode(String.valueOf(maps.get(s)), "UTF-8"));
                }
                FlashWeexManager.getInstance().startActivityFromWeex(this, WeexNav.makeUrl(encodeMap, paramsBean.topage));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取标题高度
     */
    void getTitleHeight(String onSuccess) {
        if (TextUtils.isEmpty(onSuccess)) {
            return;
        }
        // Reports the bar height as 55 dp converted to pixels, as {'height':N}.
        int size = DisplayUtil.dip2px(this, 55);
        loadJsMethod(onSuccess, "{\'height\':" + size + "}");
    }

    /**
     * 播放视频
     */
    void playVideo(CallHandlerInfo mallInfo) {
        // A missing request, params or url opens nothing; an empty title is sent as "".
        if (mallInfo == null || mallInfo.params == null
                || TextUtils.isEmpty(mallInfo.params.url)) {
            return;
        }
        String url = mallInfo.params.url;
        Intent intent = new Intent(this, VideoPlayerActivity_.class);
        intent.putExtra("page_title", TextUtils.isEmpty(mallInfo.params.title) ? "" : mallInfo.params.title);
        intent.putExtra("video_url", url);
        startActivityForResult(intent, REQUEST_CODE_PLAY_VIDEO);
    }

    /**
     * 弹窗!,扫码
     */
    void openDialogAndScan() {
        float insuranceFee = ShareStoreHelper.getFloat(this, "INSURANCE_FEE");
        // The insurance tip appears only while the per-rider flag is set and the stored fee is
        // above zero. Confirming clears the flag, so later scans skip the dialog.
        if (ShareStoreHelper.getBoolean(this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId()) && insuranceFee > 0) {
            CustomDialog.showLinkMessageDialog(this, getResources().getString(R.string.dwd_purchase_insurance)
                    , getString(R.string.dwd_buy_insurance_tips, insuranceFee), true, getString(R.string.dwd_confirm_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            ShareStoreHelper.putBoolean(WebviewActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
                            gotoCaptureActivity();
                        }
                    }, null, null, true);
        } else {
            gotoCaptureActivity();
        }
    }

    /**
     * 通知H5消息
     */
    private void notifyH5Mesage(String webId) {
        // Delivers only when the id matches the registered listener and a callback name is stored;
        // otherwise the request stays in tempMallInfo.
        if (!TextUtils.equals(webViewId, webId)) {
            return;
        }
        if (TextUtils.isEmpty(onSuccess)) {
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tempWebView == null || tempMallInfo == null || tempParamsBean == null) {
                    return;
                }
                // tempParamsBean.data is inserted as the raw call argument, so it must already be
                // valid JS, for example a JSON object literal.
                tempWebView.loadUrl("javascript:" + onSuccess + "(" + tempParamsBean.data + ")");
                webViewId = "";
                onSuccess = "";
                tempWebView = null;
                tempMallInfo = null;
                tempParamsBean = null;
            }
        });
    }

    /**
     * 两种按钮的弹窗
     */
    void showCustomDialog(final CallHandlerInfo.ParamsBean paramsBean) {
        if (paramsBean == null) {
            return;
        }
        String text1 = getString(R.string.i_know);
        String text2 = "";
        View.OnClickListener listener1 = null;
        View.OnClickListener listener2 = null;
        if (paramsBean.buttons == null || paramsBean.buttons.size() <= 0) {

        } else if (paramsBean.buttons.size() == 1) {
            final CallHandlerInfo.ParamsBean.ButtonsBean button = paramsBean.buttons.get(0);
            if (!TextUtils.isEmpty(button.text)) {
                text1 = button.text;
            }
            if (!TextUtils.isEmpty(button.onClick)) {
                listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:" + button.onClick + "()");
                        CustomDialog.close();
                    }
                };
            }
        } else if (paramsBean.buttons.size() == 2) {
            final CallHandlerInfo.ParamsBean.ButtonsBean button1 = paramsBean.buttons.get(0);
            final CallHandlerInfo.ParamsBean.ButtonsBean button2 = paramsBean.buttons.get(1);
            text2 = button1.text;
            text1 = button2.text;
            if (!TextUtils.isEmpty(button1.onClick)) {
                listener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:" + button1.onClick + "()");
                        CustomDialog.close();
                    }
                };
            }
            if (!TextUtils.isEmpty(button2.onClick)) {
                listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl("javascript:" + button2.onClick + "()");
                        CustomDialog.close();
                    }
                };
            }
        }
        CustomDialog.showCustom(this, paramsBean.title, paramsBean.message, text2, text1, listener2, listener1, true);
    }

    /**
     * h5 获取剪贴板数据
     */
    void getClipboardData(CallHandlerInfo mallInfo) {
        try {
            // Nothing is sent without an onSuccess; a null clipboard text reaches the page as the
            // string 'null', and any error is swallowed.
            if (TextUtils.isEmpty(mallInfo.onSuccess)) {
                return;
            }
            ClipboardManager clipboard2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence charSequence = clipboard2.getText();
            webView.loadUrl("javascript:" + mallInfo.onSuccess + "(" + toJsString(charSequence) + ")");
        } catch (Exception e) {
        }

    }

    private static String toJsString(CharSequence text) {
        String s = String.valueOf(text);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = hex.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * 获取网络情况
     */
    void getNetwork(CallHandlerInfo callHandlerInfo) {
        // Sends the current network type as {'networkType':'...'} when an onSuccess is given.
        String networkType = NetworkUtils.getCurrentNetworkType(this);
        if (!TextUtils.isEmpty(callHandlerInfo.onSuccess)) {
            webView.loadUrl("javascript:" + callHandlerInfo.onSuccess + "({\'networkType\':\'" + networkType + "\'})");
        }
    }

    /**
     * setheaderRight
     */
    void setRightHeader(CallHandlerInfo.ParamsBean paramsBean) {
        try {
            // An empty button list hides the right button, clears rightClick and removes the red
            // dot.
            if(paramsBean == null || paramsBean.buttons== null ||  paramsBean.buttons.size() == 0){
                titleBar.setGenericButtonVisiable(false);
                rightClick = null;
                titleBar.setRedPoint(false);
                return;
            }
            titleBar.setGenericButtonResource(0);
            titleBar.setGenericButtonText(null);
            titleBar.setGenericButtonVisiable(true);
            // Known image names map to icons, and an unknown name leaves the button without an
            // icon. A text button gets wrap width, size 15, an optional colour (an invalid colour
            // is ignored) and the red-dot flag.
            if (!TextUtils.isEmpty(paramsBean.buttons.get(0).image)) {
                switch (paramsBean.buttons.get(0).image) {
                    case "shopOrderListImage":
                        titleBar.setGenericButtonIconResource(R.drawable.dwd_mall_order_icon);
                        break;
                    case "onlineServiceImage":
                        titleBar.setGenericButtonIconResource(R.drawable.dwd_online_service_icon_with_text);
                        break;
                    case "onlineDurationImage":
                        titleBar.setGenericButtonIconResource(R.drawable.dwd_online_duration_instruction);
                        break;
                    case "moreGray":
                        titleBar.setGenericButtonIconResource(R.drawable.dwd_vertical_more_icon);
                        break;
                    case "shareImage":
                        titleBar.setGenericButtonIconResource(R.drawable.dwd_share_icon);
                        break;
                }
            } else if (!TextUtils.isEmpty(paramsBean.buttons.get(0).text)) {
                ((RelativeLayout.LayoutParams) titleBar.getGenericButton().getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                titleBar.setGenericButtonText(paramsBean.buttons.get(0).text);
                titleBar.setGenericButtonTextSize(15);
                if (!TextUtils.isEmpty(paramsBean.buttons.get(0).color)) {
                    try {
                        titleBar.setGenericButtonTextColor(Color.parseColor(paramsBean.buttons.get(0).color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                titleBar.setRedPoint(paramsBean.buttons.get(0).redIcon);
            }

            // 右键点击时调用的js方法
            if (!TextUtils.isEmpty(paramsBean.buttons.get(0).onClick)) {
                rightClick = "javascript:" + paramsBean.buttons.get(0).onClick + "()";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setLeftHeader(CallHandlerInfo.ParamsBean paramsBean) {
        if (webviewType == 10083){
         return;
        }
        // 左键点击时调用的js方法
        if (paramsBean != null && paramsBean.button != null && !TextUtils.isEmpty(paramsBean.button.onClick)) {
            backForbidden = false;  //开启返回
            if (paramsBean.button.data != null) {
                backUrl = "javascript:" + paramsBean.button.onClick + "(" + paramsBean.button.data.toString() + ")";
            } else {
                backUrl = "javascript:" + paramsBean.button.onClick + "()";
            }
            Log.d("qqq", "backUrl:" + backUrl);
        } else {
            backUrl = null;
            if(paramsBean.button.visible == 1){ //关闭返回
                titleBar.setLeftGenericButtonVisiable(false);
                backForbidden = true;
            }else{ //开启返回
                titleBar.setLeftGenericButtonVisiable(true);
                backForbidden = false;
            }
        }

    }

    void setHeaderTitle(CallHandlerInfo.ParamsBean paramsBean) {
        if (paramsBean == null) {
            return;
        }

        // An empty title leaves the current one unchanged.
        if (!TextUtils.isEmpty(paramsBean.title)) {
            titleBar.setTitleText(paramsBean.title);
        }
    }

    /**
     * 设置页面标题
     */
    void setTotalWebTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleBar.setTitleText(title);
    }

    /**
     * 调用页面上的js方法
     */
    void loadUrl(String onSuccess, String id) {
        if (webView == null) {
            return;
        }
        // Example: loadUrl("cb", "{a:1}") runs javascript:cb({a:1}); it does nothing once the
        // WebView is destroyed.
        webView.loadUrl("javascript:" + onSuccess + "(" + id + ")");
    }

    void share(String title, String desc, String url) {
        // Share way 1 uses the given title, description and URL.
        shareBoard = new ShareBoard(this, title, desc, url);
        shareBoard.setShareWay(1);
        shareBoard.show();

    }

    /**
     * 分享给朋友
     */
    void shareToFriend(CallHandlerInfo.ParamsBean params) {
        // Share way 2 takes its content from the page's params.
        shareBoard = new ShareBoard(this);
        shareBoard.setShareWay(2);
        shareBoard.setShareValue(params);
        shareBoard.show();
    }

    /**
     * 返回 任务中心
     */
    void setReturnTitle() {
        titleBar.setTitleText("任务中心");
    }

    /**
     * 设置任务明细标题
     */
    void setTaskDetailTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        } else {
            titleBar.setTitleText("任务详情");
        }
    }


    /**
     * 去申诉--点击申诉
     */
    private void goAppeal(String complaintid) {
    }

    private void appealInfo(String complaintid, int fromWhere) {
        // A fromWhere of 0 opens nothing. Otherwise a new page of type 10062 opens the work-order
        // detail URL with ?id=<complaintid>&type=1 appended.
        if (0 != fromWhere) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(UrlShared.getString(this, "riderWorkorderDetailUrl"))
                    .append("?id=").append(complaintid)
                    .append("&type=").append(1);
            Intent intent = new Intent();
            intent.setClass(this, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", buffer.toString());
            intent.putExtra("WEBVIEW_TYPE", 10062);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appeal_info_view:
                appealInfo(appealId, 0);
                break;
            case R.id.appeal_view:
                goAppeal(orderId);
                break;
        }
    }


    public String getTime(String startTime) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = null;
        try {
            long time = sdr.parse(startTime).getTime() * 1000l;
            times = String.valueOf(time).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onResume() {
        // Tells the page it is visible again through window.jsBridge.viewAppear; failures are
        // logged and ignored.
        super.onResume();
        isTop = true;
        isRefresh = false;
        try{
            webView.loadUrl("javascript:window.jsBridge.viewAppear()");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTop = false;
        isRefresh = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isTop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isTop = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isTop = false;
    }

    /***
     * 加载js
     * @param funName js方法名
     * @param values callHander方法, 只能有一个参数
     */
    private void loadJsMethod(String funName, String values) {
        // A null argument becomes an empty call; for example, loadJsMethod("cb", null) runs
        // javascript:cb().
        if (values == null) {
            values = "";
        }
        Log.d("qqq", "javascript:" + funName + "(" + values + ")");
        loadUrl(funName, values);
    }

    /**
     * 修改useragent
     */
    public void setUserAgent() {
        try {
            // Starts from the WebView's current user agent and appends six tokens; unlike initView
            // it does not add the app key and session id.
            String userAgentString = webView.getSettings().getUserAgentString();
            String riderName = "";
            if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
                try {
                    riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String cityId;
            if (webviewType == 10038 ||
                    webviewType == 10064 ||
                    webviewType == 10062) {
                cityId = ShareStoreHelper.getString(WebviewActivity.this,
                        "origin_city_id");
                if (TextUtils.isEmpty(cityId)) {
                    cityId = DwdRiderApplication.getInstance().getCityId();
                }
            } else {
                cityId = DwdRiderApplication.getInstance().getCityId();
            }
            userAgentString = String.format(userAgentString + " SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s", PhoneUtils.getAppVersion(this), NetworkUtils.getCurrentNetworkType(this), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), cityId, riderName);
            webView.getSettings().setUserAgentString(userAgentString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置user-agent
     */
    public void setSpecialUserAgent(String ua) {
        try {
            webView.getSettings().setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置titleBar状态
     */
    void setTitleBarStyle(CallHandlerInfo.ParamsBean params) {
        // An empty style does nothing. Otherwise leftClick is set or cleared before one of three
        // styles is applied; an unknown style changes only leftClick.
        if (params == null || TextUtils.isEmpty(params.titleBarStyle)) {
            return;
        }
        // 左键点击时调用的js方法
        if (TextUtils.isEmpty(params.leftClick)) {
            leftClick = null;
        } else {
            leftClick = "javascript:" + params.leftClick + "()";
        }
        switch (params.titleBarStyle) {
            case "riderStationMap":
                setRiderStationMap(params);
                break;
            case "riderStationTransparent":
                setRiderStationTransparent(params);
                break;
            case "riderStationDetail":
                setRiderStationDetail(params);
        }

    }

    /**
     * 设置第一种titleBar
     */
    private void setRiderStationMap(CallHandlerInfo.ParamsBean params) {
        // Style 1 gives a white bar with title and divider, a 24 dp back icon and a text right
        // button with an optional arrow icon.
        titleBar.setWholeColor(Color.parseColor("#ffffff")); //color
        titleBar.setTitleTextVisibility(true);
        titleBar.setTitleText(params.title);  //title
        titleBar.setLineVisiable(true);       //line
        // back_icon
        View leftButton = titleBar.getLeftButton();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        lp.width = DisplayUtil.dip2px(this, 24);
        lp.height = DisplayUtil.dip2px(this, 24);
        leftButton.setLayoutParams(lp);
        titleBar.getLeftButton().setBackgroundResource(R.drawable.dwd_back_icon);

        // right
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.c1_dwd));
        if (params.buttons != null && params.buttons.size() > 0) {
            titleBar.setGenericButtonVisiable(true);
            TextView genericButton = titleBar.getGenericButton();
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) genericButton.getLayoutParams();
            lp2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp2.height = DisplayUtil.dip2px(this, 23);
            genericButton.setLayoutParams(lp2);
            titleBar.setGenericButtonText(params.buttons.get(0).text);
            titleBar.setGenericButtonTextSize(15);
            if (!TextUtils.isEmpty(params.buttons.get(0).color)) {
                titleBar.setGenericButtonTextColor(Color.parseColor(params.buttons.get(0).color));
            }

            //箭头
            if (!TextUtils.isEmpty(params.buttons.get(0).rightIcon)) {
                switch (params.buttons.get(0).rightIcon) {
                    case "downArrow":
                        setGenericButtonRightIcon(R.drawable.dwd_arrow_down);
                        break;
                    case "upArrow":
                        setGenericButtonRightIcon(R.drawable.dwd_arrow_up);
                        break;
                    case "none":
                        setGenericButtonRightIcon(0);
                        break;
                }
            }
            // 右键点击时调用的js方法
            if (!TextUtils.isEmpty(params.buttons.get(0).onClick)) {
                rightClick = "javascript:" + params.buttons.get(0).onClick + "()";
            }
        }
        if (webView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            // A subject of 0 removes the BELOW rule, so the WebView extends up under the title
            // bar.
            p.addRule(RelativeLayout.BELOW, 0);
            webView.setLayoutParams(p);
        }
    }

    /**
     * 设置第二种titleBar
     */
    private void setRiderStationTransparent(CallHandlerInfo.ParamsBean params) {
        // Style 2 gives a fully transparent bar with no title or divider and a 42 dp round back
        // button; only "feedbackImage" shows an image right button.
        titleBar.setWholeColor(Color.parseColor("#00000000")); // color
        titleBar.setTitleTextVisibility(false);
        titleBar.setLineVisiable(false);
        // back_cicle
        View leftButton = titleBar.getLeftButton();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        lp.width = DisplayUtil.dip2px(this, 42);
        lp.height = DisplayUtil.dip2px(this, 42);
        leftButton.setLayoutParams(lp);
        titleBar.getLeftButton().setBackgroundResource(R.drawable.dwd_back_circle);
        // feedback
        TextView genericButton = titleBar.getGenericButton();
        genericButton.setCompoundDrawables(null, null, null, null);
        if (params.buttons != null && params.buttons.size() > 0) {
            if (!TextUtils.isEmpty(params.buttons.get(0).image)) {
                switch (params.buttons.get(0).image) {
                    case "feedbackImage":
                        titleBar.setGenericButtonVisiable(true);
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) genericButton.getLayoutParams();
                        lp2.width = DisplayUtil.dip2px(this, 88);
                        lp2.height = DisplayUtil.dip2px(this, 42);
                        genericButton.setLayoutParams(lp2);
                        genericButton.setText(null);
                        genericButton.setBackgroundResource(R.drawable.dwd_rider_station_feedback);
                        break;
                }
            }
            // 右键点击时调用的js方法
            if (!TextUtils.isEmpty(params.buttons.get(0).onClick)) {
                rightClick = "javascript:" + params.buttons.get(0).onClick + "()";
            }
        }
        if (webView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            p.addRule(RelativeLayout.BELOW, 0);
            webView.setLayoutParams(p);
        }
    }

    /**
     * 设置第三种titleBar
     */
    private void setRiderStationDetail(CallHandlerInfo.ParamsBean params) {
        // Style 3 is like style 1, but the right button is plain text with no icon or background.
        titleBar.setWholeColor(Color.parseColor("#ffffff")); //color
        titleBar.setTitleTextVisibility(true);
        titleBar.setTitleText(params.title); //title
        titleBar.setLineVisiable(true);
        // back_icon
        View leftButton = titleBar.getLeftButton();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        lp.width = DisplayUtil.dip2px(this, 24);
        lp.height = DisplayUtil.dip2px(this, 24);
        leftButton.setLayoutParams(lp);
        titleBar.getLeftButton().setBackgroundResource(R.drawable.dwd_back_icon);
        // right
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.c1_dwd));
        if (params.buttons != null && params.buttons.size() > 0) {
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonText(params.buttons.get(0).text);
            titleBar.setGenericButtonTextSize(15);
            if (!TextUtils.isEmpty(params.buttons.get(0).color)) {
                titleBar.setGenericButtonTextColor(Color.parseColor(params.buttons.get(0).color));
            }
            // 右键点击时调用的js方法
            if (!TextUtils.isEmpty(params.buttons.get(0).onClick)) {
                rightClick = "javascript:" + params.buttons.get(0).onClick + "()";
            }
            TextView genericButton = titleBar.getGenericButton();
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) genericButton.getLayoutParams();
            lp2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp2.height = DisplayUtil.dip2px(this, 23);
            genericButton.setLayoutParams(lp2);
            genericButton.setCompoundDrawables(null, null, null, null);
            genericButton.setBackgroundResource(0);
        }
        if (webView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            p.addRule(RelativeLayout.BELOW, 0);
            webView.setLayoutParams(p);
        }
    }

    /**
     * titleBar 添加图标
     */
    private void setGenericButtonRightIcon(int rightIcon) {
        TextView genericButton = titleBar.getGenericButton();
        // Clears the background so the text and icon show. A value of 0 removes the icon;
        // otherwise bounds are set first, because setCompoundDrawables draws a drawable with its
        // current bounds.
        genericButton.setBackgroundResource(0);
        if (rightIcon == 0) {
            genericButton.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(rightIcon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            genericButton.setCompoundDrawables(null, null, drawable, null);
            genericButton.setCompoundDrawablePadding(10);
        }
    }

    /**
     * h5 跳转至外部导航
     */
    void gotoNavi(CallHandlerInfo mallInfo) {
        // A missing address or a zero coordinate shows a data error toast. Coordinates arrive as
        // integers and are divided by 1e6; for example, 31230416 becomes 31.230416.
        if (mallInfo == null || mallInfo.params == null || mallInfo.params.naviInfo == null) return;
        if (TextUtils.isEmpty(mallInfo.params.naviInfo.address) || mallInfo.params.naviInfo.lat == 0 ||
                mallInfo.params.naviInfo.lng == 0) {
            toast(getResources().getString(R.string.dwd_navi_data_error));
            return;
        }
        NaviSelectDialog naviSelectDialog = new NaviSelectDialog(this);
        naviSelectDialog.setData(mallInfo.params.naviInfo.address,
                mallInfo.params.naviInfo.lat / 1e6, mallInfo.params.naviInfo.lng / 1e6);
        naviSelectDialog.show();
    }

    /**
     * 与weex进行交互
     */
    public void postMessage(String name, String data) {
        // An empty name posts nothing; the data string is passed on to WeexH5NotifyModule as it
        // is.
        if (TextUtils.isEmpty(name)) return;
        WeexH5NotifyModule.getInstance().postMessage(name, data);
    }

    /**
     * Returns the most recent navigation target recorded by setUrl, or the launch URL before any
     * navigation.
     */
    public String  getUrl(){
        return url;
    }

}
